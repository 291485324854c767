/*
 * Counts down a batch of items in a dialog that back and outside touches cannot close. initData
 * sets the text around the number and clears the counts; setDownLoadEvent or setEvent then update
 * the counts, and every update rewrites the text. isAllDownload and isAllDownloadSuccess read the
 * same counts.
 */
package com.xh.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import xh.com.trunk.R;
import xh.com.trunk.bean.eventbus.SendAllCorrectionEvent;

/**
 * Shows how many of a batch are still to go, as prefix + count + suffix (e.g. "还有3条待发送").
 * setDownLoadEvent(size, 0) starts a batch of size items; each later call with size 0 counts one
 * finished item, count telling whether it succeeded (1) or not (0).
 */
public class ProgressDialog extends Dialog {

    private TextView progressText;
    private String prefix = "";
    private String suffix = "";
    private int total;
    private int finished;
    private int succeeded;

    public ProgressDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_send_progress);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        progressText = (TextView) findViewById(R.id.progress_text);
    }

    public void initData(String prefix, String suffix) {
        this.prefix = prefix;
        this.suffix = suffix;
        total = 0;
        finished = 0;
        succeeded = 0;
        showCount();
    }

    public void setDownLoadEvent(int size, int count) {
        // E.g. setDownLoadEvent(3, 0), then (0, 1) and (0, 0), gives 2 finished and 1 succeeded;
        // the text shows 1 left and isAllDownloadSuccess is false.
        if (size > 0) {
            total = size;
            finished = 0;
            succeeded = 0;
        } else {
            finished++;
            succeeded += count;
        }
        showCount();
    }

    /**
     * A batch of sends reports how many are left to send out of how many.
     */
    public void setEvent(SendAllCorrectionEvent event) {
        total = event.getTotal();
        // Every sent item counts as a success, e.g. a total of 10 with 4 unsent shows 4 and gives
        // 6 finished and 6 succeeded.
        finished = event.getTotal() - event.getUnSendNum();
        succeeded = finished;
        showCount();
    }

    public boolean isAllDownload() {
        // Before any batch the total is 0, so this returns true.
        return finished >= total;
    }

    public boolean isAllDownloadSuccess() {
        return succeeded == finished;
    }

    private void showCount() {
        // max keeps extra finish reports from showing a negative count.
        progressText.setText(prefix + Math.max(total - finished, 0) + suffix);
    }
}
