/*
 * Shows the class groups loaded by ClassPresenter as a three-column grid of check boxes and tracks
 * which ones are selected. onStart asks the presenter for the list, which comes back through
 * setData into groupList. The adapter binds each group and pre-checks any whose id appears in
 * groups, read from the fragment bundle in initView or replaced later by a GroupEvent. Checked
 * groups are recorded in maps (group id to adapter position) and stuGroupMap, and each toggle is
 * reported to listener. A MessageEvent carrying a group id redraws that group's cell and drops it
 * from maps.
 */
package xh.com.trunk.other.ui.impl;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.Bind;

import com.xh.common.base.BaseFragment;
import com.xh.common.db.ViewHolderDao;
import com.xh.common.widget.RecycleViewDivider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xh.com.trunk.R;
import xh.com.trunk.bean.StuGroup;
import xh.com.trunk.bean.eventbus.GroupEvent;
import xh.com.trunk.bean.eventbus.MessageEvent;
import xh.com.trunk.bean.request.CreateCourseReqBean;
import xh.com.trunk.other.presenter.impl.ClassPresenter;
import xh.com.trunk.other.ui.IClassFragment;

public class ClassFragment extends BaseFragment<IClassFragment, ClassPresenter> implements IClassFragment {

    @Bind(R.id.classes)
    RecyclerView classes;
    private Gadapter adapter;
    /**
     * The personal group built from admin classes; it never shows the admin icon, even when it is
     * marked admin.
     */
    public final static int PERSONAL_GROUP_ID = 9000;
    private List<StuGroup> groupList = new ArrayList<>();
    private List<String> names = new ArrayList<>();
    /**
     * Group id to adapter position for each checked cell, so onShowMessageEvent can redraw one
     * cell by id. It is concurrent, so removing entries while onShowMessageEvent iterates over it
     * does not throw ConcurrentModificationException.
     */
    private ConcurrentHashMap<Integer, Integer> maps = new ConcurrentHashMap<>();
    private List<CreateCourseReqBean.GroupIdListBean> groups = new ArrayList<>();//接收备课上次选择的班级
    /**
     * Groups checked by a click, keyed by group id; only the click handler writes it, so cells
     * pre-checked during binding are not in it.
     */
    private Map<Integer, StuGroup> stuGroupMap = new HashMap<>();

    @Override
    protected int layoutId() {
        return R.layout.fragment_class;
    }

    public static ClassFragment getInstance(Bundle b) {
        ClassFragment fragment = new ClassFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    protected void getBundleData() {

    }

    @Override
    protected void initView() {
        // Subscribes this fragment to GroupEvent and MessageEvent; the matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);
        GridLayoutManager mLayoutManager = new GridLayoutManager(activity, 3);
        classes.setLayoutManager(mLayoutManager);
        classes.setHasFixedSize(true);
        classes.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Spacing between cells drawn in a transparent color, so only the gap shows.
        classes.addItemDecoration(
                new RecycleViewDivider(activity, -1,
                        10, activity.getResources().getColor(R.color.transparent)));
        adapter = new Gadapter();
        classes.setAdapter(adapter);
        // Reads the earlier selection stored under key "groups"; it may be null, which setT allows
        // for.
        groups = (List<CreateCourseReqBean.GroupIdListBean>) b.getSerializable("groups");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads the list on every start, so returning to the fragment refreshes the grid through
        // setData.
        presenter.getClassList();
    }

    @Override
    public ClassPresenter initPresenter() {
        return new ClassPresenter(this);
    }

    @Override
    public void setData(List<StuGroup> groupList) {
        // Copies into the fragment's own list, which the adapter reads by position; an empty input
        // clears the grid.
        this.groupList.clear();
        this.groupList.addAll(groupList);
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupEvent(GroupEvent groupEvent) {
        // Only events tagged "classfragment" concern this fragment. An empty new selection is
        // stored but the grid is not redrawn until cells are bound again.
        if (groupEvent.getMessage() != null && groupEvent.getMessage().equals("classfragment")) {
            Bundle bundle = groupEvent.getBundle();
            if (bundle != null) {
                groups = (List<CreateCourseReqBean.GroupIdListBean>) bundle.getSerializable("groups");
                if (groups.size() > 0) {
                    adapter.notifyDataSetChanged();//状态改变，刷新
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(MessageEvent messageEvent) {
        Bundle bundle = messageEvent.getBundle();
        if (bundle != null) {
            // nameId must be a Long; each Integer key is unboxed and widened to long for the
            // comparison, e.g. key 12 matches id 12L.
            long id = (Long) bundle.getSerializable("nameId");
            Iterator<Map.Entry<Integer, Integer>> it = maps.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Integer, Integer> entry = it.next();
                if (entry.getKey() == id) {
                    adapter.notifyItemChanged(entry.getValue());
                    // The cell leaves tracking until it is bound again; if its group is still in
                    // groups, setT records it again.
                    maps.remove(entry.getKey());
                }
            }
        }
    }

    private class Gadapter extends RecyclerView.Adapter<Holder> {

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so layout params declared on the item's root view are not
            // applied.
            View v = LayoutInflater.from(activity).inflate(R.layout.class_cb, null);
            return new Holder(v);
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            holder.setT(activity, groupList.get(position), position);
        }

        @Override
        public int getItemCount() {
            return groupList.size();
        }
    }

    private class Holder extends RecyclerView.ViewHolder implements ViewHolderDao<StuGroup> {
        private CheckBox checkBox;
        private ImageView adiminastrationIcon;

        public Holder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.class_cb);
            adiminastrationIcon = itemView.findViewById(R.id.adiminastration_icon);
        }

        @Override
        public void setT(Context context, StuGroup t, int position) {
            checkBox.setText(t.getGroupDesc());
            checkBox.setChecked(false);//添加该代码是为了界面初始化显示正确
            checkBox.setBackgroundResource(R.drawable.class_n);
            if (t.getAdmin() == true && t.getGroupId() != PERSONAL_GROUP_ID) {
                adiminastrationIcon.setVisibility(View.VISIBLE);
            } else {
                adiminastrationIcon.setVisibility(View.GONE);
            }
            if (groups != null && groups.size() > 0) {
                for (CreateCourseReqBean.GroupIdListBean groupBean : groups) {
                    if (groupBean.getClazzId() == t.getGroupId()) {
                        checkBox.setChecked(true);
                        checkBox.setBackgroundResource(R.drawable.class_s);
                        maps.put(t.getGroupId(), position);
                    }
                }
            }

            // A new click listener on each bind replaces the old one, so the captured group and
            // position always match the current cell.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The check box has already toggled when onClick runs, so isChecked gives the
                    // new state. On uncheck listener hears of it before stuGroupMap is cleared; on
                    // check stuGroupMap is filled before listener.add.
                    if (!checkBox.isChecked()) {//没有选中，变成未选中
                        checkBox.setBackgroundResource(R.drawable.class_n);
                        maps.remove(t.getGroupId());
                        listener.delete(0, t.getGroupId());
                        stuGroupMap.remove(t.getGroupId());
                    } else {//选中，变成选中
                        checkBox.setBackgroundResource(R.drawable.class_s);
                        maps.put(t.getGroupId(), position);
                        stuGroupMap.put(t.getGroupId(), t);
                        listener.add(0, t.getGroupId());
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops events reaching a destroyed fragment.
        EventBus.getDefault().unregister(this);//反注册EventBus
    }


}
