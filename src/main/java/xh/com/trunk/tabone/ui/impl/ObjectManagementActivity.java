/*
 * Lists the student groups stored in the local database as a two-column grid, and shows connection
 * problems through three toolbar icons. initView builds the header, sets up the RecyclerView and
 * adapter, then loads the data. refresh queries the group table and hands the list, adapter and
 * view to the presenter. A successful class creation and three event-bus messages each trigger
 * refresh on the main thread. The net icon takes precedence: while it is visible the center and
 * box icons are hidden, and failure callbacks do not show them.
 */
package xh.com.trunk.tabone.ui.impl;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.xh.common.base.AbstractWsBaseActivity;
import com.xh.common.db.DbUtil;
import com.xh.common.widget.HeaderView;
import com.xh.xhcore.common.util.XHActivityUtil;
import com.zalnerex.greendao.StuGroupDao;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xh.com.trunk.R;
import xh.com.trunk.bean.StuGroup;
import xh.com.trunk.bean.eventbus.MessageEvent;
import xh.com.trunk.course.review.adapter.ObjectManagerAdapter;
import xh.com.trunk.other.ui.impl.ClassFragment;
import xh.com.trunk.tabone.presenter.impl.ObjectManagementPresenter;
import xh.com.trunk.tabone.ui.IObjectManagementActivity;

/**
 * 对象管理
*/

public class ObjectManagementActivity extends AbstractWsBaseActivity<IObjectManagementActivity, ObjectManagementPresenter> implements IObjectManagementActivity {
    /**
     * Created in initView together with the presenter. refresh passes it on to the presenter, so
     * refresh must not run before initView has set it.
     */
    private ObjectManagerAdapter adapter;

    @Bind(R.id.objectrecyclerview)
    RecyclerView objRecyclerView;
    @Bind(R.id.toolbar_left_net_bad)
    ImageView netBad;
    @Bind(R.id.toolbar_left_center_bad)
    ImageView centerBad;
    @Bind(R.id.toolbar_left_box_bad)
    ImageView boxBad;

    /**
     * 返回点击事件
     */
    private View.OnClickListener mLeftlayoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * The header's action button opens MyStudentActivity, while the back button finishes this
     * activity.
     */
    private View.OnClickListener mAction1OnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            XHActivityUtil.startActivity(ObjectManagementActivity.this,MyStudentActivity.class);
        }
    };

    @Override
    public int getLayoutResId() {
        return R.layout.activity_object_management;
    }

    @Override
    public void initView() {
        HeaderView headerView = new HeaderView(this);
        headerView
                .setTitle("对象管理")
                .setLeftImage(R.drawable.iv_back)
                .setLeftlayoutOnClickListener(mLeftlayoutOnClickListener)
                .setAction1("我的学生")
                .setAction1OnClickListener(mAction1OnClickListener);
        // Two columns per row, so the groups lay out as a grid two wide.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        objRecyclerView.setLayoutManager(mLayoutManager);
        objRecyclerView.setHasFixedSize(true);
        //隐藏边缘阴影
        objRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The adapter gets the presenter so item actions can reach it.
        adapter = new ObjectManagerAdapter(this, presenter);
        objRecyclerView.setAdapter(adapter);
        getLocalData();
    }

    private void getLocalData() {
        refresh();
    }

    @Override
    public ObjectManagementPresenter initPresenter() {
        return new ObjectManagementPresenter();
    }

    @Override
    public void newClassSuccess() {
        // Reloads from the database so the new class appears before the toast.
        refresh();
        showToast(getResources().getString(R.string.create_class_succeed));
    }

    @Override
    public void newClassError(String message) {
        showToast(message);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 刷新数据
     */
    private void refresh() {
        // Skips the personal group and sorts descending by Admin, then by CreateTime for ties, so
        // among groups with equal Admin values the newest comes first.
        List<StuGroup> list = DbUtil.getStuGroupService().queryBuilder().
                where(StuGroupDao.Properties.GroupId.notEq(ClassFragment.PERSONAL_GROUP_ID)).orderDesc
                (StuGroupDao.Properties.Admin, StuGroupDao.Properties.CreateTime).list();
        presenter.setData(list, adapter, objRecyclerView);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(MessageEvent messageEvent) {
        // AddSuccess, REFRESH_OBJ and DelSuccess all reload the list; any other message is
        // ignored.
        if ("AddSuccess".equals(messageEvent.getMessage())) {
            refresh();
        }else if("REFRESH_OBJ".equals(messageEvent.getMessage())){
            refresh();
        }
        else if("DelSuccess".equals(messageEvent.getMessage())){
            refresh();
        }
    }


    @Override
    protected void setWsState(boolean success) {
        // centerBad is null before binding and after unbind, so the update is skipped then.
        if (centerBad != null) {
            if (success) {
                centerBad.setVisibility(View.GONE);
            } else {
                // On failure the center icon shows only while the net icon is hidden, so a lost
                // network keeps priority over this icon.
                if (netBad != null && netBad.getVisibility() != View.VISIBLE) {
                    centerBad.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    @Override
    protected void setBoxState(boolean success) {
        if (boxBad != null) {
            if (success) {
                boxBad.setVisibility(View.GONE);
            } else {
                // Same priority rule as setWsState: the net icon, when visible, suppresses the box
                // icon.
                if (netBad != null && netBad.getVisibility() != View.VISIBLE) {
                    boxBad.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void showNetToast() {
        super.showNetToast();
        netBad.setVisibility(View.VISIBLE);
        // Network loss hides the other two icons so that only the net icon shows.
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
        // The center and box icons are not restored here; they reappear only when a later
        // setWsState or setBoxState call reports failure.
        netBad.setVisibility(View.GONE);
    }

    /**
     * Tapping the net icon opens the bad-network dialog.
     */
    @OnClick(R.id.toolbar_left_net_bad)
    public void setNetBad() {
        showNetBadDialog();
    }
}
