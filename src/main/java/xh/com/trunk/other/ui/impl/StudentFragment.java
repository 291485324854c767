/*
 * Lets the user tick students class by class. Groups from the presenter become a row of
 * single-choice checkboxes, and picking one asks the presenter for that group's students, shown as
 * a three-column grid of checkboxes. Ticking or unticking a student is reported to listener's add
 * or delete and recorded in maps (student id to group id), which keeps ticks when the user
 * switches groups and the grid rebinds. peoples, read from the arguments, marks students ticked
 * from the start, and "objmanage" events untick one; EventBus registration starts in initView and
 * ends in onDestroy.
 */
package xh.com.trunk.other.ui.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.xh.common.base.BaseFragment;
import com.xh.common.db.ViewHolderDao;
import com.xh.common.util.CommonUtil;
import com.xh.common.widget.RecycleViewDivider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xh.com.trunk.R;
import xh.com.trunk.bean.StuGroup;
import xh.com.trunk.bean.StuList;
import xh.com.trunk.bean.eventbus.MessageEvent;
import xh.com.trunk.other.presenter.impl.StudentPresenter;
import xh.com.trunk.other.ui.IStudentFragment;

public class StudentFragment extends BaseFragment<IStudentFragment,StudentPresenter> implements IStudentFragment{
    @Bind(R.id.group_classes)
    LinearLayout classes;
    @Bind(R.id.list_view)
    RecyclerView listView;

    private String className;//班级名称

    private List<StuGroup> ts=new ArrayList<>();//班级集合
    /**
     * Student id to the id of the group it was ticked in; setT checks it on every bind, so ticks
     * survive group switches and recycled rows.
     */
    private ConcurrentHashMap<Long, Integer> maps=new ConcurrentHashMap<>();
    private StuGroup stuGroup;
    private List<String> names;//学生名称的集合
    private ArrayList<StuList> students=new ArrayList<>();

    /**
     * The currently selected group checkbox; it is null until the first group is shown.
     */
    private CheckBox view;

    private GridClassAdapter adapter;
    private List<Long> peoples=new ArrayList<>();

    @Override
    protected int layoutId() {
        return  CommonUtil.isDeviceWithoutPen()?R.layout.copy_fragment_student:R.layout.fragment_student;
    }

    public static StudentFragment getInstance(Bundle b){
        StudentFragment fragment=new StudentFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    protected void getBundleData() {

    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        GridLayoutManager mLayoutManager = new GridLayoutManager(activity, 3);
        listView.setLayoutManager(mLayoutManager);
        listView.setHasFixedSize(true);
        listView.addItemDecoration(new RecycleViewDivider(activity, -1, 4, activity.getResources().getColor(R.color.transparent)));
        // The "person" entry must be present: setT loops over peoples, so a null here fails on the
        // first bound student.
        peoples= (List<Long>) b.getSerializable("person");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the class row is rebuilt each time; showClassName clears it
        // first so groups are not added twice.
        presenter.getClassList();
    }

    @Override
    public StudentPresenter initPresenter() {
        return new StudentPresenter();
    }

    /***
     *  @该方法的作用：获取班级布局
     */
    private View getClass(final StuGroup t){
        // showClassName casts this inflated root to CheckBox, so item_class must have the check
        // box as its root view.
        View v= LayoutInflater.from(activity).inflate(R.layout.item_class,null);
        final CheckBox cb= (CheckBox) v.findViewById(R.id.check);
        cb.setText("  "+t.getGroupDesc());
        cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // v is the clicked cb; if it is already the selected one, the click has just
                // unticked it, so it is ticked again and the row stays single choice.
                if(v==view){
                    cb.setChecked(true);
                }else {
                    // Emptying students means the refresh in getStudents shows none of the
                    // previous group's students until showStudentName supplies the new list.
                    students=new ArrayList<>();


                    className=t.getGroupDesc();
                    stuGroup=t;
                    if(view!=null){
                        view.setChecked(false);
                    }
                    view=cb;
                    getStudents(t);
                }
            }
        });
        return v;
    }
    /***
     *  @该方法的作用：查询学生信息
     */
    private void getStudents(StuGroup t) {
        presenter.getClassStudents(t);
        // The first call creates and attaches the adapter; later calls only refresh it, because
        // the adapter reads the fragment's students field directly.
        if(adapter==null){
            adapter=new GridClassAdapter(activity);
            listView.setAdapter(adapter);
        }else {
            adapter.notifyDataSetChanged();
        }

    }
    /***
     *  @该方法的作用：显示班级信息
     */
    @Override
    public void showClassName(List<StuGroup> groupList, List<String> names) {
        // Only the group at index 0 is preselected and loaded; if that entry is null, no group
        // starts selected.
        classes.removeAllViews();
        for(int i=0;i<groupList.size();i++){
            StuGroup group=groupList.get(i);
            if(group!=null){
                classes.addView(getClass(group));
                if(i==0){
                    if(classes.getChildAt(0)!=null){
                        CheckBox cb= (CheckBox) classes.getChildAt(0);
                        cb.setChecked(true);
                        view=cb;
                        getStudents(group);
                        stuGroup=group;
                    }
                }
            }
        }
    }
    /***
     *  @该方法的作用：显示学生信息
     */
    @Override
    public void showStudentName(List<StuList> stuLists) {
        // The cast requires the presenter to pass an ArrayList; replacing the field is enough
        // because the adapter reads it on every bind.
        students= (ArrayList<StuList>) stuLists;
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(MessageEvent messageEvent) {
        // Only "objmanage" events act here, and their bundle must hold "nameId", since unboxing a
        // missing value throws.
        if(messageEvent.getMessage()!=null)
            if(messageEvent.getMessage().equals("objmanage")){
                long id= (Long) messageEvent.getBundle().getSerializable("nameId");
                // Unticks the student in this fragment once they are removed elsewhere. peoples is
                // the activity's list, which drops the id right after this event.
                maps.remove(id);
                // The refresh rebinds every row; setT no longer finds the id in maps, so that
                // student shows unticked unless peoples still holds it.
                if(adapter!=null){
                    adapter.notifyDataSetChanged();
                }
            }
    }

    /***
     *  @该方法的作用：适配器
     */
    private class GridClassAdapter extends RecyclerView.Adapter<GridClassAdapter.Holder>{

        /** 上下文 */
        private Activity activity;
        public GridClassAdapter(Activity activity) {
            this.activity = activity;

        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {

            View v= LayoutInflater.from(activity).inflate(R.layout.class_cb,null);

            return new Holder( v);
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            holder.setT(activity,students.get(position),position);
        }

        @Override
        public int getItemCount() {
            return students.size();
        }

        class Holder extends RecyclerView.ViewHolder implements ViewHolderDao<StuList>{

            private CheckBox cb;

            public Holder(View itemView) {
                super(itemView);
                cb=(CheckBox) itemView.findViewById(R.id.class_cb);
            }


            @Override
            public void setT(Context context, final StuList t, int position) {
                cb.setText(t.getSUserName());
                // Holders are recycled, so the tick and background are reset before this student's
                // own state is applied.
                cb.setChecked(false);
                cb.setBackgroundResource(R.drawable.class_n);
                // Each id in peoples that matches this student ticks it and records it under the
                // group now shown. Example: peoples [7], group 3 shown, student 7 bound: maps
                // gains 7 → 3 and the box is ticked.
                for(long stuId:peoples){
                    if(stuId==t.getStdId()){
                        cb.setChecked(true);
                        cb.setBackgroundResource(R.drawable.class_s);
                        maps.put(t.getStdId(), stuGroup.getGroupId());
                    }
                }
                // A tick made earlier in any group and kept in maps is then restored for this
                // student.
                if(maps.size()>0){
                    Iterator<Map.Entry<Long,Integer>> it=maps.entrySet().iterator();
                    while (it.hasNext()){
                        Map.Entry<Long, Integer> entry=it.next();
                        if(entry.getKey()==t.getStdId()){
                            cb.setChecked(true);
                            cb.setBackgroundResource(R.drawable.class_s);
                        }
                    }
                }
                cb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The CheckBox has already toggled when onClick runs, so isChecked gives
                        // the new state: unticked sends delete with 1 and drops the entry, ticked
                        // sends add with 2 and stores the current group id.
                        if(!cb.isChecked()){
                            cb.setBackgroundResource(R.drawable.class_n);
                            listener.delete(1, t.getStdId());
                            // getStdId is a long, so remove autoboxes a Long key. An Integer key
                            // would never match the map's keys.
                            maps.remove(t.getStdId());
                        }else {
                            cb.setBackgroundResource(R.drawable.class_s);
                            listener.add(2, t.getStdId());
                            maps.put(t.getStdId(), stuGroup.getGroupId());
                        }

                    }
                });
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initView, so events reach the fragment until it is destroyed,
        // not only while it is visible.
        EventBus.getDefault().unregister(this);
    }

}
