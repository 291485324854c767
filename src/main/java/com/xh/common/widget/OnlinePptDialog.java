/*
 * Lets the user pick one online PPT from a list and hands the choice to whoever listens on the
 * default EventBus. The constructor builds the whole dialog. ResourceAdapter keeps the checked row
 * as an id string, and on confirm checkedContent maps that id back to the item in the list given
 * at construction.
 */
package com.xh.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import xh.com.trunk.R;
import xh.com.trunk.bean.eventbus.PptUrlEvent;
import xh.com.trunk.bean.response.PptResourceOutputBean;
import xh.com.trunk.course.review.adapter.ResourceAdapter;

/**
 * Lists the online PPTs for a single choice; confirming posts a PptUrlEvent with the chosen PPT
 * (null content when none is chosen) and closes.
 */
public class OnlinePptDialog extends Dialog {

    private List<PptResourceOutputBean.ContentBean> pptContents;
    private ResourceAdapter adapter;

    public OnlinePptDialog(Context context, List<PptResourceOutputBean.ContentBean> pptContents) {
        super(context, R.style.type_dialog);
        this.pptContents = pptContents;
        setContentView(R.layout.dialog_online_ppt);
        RecyclerView list = (RecyclerView) findViewById(R.id.online_ppt_list);
        list.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ResourceAdapter(context, pptContents);
        adapter.setOnItemClickListener(new ResourceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });
        list.setAdapter(adapter);
        findViewById(R.id.online_ppt_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is posted before the dialog closes, and it carries null content when
                // nothing matches, so subscribers have to handle null.
                EventBus.getDefault().post(new PptUrlEvent(checkedContent()));
                dismiss();
            }
        });
        findViewById(R.id.online_ppt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private PptResourceOutputBean.ContentBean checkedContent() {
        String checkedId = adapter.getCheckedIdStr();
        // An empty id means no row is checked; the first item whose getId equals the id is
        // returned, so with duplicate ids the earlier item wins.
        if (pptContents != null && !"".equals(checkedId)) {
            for (PptResourceOutputBean.ContentBean content : pptContents) {
                if (checkedId.equals(content.getId())) {
                    return content;
                }
            }
        }
        return null;
    }
}
