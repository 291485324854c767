/*
 * Two-choice dialog for a PPT source: either button posts one PptFromEvent carrying FROM_LOCAL or
 * FROM_ONLINE and then closes, while touching outside closes without posting.
 */
package com.xh.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import org.greenrobot.eventbus.EventBus;

import xh.com.trunk.R;
import xh.com.trunk.bean.eventbus.PptFromEvent;

/**
 * Asks where the PPT comes from: a local file (PptFromEvent flag 1) or the online resource list
 * (flag 2); the choice is posted on the EventBus and the dialog closes.
 */
public class PptFromDialog extends Dialog {

    public static final int FROM_LOCAL = 1;
    public static final int FROM_ONLINE = 2;

    public PptFromDialog(Context context) {
        super(context, R.style.type_dialog);
        setContentView(R.layout.dialog_ppt_from);
        setCanceledOnTouchOutside(true);
        findViewById(R.id.ppt_from_local).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose(FROM_LOCAL);
            }
        });
        findViewById(R.id.ppt_from_online).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose(FROM_ONLINE);
            }
        });
    }

    /**
     * Each tap creates a fresh event; subscribers on the default EventBus can only tell the two
     * sources apart by its flag, so the values 1 and 2 have to match what they check.
     */
    private void choose(int fromFlag) {
        PptFromEvent event = new PptFromEvent();
        event.setFromFlag(fromFlag);
        EventBus.getDefault().post(event);
        dismiss();
    }
}
