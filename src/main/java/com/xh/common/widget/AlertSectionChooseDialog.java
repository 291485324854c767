/*
 * Lets the user pick one subject from a set shown on a scrolling wheel and reports the pick to a
 * listener. onCreate binds the views and calls changeData(). That method copies the set into two
 * parallel lists, display names and objects, in the set's iteration order, and feeds the names to
 * the wheel. The wheel's callback stores the chosen position, and submit() looks that position up
 * in the object list.
 */
package com.xh.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xh.view.ToastUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import xh.com.trunk.R;
import xh.com.trunk.bean.EnumSectionObject;

/**
 * 选择科目组件
 *
 */
public class AlertSectionChooseDialog extends Dialog {

    @Bind(R.id.section_title)
    TextView sectionTitle;
    @Bind(R.id.wheelView)
    WheelView wheelView;
    @Bind(R.id.section_cancel)
    TextView sectionCancel;
    @Bind(R.id.section_commit)
    TextView sectionCommit;
    private Context context;
    /**
     * Raw set whose elements are read as EnumSectionObject; an element of any other type fails
     * with a cast error in changeData().
     */
    private HashSet dataSet;
    private ArrayList<String> chooseData;
    private ArrayList<EnumSectionObject> chooseDataObj;
    private String title;
    /**
     * Index into chooseData and chooseDataObj. It starts at 0, so committing without moving the
     * wheel picks the first entry.
     */
    private int selectPosition=0;
    private OnSelectCommitListener onSelectCommitListener;

    public AlertSectionChooseDialog(@NonNull Context context, HashSet dataSet, String title,OnSelectCommitListener onSelectCommitListener) {
        super(context,R.style.type_dialog);
        this.context = context;
        this.dataSet = dataSet;
        this.title = title;
        this.onSelectCommitListener=onSelectCommitListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_section_choose);
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        sectionTitle.setText(title);
        wheelView.setOffset(3);
        changeData();
        wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // Subtracts the offset of 3 set above, e.g. a reported index of 5 becomes list
                // position 2.
                selectPosition=selectedIndex-3;
            }
        });
    }

    @Override
    @OnClick(R.id.section_cancel)
    public void cancel() {
        dismiss();
    }

    @OnClick(R.id.section_commit)
    public void submit() {
        // Without a listener, tapping commit does nothing, not even dismiss.
        if(onSelectCommitListener!= null){
            if(selectPosition ==-1 || selectPosition >= chooseDataObj.size()){
                ToastUtil.showLong(context,"未选择科目，无法提交");
            }else {
                // The position has been checked against -1 and the list size, so get() stays
                // within the list.
                onSelectCommitListener.onCommit(selectPosition,chooseDataObj.get(selectPosition));
                dismiss();
            }

        }

    }

    /**
     * 更新滚动数据
     */
    public void changeData() {
        chooseData = new ArrayList<>();
        chooseDataObj = new ArrayList<>();
        // A null set leaves both lists empty and the wheel without items; submit() then rejects
        // position 0 through the size check.
        if (dataSet != null) {
            Iterator<EnumSectionObject> iterator = dataSet.iterator();
            while (iterator.hasNext()) {
                EnumSectionObject t = iterator.next();
                chooseData.add(EnumSectionObject.getSubjectName(t));
                chooseDataObj.add(t);
            }
            if (null != chooseData) {
                wheelView.setItems(chooseData);
            }
        }
    }

    public interface OnSelectCommitListener{
        void onCommit(int position, EnumSectionObject subject);
    }

}
