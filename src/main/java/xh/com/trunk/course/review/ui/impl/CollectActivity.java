/*
 * Favourites screen. initView sets up the header and asks the presenter for the collected items,
 * and the presenter hands them back through showCollectList, which builds the adapter on the first
 * call and replaces its data afterwards. The course and question ids the presenter reads come from
 * intent extras. Leaving by the back key or by the header's back image both finish the screen and
 * post a FavoriteEvent. The toolbar icons follow the usual priority: the network icon hides the
 * other two, which only appear while it is hidden.
 */
package xh.com.trunk.course.review.ui.impl;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.xh.common.base.AbstractWsBaseActivity;
import com.xh.common.db.entity.Collect;
import com.xh.common.widget.HeaderView;
import com.xh.xhcore.common.util.XHActivityUtil;
import com.lannenor.aarrepo.utils.helper.UltimateRecyclerViewHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import xh.com.trunk.R;
import xh.com.trunk.bean.eventbus.FavoriteEvent;
import xh.com.trunk.course.review.adapter.CollectAdapter;
import xh.com.trunk.course.review.presenter.impl.CollectPresenter;
import xh.com.trunk.course.review.ui.ICollectView;

public class CollectActivity extends AbstractWsBaseActivity<ICollectView,CollectPresenter> implements ICollectView {

    @Bind(R.id.collect_recycler_view)
    UltimateRecyclerView collectRecyclerView;

    //网络状态
    @Bind(R.id.toolbar_left_net_bad)
    ImageView netBad;
    //长连接
    @Bind(R.id.toolbar_left_center_bad)
    ImageView centerBad;

    @Bind(R.id.toolbar_left_box_bad)
    ImageView boxBad;

    /**
     * Intent extra keys read by getCourseId and getQuestionId; a missing extra yields null.
     */
    public static final String COURSE_ID = "course_id";
    public static final String QUESTION_ID = "question_id";

    private CollectAdapter adapter;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_collect;
    }

    @Override
    public void initView() {
        new HeaderView(this)
                .setTitle("收藏夹")
                .setLeftImage(R.drawable.iv_back)
                .setLeftImageOnClickListener(mLeftlayoutOnClickListener);
        presenter.getCollectList();
    }

    @Override
    public CollectPresenter initPresenter() {
        return new CollectPresenter();
    }

    @Override
    public void showCollectList(List<Collect> collectList) {
        // The adapter doubles as the first-call marker. The recycler view is configured only once,
        // and later lists go through setDataList.
        if (adapter == null) {
            adapter = new CollectAdapter(this,collectList,presenter);
            UltimateRecyclerViewHelper.init(collectRecyclerView);
            collectRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            collectRecyclerView.setAdapter(adapter);
        } else {
            adapter.setDataList(collectList);
        }
    }

    @Override
    public String getCourseId() {
        return getIntent().getStringExtra(COURSE_ID);
    }

    @Override
    public String getQuestionId() {
        return getIntent().getStringExtra(QUESTION_ID);
    }

    /**
     * Posts the same FavoriteEvent as the header back image, after both the default back handling
     * and XHActivityUtil.finish.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        XHActivityUtil.finish(this);
        EventBus.getDefault().post(new FavoriteEvent("favorite"));
    }

    /**
     * On a closed state, shows the long-connection icon only while the network icon is hidden; the
     * null checks allow calls while views are unbound.
     */
    @Override
    protected void setWsState(boolean isOpen) {
        //长连接失败
        if (centerBad != null) {
            if (isOpen) {
                centerBad.setVisibility(View.GONE);
            } else {
                //网络错误
                if (netBad != null && netBad.getVisibility() != View.VISIBLE)
                    centerBad.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Box icon, same rule as setWsState.
     */
    @Override
    protected void setBoxState(boolean isOpen) {
        if (boxBad != null) {
            if (isOpen) {
                boxBad.setVisibility(View.GONE);
            } else {
                //网络错误
                if (netBad != null && netBad.getVisibility() != View.VISIBLE)
                    boxBad.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * netBad must be bound here; the other two icons are hidden so only the network icon shows.
     */
    @Override
    public void showNetToast() {
        super.showNetToast();
        netBad.setVisibility(View.VISIBLE);
        if (centerBad != null)
            centerBad.setVisibility(View.GONE);
        if (boxBad != null)
            boxBad.setVisibility(View.GONE);
    }

    /**
     * Hides only the network icon; the others reappear on the next closed-state callback.
     */
    @Override
    public void hideNetToast() {
        super.hideNetToast();
        netBad.setVisibility(View.GONE);
    }

    @OnClick(R.id.toolbar_left_net_bad)
    public void setNetBad() {
        //网络栏点击事件触发
        showNetBadDialog();
    }

    private View.OnClickListener mLeftlayoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            XHActivityUtil.finish(CollectActivity.this);
            EventBus.getDefault().post(new FavoriteEvent("favorite"));
        }
    };
}
