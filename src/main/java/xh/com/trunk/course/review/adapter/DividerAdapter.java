/*
 * Lists groups as check boxes, shows the checked ones as text labels in a wrapping row, and
 * submits the chosen group ids. mapGoupIds and mapTextView are keyed by row position and hold the
 * group id and label of each checked row. gradeName keeps a group description from being labelled
 * twice while binding. Rows whose getAdmin() is true are checked, and rows whose id matches a
 * group in stuGroups are checked and labelled. Back finishes the Activity; submit copies the
 * mapped ids into newGroupIds, passes them with stu to the model's divider call, then finishes.
 */
package xh.com.trunk.course.review.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.xh.common.db.ViewHolderDao;
import com.xh.common.widget.NextLineLinearlayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import xh.com.trunk.R;
import xh.com.trunk.bean.StuGroup;
import xh.com.trunk.bean.StuList;
import xh.com.trunk.other.ui.impl.ClassFragment;
import xh.com.trunk.tabfour.model.IDivideGradeModel;
import xh.com.trunk.tabfour.model.impl.DivideGradeModel;

/**
 * 分班适配器
 */

public class DividerAdapter extends RecyclerView.Adapter<DividerAdapter.NamesHolder> {
    /**
     * The rows shown; onFresh replaces them.
     */
    private List<StuGroup> groups = new ArrayList<>();
    private NextLineLinearlayout nextLineLinearlayout;//模拟下一行
    private Map<String, Integer> maps = new HashMap<>();
    private StuList stu;
    private List<StuGroup> stuGroups;
    private Context context;
    /**
     * Maps position to the label view added to nextLineLinearlayout, so unchecking removes exactly
     * that view.
     */
    private Map<Integer, TextView> mapTextView = new HashMap<>();
    /**
     * Maps position to group id; its values are what submit sends.
     */
    private Map<Integer, Integer> mapGoupIds = new HashMap<>();
    /**
     * Group descriptions already labelled during binding; onFresh clears it.
     */
    private HashSet<String> gradeName = new HashSet<>();
    /**
     * Filled from mapGoupIds when submit is clicked.
     */
    List<Integer> newGroupIds = new ArrayList<>();
    private IDivideGradeModel model;


    /**
     * Both buttons share onClickListener, which tells them apart by view id. The context must be
     * an Activity because both branches cast it to finish the screen.
     */
    public DividerAdapter(Context context, StuList stu, List<StuGroup> stuGroups, NextLineLinearlayout nextLineLinearlayout, Button tvBack, Button tvSubmit) {
        this.context = context;
        this.stu = stu;
        this.stuGroups = stuGroups;
        this.nextLineLinearlayout = nextLineLinearlayout;
        model = new DivideGradeModel();

        tvBack.setOnClickListener(onClickListener);
        tvSubmit.setOnClickListener(onClickListener);
    }

    /**
     * null data is ignored and the current rows stay.
     */
    public void onFresh(List<StuGroup> data) {
        if (data != null) {
            gradeName.clear();
            groups.clear();
            groups.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public DividerAdapter.NamesHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.class_cbdivide_two, null);
        addTextView();
        return new NamesHolder(v);
    }

    public void addTextView() {
    }

    @Override
    public void onBindViewHolder(final DividerAdapter.NamesHolder holder, final int position) {
        // All binding work is done in NamesHolder.setT.
        holder.setT(context, groups.get(position), position);
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    class NamesHolder extends RecyclerView.ViewHolder implements ViewHolderDao<StuGroup> {
        private CheckBox cb;

        public NamesHolder(View itemView) {
            super(itemView);
            cb = (CheckBox) itemView.findViewById(R.id.class_cb);
        }

        @Override
        public void setT(Context context, final StuGroup t, final int position) {
            cb.setText(t.getGroupDesc());
            // Admin rows are always checked; their label is added only when stu is set and
            // stuGroups is empty.
            if (t.getAdmin()) {
                cb.setChecked(true);
                cb.setBackgroundResource(R.drawable.class_s);
                if (stu != null && stuGroups != null && stuGroups.size() == 0) {
                    TextView textView = new TextView(context);
                    // A group's label is added only once.
                    if (!gradeName.contains(t.getGroupDesc())) {
                        gradeName.add(t.getGroupDesc());
                        textView.setText(t.getGroupDesc() + "、");
                        textView.setTextSize(20);
                        textView.setTextColor(context.getResources().getColor(R.color.gray_dark));
                        mapTextView.put(position, textView);
                        mapGoupIds.put(position, t.getGroupId());
                        nextLineLinearlayout.addView(textView);
                    }
                }
            } else {
                // Other rows take their state from mapGoupIds, so a recycled check box shows
                // whether this position is currently chosen.
                boolean selected = mapGoupIds.containsKey(position);
                cb.setChecked(selected);
                cb.setBackgroundResource(selected ? R.drawable.class_s : R.drawable.class_n);
            }
            // Each group in stuGroups whose id equals this row's id checks the row and labels it.
            // Skipped when the row's id is ClassFragment.PERSONAL_GROUP_ID or the description
            // already has a label.
            if (stu != null && stuGroups != null && stuGroups.size() > 0) {
                for (int i = 0; i < stuGroups.size(); i++) {
                    String s = String.valueOf(stuGroups.get(i).getGroupId());
                    // An existing group matches a row when its group id equals the row's group
                    // id; 9000 is excluded.
                    if (s != "9000" && t.getGroupId() != ClassFragment.PERSONAL_GROUP_ID && !TextUtils.isEmpty(s) && Integer.parseInt(s) == t.getGroupId()) {
                        TextView textView = new TextView(context);
                        if (gradeName.contains(t.getGroupDesc())) {
                            continue;
                        } else {
                            gradeName.add(t.getGroupDesc());
                            textView.setText(t.getGroupDesc() + "、");
                            textView.setTextSize(20);
                            textView.setTextColor(context.getResources().getColor(R.color.gray_dark));
                            mapTextView.put(position, textView);
                            mapGoupIds.put(position, t.getGroupId());
                            nextLineLinearlayout.addView(textView);
                            cb.setChecked(true);
                            cb.setBackgroundResource(R.drawable.class_s);
                        }
                    }
                }
            }
            maps.remove(t.getGroupDesc());

            // A click toggles the box before this runs, so isChecked() is the new state.
            // Unchecking removes this position's label and id; checking adds a fresh label and id.
            // Example: checking row 2 with group id 15 puts 2 -> 15 into mapGoupIds.
            cb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!cb.isChecked()) {
                        cb.setBackgroundResource(R.drawable.class_n);
                        maps.remove(t.getGroupDesc());
                        nextLineLinearlayout.removeView(mapTextView.get(position));
                        mapGoupIds.remove(position);
                        mapTextView.remove(position);
//                        删除某一行文本
                    } else {
//                        添加一行文本
                        cb.setBackgroundResource(R.drawable.class_s);
                        maps.put(t.getGroupDesc(), position);
                        final TextView textView = new TextView(context);
                        textView.setText(t.getGroupDesc() + "、");
                        textView.setTextSize(20);
                        textView.setTextColor(context.getResources().getColor(R.color.gray_dark));
                        mapTextView.put(position, textView);
                        mapGoupIds.put(position, t.getGroupId());
                        nextLineLinearlayout.addView(textView);
                    }
                }
            });
        }

    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.divider_back:
                    ((Activity) context).finish();
                    break;
                case R.id.divider_submit:
                    //点击提交
                    for (Map.Entry<Integer, Integer> integer : mapGoupIds.entrySet()) {
                        // Values are copied in HashMap iteration order, so the submitted order
                        // need not follow row order.
                        newGroupIds.add(integer.getValue());
                    }
                    /**
                     *批量分班
                     */
                    if (stu != null) {
                        // Without stu nothing is submitted, but the screen still closes.
                        model.divider(newGroupIds, stu);
                    }
                    //关闭当前页面
                    ((Activity) context).finish();
                    break;
                default:
                    break;
            }
        }
    };

}
