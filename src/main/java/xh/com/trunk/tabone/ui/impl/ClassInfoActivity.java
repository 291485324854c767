/*
 * Shows one class and its students as a two-column grid read from the local database, with a
 * swipe-out delete button per student when the group's admin flag is false. initView loads the
 * group and asks the presenter for its students. The presenter reports back through
 * getLocalDataSuccess, reFreshData or deleteRrror. EventBus messages from the add-student and
 * settings screens reload the list, rename the title or close this screen. mPosition links a
 * delete tap to the later success callback.
 */
package xh.com.trunk.tabone.ui.impl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.xh.common.base.AbstractWsBaseActivity;
import com.xh.common.db.DbUtil;
import com.xh.common.util.CommonDialogUtil;
import com.xh.common.util.DoubleClick;
import com.xh.common.widget.HeaderView;
import com.zalnerex.greendao.StuGroupDao;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xh.com.trunk.R;
import xh.com.trunk.bean.StuGroup;
import xh.com.trunk.bean.StuList;
import xh.com.trunk.bean.eventbus.MessageEvent;
import xh.com.trunk.course.review.adapter.ClassInfoAdapter;
import xh.com.trunk.tabone.presenter.impl.ClassInfoPresenter;
import xh.com.trunk.tabone.ui.IClassInfoView;

/**
 * 班级信息
 */
public class ClassInfoActivity extends AbstractWsBaseActivity<IClassInfoView, ClassInfoPresenter> implements IClassInfoView {

    // 班级对象,使用的model
    private StuGroup bean;
    /**
     * Adapter position of the student whose delete request is pending; menuItemClickListener sets
     * it before calling the presenter, and reFreshData removes that row.
     */
    private int mPosition;
    // 学生list,班级的model
    private List<StuList> stuLists = new ArrayList<>();
    private ClassInfoAdapter adapter;
    private HeaderView mHeaderView;
    private Context mContext;
    @Bind(R.id.rlv_students)
    SwipeMenuRecyclerView mSwipeMenuRecyclerView;
    @Bind(R.id.toolbar_left_net_bad)
    ImageView netBad;
    @Bind(R.id.toolbar_left_center_bad)
    ImageView centerBad;//距服务器断开连接
    @Bind(R.id.toolbar_left_box_bad)
    ImageView boxBad;//龙魂断开连接

    @Override
    public int getLayoutResId() {
        return R.layout.activity_class_info;
    }

    @Override
    public void initView() {
        mContext = this;
        // The intent copy is used only for its group id; the row is then re-read from the local
        // database, so the header and later screens get the stored state.
        bean = (StuGroup) getIntent().getSerializableExtra("bean");
        bean = DbUtil.getStuGroupService().queryBuilder().where(StuGroupDao.Properties.GroupId.eq(bean.getGroupId())).unique();
        mHeaderView = new HeaderView(this);
        // Admin groups get only the back button; otherwise the header also gets the settings image
        // and the add-student action, and rows get the swipe menu.
        if (bean.getAdmin()) {
            mHeaderView.setTitle(bean == null ? "" : bean.getGroupDesc())
                    .setLeftImage(R.drawable.iv_back).setLeftlayoutOnClickListener(mLeftlayoutOnClickListener);
        } else {
            mHeaderView.setTitle(bean == null ? "" : bean.getGroupDesc())
                    .setLeftImage(R.drawable.iv_back).setLeftlayoutOnClickListener(mLeftlayoutOnClickListener)
                    .setTitleImage(R.drawable.btn_set_classroom).setImageTitleOnClickListener(mImageTitleOnClickListener)
                    .setAction1("添加学生").setAction1OnClickListener(mAction1OnClickListener);
            //右侧添加菜单:
            mSwipeMenuRecyclerView.setItemViewSwipeEnabled(false);
            mSwipeMenuRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        }
        //一行显示两个
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        mSwipeMenuRecyclerView.setLayoutManager(mLayoutManager);
        mSwipeMenuRecyclerView.setHasFixedSize(true);
        // 菜单点击监听。
        mSwipeMenuRecyclerView.setSwipeMenuItemClickListener(menuItemClickListener);
        // The adapter gets the presenter as well as the activity and starts empty until
        // getLocalDataSuccess supplies the list.
        adapter = new ClassInfoAdapter(this, presenter);
        mSwipeMenuRecyclerView.setAdapter(adapter);
        //加载本地
        presenter.getLocalData(bean);
    }

    @Override
    public ClassInfoPresenter initPresenter() {
        return new ClassInfoPresenter();
    }

    /*******************************************逻辑回调*************************************************/
    @Override
    public void reFreshData(StuGroup groupBean) {
        // Removes the row recorded in mPosition. For example, deleting the third card sets
        // mPosition to 2, so index 2 goes and the grid shifts up.
        stuLists.remove(mPosition);
        adapter.setData(stuLists);
        showToast(getResources().getString(R.string.delete_succeed));
        // The group is re-read by id so bean matches the database after the server-side removal.
        bean = DbUtil.getStuGroupService().queryBuilder().where(StuGroupDao.Properties.GroupId.eq(bean.getGroupId())).unique();
    }

    @Override
    public void deleteRrror(String title, int code, String errorMsg) {
        CommonDialogUtil.showDialogOrToast(this, title, code, errorMsg);
    }

    @Override
    public void getLocalDataSuccess(List<StuList> datList) {
        // The presenter's list replaces the field outright, so later removals in reFreshData act
        // on the list the adapter was given.
        stuLists = datList;
        adapter.setData(stuLists);
    }

    /******************************************监听回调*********************************************/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(MessageEvent messageEvent) {
        // Constant-first equals copes with a null message. The group is re-queried and the list
        // reloaded only if the row still exists.
        if ("AddSuccess".equals(messageEvent.getMessage())) {
            showToast(getResources().getString(R.string.divide_class));
            StuGroup unique = DbUtil.getStuGroupService().queryBuilder().where(StuGroupDao.Properties.GroupId.eq(bean.getGroupId())).unique();
            if (unique != null) {
                bean = unique;
                presenter.getLocalData(unique);
            }
        } else if ("DelSuccess".equals(messageEvent.getMessage())) {
            // Sent by ClassInstallActivity once the class is deleted, so this screen closes too
            // instead of showing a removed class.
            showToast(getResources().getString(R.string.deletesucceed));
            finish();
        }
        //班级名称变化
        if (messageEvent.getMessage() != null && messageEvent.getMessage().equals("ChangeSuccess")) {
            Bundle bundle = messageEvent.getBundle();
            if (bundle != null) {
                String className = bundle.getString("ChangeSuccess");
                mHeaderView.setTitle(className);
            }
        }
    }

    /*******************************************菜单创建器*************************************************/
    /**
     * 菜单点击监听。
     */
    private OnSwipeMenuItemClickListener menuItemClickListener = new OnSwipeMenuItemClickListener() {
        @Override
        public void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction) {
            // Ignores a tap that follows too fast after the last one, so a double tap cannot send
            // two delete requests.
            if (DoubleClick.isFastDoubleClick()) {
                return;
            }
            // 先关闭菜单
            adapter.closeMenu(closeable, adapterPosition);
            //删除
            if (menuPosition == 0) {
                // The right menu holds a single item, so menu index 0 is delete. The position is
                // saved before the async request so the success callback knows which row to drop.
                mPosition = adapterPosition;
                presenter.deleteStudent(bean, stuLists.get(adapterPosition));
            }
        }
    };
    // 创建菜单：
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // Button width reuses the item_height dimension, and MATCH_PARENT height makes the
            // button as tall as the card.
            int width = getResources().getDimensionPixelSize(R.dimen.item_height);
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            //删除
            SwipeMenuItem deleteItem = new SwipeMenuItem(mContext)
                    .setBackgroundDrawable(R.drawable.selector_red)
                    .setText("删除") // 文字。
                    .setTextSize(24) // 文字大小。
                    .setTextColor(Color.WHITE) // 文字颜色。
                    .setWidth(width)
                    .setHeight(height);
            // Only the right menu gets an item; the left menu stays empty, so only one swipe
            // direction shows a button.
            swipeRightMenu.addMenuItem(deleteItem); // 在Item右侧添加一个菜单。
        }
    };


    /******************************************点击事件******************************************************/

    /**
     * 左侧点击回调
     */
    private View.OnClickListener mLeftlayoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };
    /**
     * 班级设置
     */
    private View.OnClickListener mImageTitleOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(ClassInfoActivity.this, ClassInstallActivity.class);
            // Passes the database-refreshed group so the settings screen shows the current name.
            intent.putExtra("bean", bean);
            startActivity(intent);
        }
    };
    /**
     * 添加学生
     */
    private View.OnClickListener mAction1OnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(ClassInfoActivity.this, AddStudentActivity.class);
            intent.putExtra("bean", bean);
            startActivity(intent);
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
        // Closes any open swipe menu so the list is not left with a button showing when the user
        // comes back.
        mSwipeMenuRecyclerView.smoothCloseMenu();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //通知刷新数据
        MessageEvent messageEvent = new MessageEvent();
        // Posted on every pause, including when this screen opens the settings or add-student
        // screen, not only when it is left.
        messageEvent.setMessage("REFRESH_OBJ");
        EventBus.getDefault().post(messageEvent);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**************************************网络监测************************************************/
    @Override
    protected void setWsState(boolean open) {
        // A closed socket shows centerBad only while netBad is hidden, so the general network icon
        // wins. For example, with netBad visible, setWsState(false) changes nothing, while
        // setWsState(true) hides centerBad either way.
        if (centerBad != null) {
            if (open)
                centerBad.setVisibility(View.GONE);
            else if (netBad != null && netBad.getVisibility() != View.VISIBLE)
                centerBad.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void setBoxState(boolean open) {
        // Same rule as setWsState, applied to the box icon.
        if (boxBad != null) {
            if (open)
                boxBad.setVisibility(View.GONE);
            else if (netBad != null && netBad.getVisibility() != View.VISIBLE)
                boxBad.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showNetToast() {
        super.showNetToast();
        // The network-down icon replaces the two narrower status icons, which are hidden here.
        netBad.setVisibility(View.VISIBLE);
        if (centerBad != null) {
            centerBad.setVisibility(View.GONE);
        }
        if (boxBad != null) {
            boxBad.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideNetToast() {
        super.hideNetToast();
        // Only netBad is hidden; centerBad and boxBad stay hidden until the next setWsState(false)
        // or setBoxState(false).
        netBad.setVisibility(View.GONE);
    }

    @OnClick(R.id.toolbar_left_net_bad)
    public void setNetBad() {
        // Runs when the net-bad icon is tapped, through the click handler the view binder
        // attaches.
        showNetBadDialog();
    }
}
