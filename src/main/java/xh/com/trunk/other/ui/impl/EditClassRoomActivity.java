/*
 * Creates a class room or edits an existing one: title, target classes and students, sign-in and
 * PPT-sync switches, an attached PPT and a subject. An empty course id in the intent means create;
 * otherwise initView loads the stored ClassRoom row and asks the presenter for its members, which
 * come back through getObjectSuccess. The lists names (shown in the grid), groups and peoples
 * (sent on submit) are edited together by add, delete and grid taps. Submit calls foundClassRoom
 * once per attempt; onSuccess updates the local row, posts a MessageEvent and finishes the screen.
 */
package xh.com.trunk.other.ui.impl;

import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.xh.common.base.BaseActivity;
import com.xh.common.base.BaseFragment;
import com.xh.common.db.DbUtil;
import com.xh.common.http.RequestUrls;
import com.xh.common.util.BaseNoDoubleClickListener;
import com.xh.common.util.CommonDialogUtil;
import com.xh.common.util.CommonUtil;
import com.xh.common.widget.AlertOpeateDialogHelpDialog;
import com.xh.common.widget.AlertSectionChooseDialog;
import com.xh.common.widget.ClearEditText;
import com.xh.common.widget.Emojo2InputFilter;
import com.xh.common.widget.OnlinePptDialog;
import com.xh.common.widget.PptFromDialog;
import com.xh.common.widget.footerview.SwitchView;
import com.xh.view.ToastUtil;
import com.xh.xhcore.common.util.XHActivityUtil;
import com.xh.xhcore.common.util.XHKeyBoardUtil;
import com.xh.xhcore.common.util.XHLog;
import com.xh.xhcore.common.util.XHSPUtil;
import com.zalnerex.greendao.ClassPptDao;
import com.zalnerex.greendao.ClassRoomDao;
import com.zalnerex.greendao.StuGroupDao;
import com.zalnerex.greendao.StuListDao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xh.com.trunk.R;
import xh.com.trunk.bean.ClassPpt;
import xh.com.trunk.bean.ClassRoom;
import xh.com.trunk.bean.EnumSectionObject;
import xh.com.trunk.bean.StuGroup;
import xh.com.trunk.bean.StuList;
import xh.com.trunk.bean.eventbus.GroupEvent;
import xh.com.trunk.bean.eventbus.MessageEvent;
import xh.com.trunk.bean.eventbus.PptFromEvent;
import xh.com.trunk.bean.eventbus.PptUrlEvent;
import xh.com.trunk.bean.request.CreateCourseReqBean;
import xh.com.trunk.bean.request.EditClassRoomStuBean;
import xh.com.trunk.bean.response.GetObjectOutput;
import xh.com.trunk.bean.response.PptResourceOutputBean;
import xh.com.trunk.course.review.adapter.ObjectAdapter;
import xh.com.trunk.course.review.ui.impl.PptSelectActivity;
import xh.com.trunk.other.presenter.impl.EditClassRoomPresenter;
import xh.com.trunk.other.ui.IEditClassRoomView;
import xh.com.trunk.tabone.ui.impl.ObjectManagementActivity;

public class EditClassRoomActivity extends BaseActivity<IEditClassRoomView, EditClassRoomPresenter> implements IEditClassRoomView, BaseFragment.MyListener {

    /**
     * Request code for PptSelectActivity. onActivityResult acts only when this code comes back
     * with result code 0.
     */
    public static final int REQUEST_PPT = 1;
    private static final String TAG = "EditClass";
    /**
     * Intent extra holding the course id. When it is empty or absent the screen works in create
     * mode and mClassid stays empty for submit.
     */
    public static final String KEY_COURSE_ID = "classid";
    public static final String KEY_COURSE_NUM = "classnum";

    @Bind(R.id.classnum_tv)
    TextView classNum;
    @Bind(R.id.return_object)
    ImageView returnObject;
    @Bind(R.id.check_class)
    RadioButton checkClass;
    @Bind(R.id.check_person)
    RadioButton checkPerson;
    @Bind(R.id.frame)
    FrameLayout frame;
    @Bind(R.id.room_title)
    ClearEditText roomTitle;
    @Bind(R.id.room_member)
    RecyclerView roomMember;
    @Bind(R.id.cancel)
    TextView cancel;
    @Bind(R.id.open_iv)
    SwitchView openIv;
    @Bind(R.id.open_sync_ppt)
    SwitchView openSyncPpt;
    @Bind(R.id.check_class_is)
    ImageView checkClassIs;
    @Bind(R.id.check_person_is)
    ImageView checkPersonIs;
    @Bind(R.id.tv_prompt)
    TextView tvPrompt;
    @Bind(R.id.submit)
    TextView submit;
    @Bind(R.id.btn_ppt_add)
    TextView btnPPTAdd;
    @Bind(R.id.label_ppt)
    ImageView imgLabelPPT;
    @Bind(R.id.opreate_ppt_help)
    ImageView opreataPptHelp;
    @Bind(R.id.section_name)
    TextView sectionName;

    private ObjectAdapter mObjectAdapter;
    private FragmentManager fragmentManager;
    private FragmentTransaction ft;
    private ClassRoom bean;
    private ClassFragment classFragment;
    private StudentFragment studentFragment;
    private RadioButton cls;

    // group为0  person为2
    private int type = 0;
    /**
     * Grid entries, each a type plus an id. The adapter holds this same list and is refreshed
     * after every change.
     */
    private ArrayList<EditClassRoomStuBean> names = new ArrayList<>();
    /**
     * Classes sent on submit, each with its admin flag. add skips a class id that is already
     * present.
     */
    public List<CreateCourseReqBean.GroupIdListBean> groups = new ArrayList<>();
    /**
     * Student ids sent on submit. getObjectSuccess puts every returned id here, even ones that get
     * no grid entry.
     */
    private List<Long> peoples = new ArrayList<>();
    private String mClassid;
    private long mClassNum;
    /**
     * Sign-in status sent on submit. Any nonzero stored value shows the switch on, and returnClick
     * flips it between 0 and 1.
     */
    private int state=0;
    private boolean syncState=false;
    private List<RadioButton> mRadioButtons = new ArrayList<>();
    private List<ImageView> imageViews = new ArrayList<>();
    private List<StuGroup> classes = new ArrayList<>();
    private List<String> className = new ArrayList<>();
    /**
     * Defaults to false, so both switches ignore taps until hideNetToast sets it; showNetToast
     * clears it again.
     */
    boolean switchOnclick;
    private PptFromDialog pptFromDialog;//PPT导入弹框
    private OnlinePptDialog onlinePptDialog;
    private HashSet<EnumSectionObject> sectionSubject;
    /**
     * Preference keys include the user id, so each user keeps their own last subject. Being static
     * final, they are built once when the class is first loaded.
     */
    public static final String SUBJECT_CODE = "subjectCode" + RequestUrls.getUserId();
    public static final String SUBJECT_NAME = "subjectName" + RequestUrls.getUserId();
    private String subjectCode;
    private String subjectName;
    public static final String UNCHOOSE_SUBJECT_CODE = "0";


    @Override
    public int getLayoutResId() {
        return R.layout.activity_edit_class_room;
    }

    @Override
    public void initView() {
        // presenter.getClassName leads to showClassName, which opens the class tab when any class
        // exists.
        roomTitle.requestFocus();
        fragmentManager = this.getFragmentManager();
        presenter.getClassName();
        mClassid = getIntent().getStringExtra(KEY_COURSE_ID);
        ClassRoom classRoom = null;
        // Edit mode. unique() gives null when no row matches, so every use of classRoom below
        // checks for null.
        if (!TextUtils.isEmpty(mClassid)) {
            classRoom = DbUtil.getClassRoomService().queryBuilder().where(ClassRoomDao.Properties.CourseId.eq(mClassid)).unique();
            String classDesc = "";
            if (classRoom != null) {
                classDesc = classRoom.getClassDesc();
            }
            roomTitle.setText(classDesc);
            // Puts the cursor at the end of the loaded title.
            roomTitle.setSelection(classDesc.length());
            // The stored values are read only when the unique() query found a row.
            if (classRoom != null) {
                state = classRoom.getSignStatus();
                syncState = classRoom.getNeedSyncPPT();
            }
            // getObjectSuccess later fills names, groups and peoples from the reply.
            presenter.getObject(mClassid);
            if (classRoom != null && !TextUtils.isEmpty(classRoom.getPptUrl())) {
                imgLabelPPT.setVisibility(View.VISIBLE);
            }
        }
        // The last chosen subject from preferences is used only when no stored course was found;
        // otherwise the course's own subject wins.
        subjectCode = XHSPUtil.getString(SUBJECT_CODE);
        subjectName = XHSPUtil.getString(SUBJECT_NAME);
        setSubject(classRoom == null ? subjectCode : classRoom.getSubject());
        // Initial switch positions come from the stored course, or from the defaults 0 and false
        // in create mode.
        if (state == 0) {
            openIv.toggleSwitch(false, false);
        } else {
            openIv.toggleSwitch(true, false);
        }
        if (syncState) {
            openSyncPpt.toggleSwitch(true, false);
        } else {
            openSyncPpt.toggleSwitch(false, false);
        }
        prompt();
        final Calendar calendar = Calendar.getInstance();
        final int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, hence the +1. The hint becomes the room name when submit
        // finds the title empty.
        final int month = calendar.get(Calendar.MONTH) + 1;
        final int date = calendar.get(Calendar.DATE);
        final String time = year + "年" + month + "月" + date + "日";
        roomTitle.setHint(time);
        // Order matters: position 0 is the class tab and position 1 the person tab, which
        // switchBackground addresses by index.
        mRadioButtons.add(checkClass);
        mRadioButtons.add(checkPerson);
        imageViews.add(checkClassIs);
        imageViews.add(checkPersonIs);
        switchBackground(type);
        // Selected classes and students are shown three per row.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 3);
        roomMember.setLayoutManager(mLayoutManager);
        mObjectAdapter = new ObjectAdapter(this, names);
        roomMember.setAdapter(mObjectAdapter);
        mObjectAdapter.setOnObjectItemClickListener(mOnObjectItemClickListener);


        Emojo2InputFilter emojo2InputFilter=new Emojo2InputFilter();
        emojo2InputFilter.setIstitleEmojo(1);
        // The title passes the emoji filter first and is capped at 20 characters.
        roomTitle.setFilters(new InputFilter[]{emojo2InputFilter,new InputFilter.LengthFilter(20)});

        // Add-PPT handler. While the first-use preference is still true (its default), the help
        // dialog comes first and its button then opens the source dialog; otherwise the source
        // dialog opens directly.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isFirstSign = XHSPUtil.get(AlertOpeateDialogHelpDialog.OPREATE_PPT_FIRST_SIGN, true);
                if (isFirstSign) {
                    showOpreatePptHelpDialog(isFirstSign);
                } else {
                    showPptFromDialog();
                }
            }
        };
        // Opens object management with flag 1; the no-double-click base keeps one tap from
        // starting it twice.
        returnObject.setOnClickListener(new BaseNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent=new Intent();
                intent.putExtra("flag",1);
                XHActivityUtil.startActivity(EditClassRoomActivity.this, ObjectManagementActivity.class,intent);
            }
        });
        btnPPTAdd.setOnClickListener(listener);

        // Same help dialog, but with no follow-up action after it.
        opreataPptHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isFirstSign = XHSPUtil.get(AlertOpeateDialogHelpDialog.OPREATE_PPT_FIRST_SIGN, true);
                showOpreatePptHelpDialogSign(isFirstSign);
            }
        });
    }

    /**
     * Builds a new source dialog each time, but never a second one while one is still showing.
     */
    private void showPptFromDialog() {
        if ((pptFromDialog == null || !pptFromDialog.isShowing()) && EditClassRoomActivity.this != null) {
            pptFromDialog = new PptFromDialog(EditClassRoomActivity.this);
            pptFromDialog.show();
        }
    }

    @Override
    public void refreshData() {
        // Re-requests the class list; showClassName then selects the class tab again.
        presenter.getClassName();
    }

    @Override
    public void showError(String msg) {
        showToast(this.getResources().getString(R.string.net_error_info)+msg);
    }

    @Override
    public void showPPTSelectDialog(List<PptResourceOutputBean.ContentBean> pptContents) {
        // Shows the online PPT list, skipping the call while a list dialog is already open.
        if (onlinePptDialog == null || !onlinePptDialog.isShowing()) {
            onlinePptDialog = new OnlinePptDialog(this, pptContents);
            onlinePptDialog.show();
        }
    }

    /**
     * 在线ppt列表获取失败回调
     */
    @Override
    public void onGetListError(String msg) {
        showToast(this.getResources().getString(R.string.net_error_info)+msg);
    }

    @Override
    public EditClassRoomPresenter initPresenter() {
        return new EditClassRoomPresenter();
    }

    /**
     * Shows the class or student picker in the frame. Each fragment is created once, with a
     * snapshot of groups or peoples, and is only shown or hidden afterwards. Later class changes
     * reach the class fragment through the GroupEvent posted in getObjectSuccess.
     */
    @OnClick({R.id.check_class, R.id.check_person})
    public void radioClick(View v) {
        //相同点击无效
        if (v == cls) {
            return;
        }
        // The previous button is unselected only when the current type is not TYPECLASS.
        if (type != TYPECLASS) {
            if (cls != null && cls != v) {
                cls.setSelected(false);
            }
        }
        cls = (RadioButton) v;
        cls.setSelected(true);
        Bundle b = new Bundle();
        ft = getSupportFragmentManager().beginTransaction();
        // Both fragments are hidden first, so only the chosen one is visible after the commit.
        hideFragments(ft);
        switch (v.getId()) {
            case R.id.check_class:
                type = TYPECLASS;
                XHKeyBoardUtil.closeKeybord(roomTitle,this);
                switchBackground(type);
                b.putSerializable("groups", (Serializable) groups);
                if (classFragment != null) {
                    ft.show(classFragment);
                } else {
                    classFragment = ClassFragment.getInstance(b);
                    ft.add(R.id.frame, classFragment);
                }
                break;
            case R.id.check_person:
                type = TYPEPERSON;
                switchBackground(type);
                XHKeyBoardUtil.closeKeybord(roomTitle,this);
                b.putSerializable("person", (Serializable) peoples);
                if (studentFragment != null) {
                    ft.show(studentFragment);
                } else {
                    studentFragment = StudentFragment.getInstance(b);
                    ft.add(R.id.frame, studentFragment);
                }
                break;
        }
        // commitAllowingStateLoss does not throw when the activity's state has already been saved,
        // as commit() would; any change made then can be lost on restore.
        ft.commitAllowingStateLoss();
    }

    private void hideFragments(FragmentTransaction ft) {
        if (classFragment != null) {
            ft.hide(classFragment);
        }
        if (studentFragment != null) {
            ft.hide(studentFragment);
        }
    }

    /**
     * Shows the indicator and green text at position index and hides or grays every other
     * position.
     */
    private void switchBackground(int index) {
        for (int x = 0; x < imageViews.size(); x++) {
            if (x == index) {
                imageViews.get(x).setVisibility(View.VISIBLE);
                mRadioButtons.get(x).setTextColor(getResources().getColor(R.color.green_light));
            } else {
                imageViews.get(x).setVisibility(View.GONE);
                mRadioButtons.get(x).setTextColor(getResources().getColor(R.color.gray_dark));
            }
        }
    }

    @OnClick({R.id.cancel, R.id.open_iv, R.id.open_sync_ppt, R.id.submit,R.id.section_name})
    public void returnClick(View v) {
        switch (v.getId()) {
            case R.id.open_iv:
                // Taps are ignored while switchOnclick is false, so the switch and the stored
                // state cannot drift apart then.
                if (switchOnclick) {
                    if (state == 0) {
                        openIv.toggleSwitch(true);
                        state = 1;
                    } else {
                        openIv.toggleSwitch(false);
                        state = 0;
                    }
                }
                break;
            case R.id.open_sync_ppt:
                if (switchOnclick) {
                    if (syncState) {
                        openSyncPpt.toggleSwitch(false);
                        syncState = false;
                    } else {
                        openSyncPpt.toggleSwitch(true);
                        syncState = true;
                    }
                }
                break;
            case R.id.section_name:
                // The chosen subject is saved to preferences as well as to the fields, so the next
                // new course starts with it.
                sectionSubject = new HashSet<>();
                sectionSubject = getSectionLists();
                AlertSectionChooseDialog alertSectionChooseDialog = new AlertSectionChooseDialog(EditClassRoomActivity.this,
                        sectionSubject, "请选择科目", new AlertSectionChooseDialog.OnSelectCommitListener() {
                    @Override
                    public void onCommit(int i, EnumSectionObject enumSection) {
                        subjectCode = EnumSectionObject.getCode(enumSection);
                        subjectName = EnumSectionObject.getSubjectName(enumSection);
                        sectionName.setText(subjectName);
                        XHSPUtil.put(SUBJECT_CODE, subjectCode);
                        XHSPUtil.put(SUBJECT_NAME, subjectName);
                    }
                });
                alertSectionChooseDialog.show();
                break;
            case R.id.cancel:
                // The finish is posted rather than called, so it runs after the current click has
                // been handled.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 0);
                break;
            case R.id.submit:
                // Submit needs a real subject. An empty code or the UNCHOOSE code shows a toast
                // and sends nothing.
                if (TextUtils.isEmpty(subjectCode)||subjectCode.equals(EnumSectionObject.getCode(EnumSectionObject.UNCHOOSE))){
                    ToastUtil.showLong(this,"请选择科目");
                    return;
                }
                // status 0 sends the request and moves to 1. Further taps only show a wait toast
                // until onError resets it; on success the screen closes.
                switch (status) {
                    case 0:
                        mRoomName = roomTitle.getText().toString().trim();
                        if (TextUtils.isEmpty(mRoomName)) {
                            // With an empty title the date hint set in initView is used as the
                            // name.
                            mRoomName = roomTitle.getHint() + "";
                        }
                        showProgress(this.getResources().getString(R.string.upload_loading));
                        presenter.foundClassRoom(this, mRoomName, groups, peoples, state, mClassid, pptPath, onlinePptUrl, syncState,subjectCode);
                        status = 1;
                        break;
                    case 1:
                        showToast(this.getResources().getString(R.string.hold_on_net));
                        break;
                }
                break;
        }
    }

    private String mRoomName;
    private int status = 0;
    /**
     * TYPECLASS and TYPEPERSON are the grid entry types. TYPECLASS is also the tab index for
     * switchBackground.
     */
    private final int TYPECLASS = 0;//添加班级
    private final int TYPENORMAL = 3;//创建
    private final int TYPECHANGED = 4;//改变
    private final int TYPEDELETE = 5;//删除
    private final int TYPEGROUP = 1;//小组
    private final int TYPEPERSON = 2;//人员

    /**
     * In edit mode the stored course takes the new title and loses its local PPT path. The stroke
     * records of its pages are deleted when a new PPT, local or online, was chosen. Then the
     * result is broadcast and the screen closes after 500 ms.
     */
    @Override
    public void onSuccess(Object o, String editStatus) {
        hideProgress();
        ClassRoom classRoom;
        //编辑时更新本地课程
        if (!TextUtils.isEmpty(mClassid)) {
            classRoom = DbUtil.getClassRoomService().query(mClassid);
            classRoom.setPptPath("");//将现在的路径置空
            XHLog.d(TAG,"修改课程成功,将ppturl、pptPath置空");
            classRoom.setClassDesc(mRoomName);
            DbUtil.getClassRoomService().update(classRoom);
            //如果选择了ppt,则清除该课程的ppt笔迹
            if (!TextUtils.isEmpty(pptPath) || !TextUtils.isEmpty(onlinePptUrl)) {
                List<ClassPpt> classPptList = DbUtil.getClassPptFunction().queryBuilder().where(ClassPptDao.Properties.ClassId.eq(mClassid)).list();
                if (classPptList != null && classPptList.size() != 0) {
                    //设置完之后,将该课程的已翻页备注清空
                    presenter.deletePPTStroke(classPptList);
                }
            }
        }
        MessageEvent messageEvent = new MessageEvent();
        messageEvent.setMessage(editStatus);
        // The event carries the local path when only it is set, the online URL when only it is
        // set, and no path otherwise.
        if (!TextUtils.isEmpty(pptPath) && TextUtils.isEmpty(onlinePptUrl)) {
            messageEvent.setPptPath(pptPath);
        } else if (TextUtils.isEmpty(pptPath) && !TextUtils.isEmpty(onlinePptUrl)) {
            messageEvent.setPptPath(onlinePptUrl);
        }
        EventBus.getDefault().post(messageEvent);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 500);
    }

    @Override
    public void onError(String title, int code, String error) {
        CommonDialogUtil.showDialogOrToast(this, title, code, error);
        hideProgress();
        // Resetting status lets the user submit again after a failure.
        status = 0;
    }

    @Override
    public void insertGroupData() {
    }

    /**
     * Keeps the class data and, when it is not empty, selects the class tab by calling radioClick
     * directly.
     */
    @Override
    public void showClassName(List<StuGroup> groupList, List<String> classNames) {
        ft = getSupportFragmentManager().beginTransaction();
        classes = groupList;
        className = classNames;
        if (groupList.size() > 0) {
            radioClick(checkClass);
        } else {
            showToast(this.getResources().getString(R.string.no_class_show));
        }
    }

    /**
     * A class id gets a grid entry and a groups entry only when fliterName finds a named local
     * group. Every student id goes into peoples but gets a grid entry only when named locally. For
     * example, a student missing from the local StuList table is still submitted but not shown.
     */
    @Override
    public void getObjectSuccess(GetObjectOutput getObjectOutput) {
        List<GetObjectOutput.ClazzListBean> groupIdListData = getObjectOutput.getClazzList();
        if (groupIdListData != null) {
            for (GetObjectOutput.ClazzListBean bean : groupIdListData) {
                long id = bean.getClazzId();
                if (fliterName(id, TYPECLASS)) {
                    EditClassRoomStuBean stuBean = new EditClassRoomStuBean(TYPECLASS, id);
                    names.add(stuBean);
                    groups.add(new CreateCourseReqBean.GroupIdListBean(bean.isAdmin(),bean.getClazzId()));
                }
            }
        }
        GroupEvent groupEvent = new GroupEvent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("groups", (Serializable) groups);
        groupEvent.setBundle(bundle);
        groupEvent.setMessage("classfragment");
        EventBus.getDefault().post(groupEvent);

        List<Long> stdIdList = getObjectOutput.getStudentIds();
        if (stdIdList != null) {
            for (Long stdId : stdIdList) {
                peoples.add(stdId);
                if(fliterName(stdId,TYPEPERSON)){
                    EditClassRoomStuBean stuBean = new EditClassRoomStuBean(TYPEPERSON, stdId);
                    names.add(stuBean);
                }
            }
        }
        if (getObjectOutput.getTotalMembers() != null) {
            // The member count is the size of the total-members list, or 0 when it is absent.
            classNum.setText(getObjectOutput.getTotalMembers().size() + "人");
        } else {
            classNum.setText("0人");
        }
        mObjectAdapter.refresh(names);
        prompt();
    }

    @Override
    public void add(int type, long code) {
        // Anything that is not a class, and a class code of 0, counts as a person id.
        if (type != TYPECLASS || code == 0) {
            peoples.add(code);
        } else {
            // The admin flag sent with a class comes from the local StuGroup row for that id.
            StuGroup stuGroup = DbUtil.getStuGroupService().queryBuilder().where(StuGroupDao.Properties.GroupId.eq(code)).unique();
            boolean repeat = false;
            for (int i = 0; i < groups.size(); i++) {
                if (groups.get(i).getClazzId() == code) {
                    repeat = true;
                }
            }
            if (!repeat) {
                groups.add(new CreateCourseReqBean.GroupIdListBean(stuGroup.getAdmin(),code));
            }
        }
        // The grid entry is appended even when the class was already in groups.
        names.add(new EditClassRoomStuBean(type, code));
        mObjectAdapter.refresh(names);
        prompt();
    }

    @Override
    public void delete(int type, long code) {
        if (type != TYPECLASS || code == 0) {
            // Boxing the code makes remove(Object) run, so it matches the id instead of treating
            // code as a list index.
            peoples.remove(new Long(code));
        } else {
            Iterator<CreateCourseReqBean.GroupIdListBean> groupIdListBeanIterator=groups.listIterator();
            while (groupIdListBeanIterator.hasNext()){
                CreateCourseReqBean.GroupIdListBean groupIdListBean=groupIdListBeanIterator.next();
                if (groupIdListBean.getClazzId()==code){
                    groupIdListBeanIterator.remove();
                }
            }
        }
        // Grid entries are matched by id alone, whatever their type.
        for (int i = 0; i < names.size(); i++) {
            if (names.get(i).getNameId() == code) {
                names.remove(names.get(i));
            }
        }
        mObjectAdapter.refresh(names);
        prompt();
    }

    private Map<Integer, EditClassRoomStuBean> mapGoupIds = new HashMap<>();


    /**
     * 没有选择对象时显示提示
     */
    private void prompt() {
        if (names != null && names.size() > 0) {
            tvPrompt.setVisibility(View.GONE);
        } else {
            tvPrompt.setVisibility(View.VISIBLE);
        }
    }

    private List<EditClassRoomStuBean> list = new ArrayList<>();

    @Override
    protected void onPause() {
        super.onPause();
        XHKeyBoardUtil.closeKeybord(roomTitle,this);
    }

    @Override
    protected void setWsState(boolean open) {

    }

    @Override
    protected void setBoxState(boolean open) {

    }

    @Override
    public void showNetToast() {
        super.showNetToast();
        switchOnclick = false;
    }

    @Override
    public void hideNetToast() {
        super.hideNetToast();
        switchOnclick = true;
    }

    private ObjectAdapter.OnObjectItemClickListener mOnObjectItemClickListener = new ObjectAdapter.OnObjectItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // Ignores a position outside names, e.g. a stale tap after the list has shrunk.
            if (position < 0 || position >= names.size()) {
                return;
            }
            Bundle bundle = new Bundle();
            // The event is posted before the removal, so it carries the list that still includes
            // the tapped entry.
            bundle.putSerializable("objName", names);
            bundle.putSerializable("nameId", names.get(position).getNameId());
            MessageEvent messageEvent = new MessageEvent();
            messageEvent.setBundle(bundle);
            messageEvent.setMessage("objmanage");
            EventBus.getDefault().post(messageEvent);
            long id = names.get(position).getNameId();
            // The id is looked up in peoples first; when it is not there it is removed from
            // groups.
            if (peoples.size() != 0 && peoples.contains(id)) {
                peoples.remove(Long.valueOf(id));
            }else {
                Iterator<CreateCourseReqBean.GroupIdListBean> groupIdListBeanIterator=groups.iterator();
                while (groupIdListBeanIterator.hasNext()){
                    CreateCourseReqBean.GroupIdListBean groupIdListBean=groupIdListBeanIterator.next();
                    if (groupIdListBean.getClazzId()==(id)){
                        groupIdListBeanIterator.remove();
                    }
                }
            }
            names.remove(position);
            mObjectAdapter.refresh(names);
            prompt();
        }
    };
    /**
     * 本地ppt路径与在线ppt url
     */
    String pptPath = "";
    String onlinePptUrl = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without data nothing changes. An empty path keeps any online URL chosen earlier and its
        // label.
        if (requestCode == REQUEST_PPT && resultCode == 0) {
            if (data != null) {
                pptPath = data.getStringExtra("pptPath");
                if (!TextUtils.isEmpty(pptPath)) {
                    // A local file replaces any online PPT chosen before.
                    onlinePptUrl = "";
                    imgLabelPPT.setVisibility(View.VISIBLE);
                } else if (!TextUtils.isEmpty(onlinePptUrl)) {
                    imgLabelPPT.setVisibility(View.VISIBLE);
                } else {
                    imgLabelPPT.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void choicePPTFrom(PptFromEvent event) {
        if (event != null) {
            // A local choice opens the file picker for a result; any other flag asks the presenter
            // for the online list.
            if (event.getFromFlag() == PptFromDialog.FROM_LOCAL) {
                Intent i = new Intent(EditClassRoomActivity.this, PptSelectActivity.class);
                startActivityForResult(i, REQUEST_PPT);
            } else {//线上获取ppt
                presenter.getDataCenter();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkedPptOkEvent(PptUrlEvent event) {
        if (event != null) {
            PptResourceOutputBean.ContentBean content = event.getPptContent();
            // An online pick replaces the local path. A null content only refreshes the label from
            // the local path.
            if (content != null) {
                pptPath = "";
                onlinePptUrl = content.getFileUrl();
                if (!TextUtils.isEmpty(onlinePptUrl)) {
                    imgLabelPPT.setVisibility(View.VISIBLE);
                } else {
                    imgLabelPPT.setVisibility(View.INVISIBLE);
                }
            } else {
                if (!TextUtils.isEmpty(pptPath)) {
                    imgLabelPPT.setVisibility(View.VISIBLE);
                } else {
                    imgLabelPPT.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Returns true only when the local row exists and its name is not exactly an empty string; a
     * null name still passes.
     */
    public boolean fliterName(long stdId,int type) {
        boolean result=false;
        if(type==TYPEPERSON){
            StuList stuList = DbUtil.getStuListService().queryBuilder().where(StuListDao.Properties.Id.eq(stdId)).unique();
            if (stuList != null && !"".equals(stuList.getSUserName())) {
                result = true;
            }
        }else {
            StuGroup stuGroup = DbUtil.getStuGroupService().queryBuilder().where(StuGroupDao.Properties.GroupId.eq(stdId)).unique();
            if (stuGroup != null && !"".equals(stuGroup.getGroupDesc())) {
                result = true;
            }
        }
        return result;
    }

    /**
     * This help dialog cannot be dismissed with back or an outside tap. Its button leads on to the
     * source dialog.
     */
    private void showOpreatePptHelpDialog(boolean isFirstSign) {
        AlertOpeateDialogHelpDialog alertOpeateDialogHelpDialog = new AlertOpeateDialogHelpDialog(this, isFirstSign, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPptFromDialog();
            }
        });
        alertOpeateDialogHelpDialog.setCancelable(false);
        alertOpeateDialogHelpDialog.show();
    }

    private void showOpreatePptHelpDialogSign(boolean isFirstSign) {
        AlertOpeateDialogHelpDialog alertOpeateDialogHelpDialog = new AlertOpeateDialogHelpDialog(this, isFirstSign, null);
        alertOpeateDialogHelpDialog.show();
    }

    /**
     * The UNCHOOSE code and an empty code both go to setSingleSubject; any other code is adopted
     * and its name shown.
     */
    private void setSubject(String mySubjectCode) {
        if (EnumSectionObject.getCode(EnumSectionObject.UNCHOOSE).equals(mySubjectCode)) {
            setSingleSubject();
        } else if (TextUtils.isEmpty(mySubjectCode)) {
            setSingleSubject();
        } else {
            subjectCode = mySubjectCode;
            sectionName.setText(EnumSectionObject.getSubjectName(EnumSectionObject.toSectionObject(mySubjectCode)));
        }
    }

    /**
     * 只有一个科目时直接选中,否则显示选择科目
     */
    private void setSingleSubject() {
        sectionSubject = new HashSet<>();
        sectionSubject = getSectionLists();
        if (sectionSubject.size() == 1) {
            Iterator<EnumSectionObject> iterator = sectionSubject.iterator();
            EnumSectionObject enumSectionObject = iterator.next();
            subjectCode = EnumSectionObject.getCode(enumSectionObject);
            sectionName.setText(EnumSectionObject.getSubjectName(enumSectionObject));
        } else {
            sectionName.setText("选择科目");
        }
    }

    /**
     * Collects the subjects of the user's admin groups, splitting comma-separated codes. The set
     * merges duplicates: codes "2,3" and "3" give two subjects. With no subject at all, the fixed
     * list below is used instead.
     */
    private HashSet<EnumSectionObject> getSectionLists() {
        List<StuGroup> stuGroups = DbUtil.getStuGroupService().queryBuilder().where(StuGroupDao.Properties.Admin.eq(true)).list();
        HashSet<EnumSectionObject> enumSectionObjectLis;
        if (stuGroups == null && stuGroups.size() == 0) {
            enumSectionObjectLis = null;
        } else {
            enumSectionObjectLis = new HashSet<>();
            List<String> splitCode;
            EnumSectionObject enumSectionObject;
            for (StuGroup stuGroup : stuGroups) {
                String subjectCode = stuGroup.getSubjectCode();
                if (!TextUtils.isEmpty(subjectCode)) {
                    if (subjectCode.contains(",")) {
                        splitCode = CommonUtil.string2List(subjectCode);
                        for (String code : splitCode) {
                            enumSectionObject = EnumSectionObject.toSectionObject(code);
                            enumSectionObjectLis.add(enumSectionObject);
                        }
                    } else {
                        enumSectionObject = EnumSectionObject.toSectionObject(subjectCode);
                        enumSectionObjectLis.add(enumSectionObject);
                    }
                }
            }
            //没有科目时使用全部科目
            if (enumSectionObjectLis == null || enumSectionObjectLis.size() == 0) {
                String allSubjectCode = "1,2,3,4,5,6,7,8,9,10,13,14,15,17,18";
                splitCode = CommonUtil.string2List(allSubjectCode);
                for (String code : splitCode) {
                    enumSectionObject = EnumSectionObject.toSectionObject(code);
                    enumSectionObjectLis.add(enumSectionObject);
                }
            }
        }
        return enumSectionObjectLis;
    }
}
