/*
 * Shows group score rankings as tabs over a ViewPager. initView sets the header and tab dividers
 * and asks the presenter for the group list. The presenter answers through setGradeTable, which
 * builds one pager page per group and links the tabs to the pager. The activity also mirrors
 * connection problems in three toolbar icons. The network icon (netBad) takes priority: the server
 * and box icons are shown only while netBad is hidden, and showing netBad hides them.
 */
package xh.com.trunk.course.review.ui.impl;

import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.xh.common.base.AbstractWsBaseActivity;
import com.xh.common.widget.HeaderView;

import java.util.List;

import xh.com.trunk.R;
import xh.com.trunk.bean.StuGroup;
import xh.com.trunk.course.review.adapter.IntegralPagerAdapter;
import xh.com.trunk.course.review.adapter.IntegralRankAdapter;
import xh.com.trunk.course.review.presenter.impl.IntegralRankPresenter;
import xh.com.trunk.course.review.ui.IIntegralRankView;

public class IntegralRankActivity extends AbstractWsBaseActivity<IIntegralRankView, IntegralRankPresenter> implements IIntegralRankView {
    IntegralPagerAdapter pagerAdapter;
    @Bind(R.id.tab_layout)
    TabLayout tableLayout;

    @Bind(R.id.viewpager)
    ViewPager viewPager;

    @Bind(R.id.toolbar_left_net_bad)
    ImageButton netBad;
    @Bind(R.id.toolbar_left_center_bad)
    ImageView centerBad;
    @Bind(R.id.toolbar_left_box_bad)
    ImageView boxBad;

    IntegralRankAdapter adapter;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_integral_rank;
    }

    @Override
    public void initView() {
        new HeaderView(this).setTitle("积分榜").setLeftImage(R.drawable.iv_back)
                .setLeftlayoutOnClickListener(mLeftlayoutOnClickListener);
        // Child 0 of the TabLayout is cast to a LinearLayout; setting dividers on it draws a
        // separator between neighbouring tabs.
        LinearLayout linearLayout = (LinearLayout) tableLayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(this, R.drawable.lauout_divider_vertical));
        // Loading starts here. The tabs appear only once the presenter calls back into
        // setGradeTable.
        presenter.getGroupList();
    }

    @Override
    public IntegralRankPresenter initPresenter() {
        return new IntegralRankPresenter();
    }

    @Override
    public void setGradeTable(List<StuGroup> groups) {
        // A new adapter is built on each call, so a repeated group list replaces all pages rather
        // than appending.
        pagerAdapter = new IntegralPagerAdapter(getSupportFragmentManager(), this, groups);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager rebuilds the tabs from the adapter's pages and keeps tab selection
        // and paging in sync.
        tableLayout.setupWithViewPager(viewPager);
    }

    /**
     * Click handler for the header's left area; it closes the activity.
     */
    private View.OnClickListener mLeftlayoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    @Override
    protected void setWsState(boolean state) {
        // A null check guards against calls arriving while the view is unbound. Example: state
        // false with netBad visible leaves centerBad unchanged; state false with netBad gone shows
        // centerBad; state true always hides it.
        if(centerBad != null){
            if(state){
                centerBad.setVisibility(View.GONE);
            } else{
                if(netBad != null) {
                    if((netBad.getVisibility() != View.VISIBLE)){
                        centerBad.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    protected void setBoxState(boolean state) {
        // Same rule as setWsState, applied to boxBad: hidden on true, and shown on false only if
        // the network icon is not visible.
        if(boxBad != null){
            if(state){
                boxBad.setVisibility(View.GONE);
            } else{
                if(netBad != null) {
                    if((netBad.getVisibility() != View.VISIBLE)){
                        boxBad.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public void showNetToast() {
        super.showNetToast();
        // Showing the network icon hides the other two, so at most the network warning is visible
        // while the network is down.
        netBad.setVisibility(View.VISIBLE);
        if(centerBad != null){
            centerBad.setVisibility(View.GONE);
        }
        if(boxBad != null){
            boxBad.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideNetToast() {
        super.hideNetToast();
        // Only netBad is hidden here. centerBad and boxBad stay hidden until a later setWsState or
        // setBoxState call with false shows them again.
        netBad.setVisibility(View.GONE);
    }

    /**
     * Invoked through the binder's debounced listener when the network icon is tapped.
     */
    @OnClick(R.id.toolbar_left_net_bad)
    public void setNetBad(){
        showNetBadDialog();
    }
}
