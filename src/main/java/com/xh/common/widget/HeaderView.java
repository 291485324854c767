/*
 * Wraps the shared title-bar layout so screens can fill and wire it through chained calls. A
 * constructor binds every annotated field by id from an Activity or a View. The back button's
 * click calls back(), which runs an optional callback and then finishes the Activity when one was
 * given. Each content setter first calls ViewUtils.setGone with false on its view, then sets text,
 * image or color, and returns this so calls can be chained. Each listener setter routes a non-null
 * listener through OnClickHelper. gone(int) and setPenDotShow are the only calls here that can
 * pass true to setGone.
 */
package com.xh.common.widget;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xh.common.util.OnClickHelper;
import com.velrotro.httpclient.utils.ViewUtils;

import xh.com.trunk.R;

/**
 *
 * 标题栏
 *
 */
public class
        HeaderView {
    /**
     * Bound to the back button's click. The callback runs before finish() so it can act while the
     * Activity is still alive, and it always receives 0 and null from here. For a HeaderView built
     * from a View, currentActivity is null and nothing is finished.
     */
    @OnClick(R.id.toolbar_back)
    public void back() {
        if (beforBackBtnCallback != null) {
            beforBackBtnCallback.back(0, null);
        }
        if (currentActivity != null) {
            currentActivity.finish();
        }

    }

    @Bind(R.id.toolbar_back)
    ImageButton back;
    @Bind(R.id.toolbar_title)
    TextView title;
    @Bind(R.id.collect_commit_times)
    TextView collectCommitTimes;//提交次数

    @Bind(R.id.toolbar_action_6)
    TextView action6;
    @Bind(R.id.toolbar_action_7)
    TextView action7;
    @Bind(R.id.toolbar_action_1)
    TextView action1;
    @Bind(R.id.toolbar_action_2)
    TextView action2;
    @Bind(R.id.toolbar_action_0)
    TextView action0;

    /**
     * action3, action4 and action5 are ImageButtons that take drawable resource ids, while
     * action0, action1, action2, action6 and action7 are TextViews that take text.
     */
    @Bind(R.id.toolbar_action_3)
    ImageButton action3;
    @Bind(R.id.toolbar_action_4)
    ImageButton action4;
    @Bind(R.id.toolbar_action_5)
    ImageButton action5;
    @Bind(R.id.toolbar_action_pen)
    ImageButton toolbarActionPen;// 笔
    @Bind(R.id.toolbar_news)
    ImageButton actionLeftImg;//消息
    @Bind(R.id.toolbar_news_num)
    TextView actionLeftNum;//消息数
    @Bind(R.id.toolbar_news_frame) //消息框
            FrameLayout toolbarNewsFrame;
    @Bind(R.id.toolbar_left_text)
    TextView mLeftTvText;
    @Bind(R.id.layout_left_all)
    LinearLayout mLayoutLeft;
    @Bind(R.id.layout_title)
    LinearLayout mLayoutTitle;
    @Bind(R.id.toolbar_title_ic)
    ImageView mImageViewTitle;
    @Bind(R.id.toolbar_title_right)
    TextView toolbartitleright;
    @Bind(R.id.toolbar_left_action_one)
    ImageButton toolbarLeftActionOne;
    @Bind(R.id.toolbar_left_action_two)
    ImageButton toolbarLeftActionTwo;

    public ImageButton getToolbarLeftActionOne() {
        return toolbarLeftActionOne;
    }

    public ImageButton getToolbarLeftActionTwo() {
        return toolbarLeftActionTwo;
    }

    /**
     * Set only by the Activity constructor; whether back() finishes anything depends on it alone.
     */
    private final Activity currentActivity;

    public TextView getAction0() {
        return action0;
    }

    public TextView getAction1() {
        return action1;
    }

    public TextView getAction2() {
        return action2;
    }

    public ImageButton getAction3() {
        return action3;
    }

    public ImageButton getAction4() {
        return action4;
    }

    public TextView getAction6() {
        return action6;
    }

    /**
     * bind must run before anything reads the fields. The Activity is kept so back() can finish
     * it.
     */
    public HeaderView(Activity activity) {
        ButterKnife.bind(this, activity);
        currentActivity = activity;
    }

    /**
     * For a header inside another view. With no Activity, back() only runs the callback.
     */
    public HeaderView(View view) {
        ButterKnife.bind(this, view);
        currentActivity = null;
    }

    /**
     * Called from back() before finishing; back() skips it while it is null.
     */
    private CallBack beforBackBtnCallback;
    private boolean needStart;

    /**
     * Sets the title text directly from the given string; no resource lookup is done.
     */
    public HeaderView setTitle(String resId) {
        title.setText(resId);
        return this;
    }

    public HeaderView setCommitTimes(String commitTimes) {
        collectCommitTimes.setText(commitTimes);
        return this;
    }

    /**
     * Reads the title text currently shown, including text set from the layout rather than through
     * setTitle.
     */
    public String getTitle() {
        return title.getText().toString();
    }

    public HeaderView setTitleImage(int resId) {
        ViewUtils.setGone(mImageViewTitle, false);
        mImageViewTitle.setImageResource(resId);
        return this;
    }

    /**
     * A null listener is ignored rather than clearing the old one, so this cannot detach a
     * listener. The same holds for every listener setter below.
     */
    public HeaderView setImageTitleOnClickListener(View.OnClickListener l) {
        if (l != null) {
            OnClickHelper.setOnClickListener(mImageViewTitle, l);
        }
        return this;
    }

    public HeaderView setLeftText(String content) {
        ViewUtils.setGone(mLeftTvText, false);
        mLeftTvText.setText(content);
        return this;
    }

    /**
     * color is a packed color value passed straight to setTextColor, not a color resource id.
     */
    public HeaderView settoolbartitleright(String content, int color) {
        ViewUtils.setGone(toolbartitleright, false);
        toolbartitleright.setText(content);
        toolbartitleright.setTextColor(color);
        return this;
    }


    /**
     * Besides showing the new icon, this zeroes the padding of the left text, and calling
     * setLeftText afterwards does not restore it.
     */
    public HeaderView setLeftImage(int rid) {
        ViewUtils.setGone(back, false);
        back.setImageResource(rid);
        mLeftTvText.setPadding(0, 0, 0, 0);
        return this;
    }

    public HeaderView setLeftImageOnClickListener(View.OnClickListener l) {
        if (l != null) {
            OnClickHelper.setOnClickListener(back, l);
        }
        return this;
    }

    public HeaderView setLeftlayoutOnClickListener(View.OnClickListener l) {
        if (l != null) {
            OnClickHelper.setOnClickListener(mLayoutLeft, l);
        }
        return this;
    }

    /**
     * The int overloads pass rid to TextView.setText(int), which looks it up as a string resource;
     * the String overloads show the text as given.
     */
    public HeaderView setAction1(int rid) {
        ViewUtils.setGone(action1, false);
        action1.setText(rid);
        return this;
    }

    public HeaderView setAction1OnClickListener(View.OnClickListener l) {
        if (l != null) {
            OnClickHelper.setOnClickListener(action1, l);
        }
        return this;
    }

    public HeaderView setAction2(String rid) {
        ViewUtils.setGone(action2, false);
        action2.setText(rid);
        return this;
    }

    public HeaderView setAction0(String rid) {
        ViewUtils.setGone(action0, false);
        action0.setText(rid);
        return this;
    }

    public HeaderView setAction2OnClickListener(View.OnClickListener l) {
        if (l != null) {
            OnClickHelper.setOnClickListener(action2, l);
        }
        return this;
    }

    public HeaderView setAction0OnClickListener(View.OnClickListener l) {
        if (l != null) {
            OnClickHelper.setOnClickListener(action0, l);
        }
        return this;
    }

    public HeaderView setAction1(String rid) {
        ViewUtils.setGone(action1, false);
        action1.setText(rid);
        return this;
    }

    public HeaderView setAction2(int rid) {
        ViewUtils.setGone(action2, false);
        action2.setText(rid);
        return this;
    }

    public HeaderView setAction0(int rid) {
        ViewUtils.setGone(action0, false);
        action0.setText(rid);
        return this;
    }


    /**
     * Image actions take a drawable resource id and replace the button's image.
     */
    public HeaderView setAction3(int rid) {
        ViewUtils.setGone(action3, false);
        action3.setImageResource(rid);
        return this;
    }

    public HeaderView setAction3OnClickListener(View.OnClickListener l) {
        if (l != null) {
            OnClickHelper.setOnClickListener(action3, l);
        }
        return this;
    }

    public HeaderView setAction4(int rid) {
        ViewUtils.setGone(action4, false);
        action4.setImageResource(rid);
        return this;
    }

    public HeaderView setAction4OnClickListener(View.OnClickListener l) {
        if (l != null) {
            OnClickHelper.setOnClickListener(action4, l);
        }
        return this;
    }

    public HeaderView setAction5(int rid) {
        ViewUtils.setGone(action5, false);
        action5.setImageResource(rid);
        return this;
    }

    public HeaderView setAction5OnclickLIstener(View.OnClickListener l) {
        if (l != null) {
            OnClickHelper.setOnClickListener(action5, l);
        }
        return this;
    }

    public HeaderView setActionPen(int rid) {
        ViewUtils.setGone(toolbarActionPen, false);
        toolbarActionPen.setImageResource(rid);
        return this;
    }

    public HeaderView setActionPenOnclickLIstener(View.OnClickListener l) {
        if (l != null) {
            OnClickHelper.setOnClickListener(toolbarActionPen, l);
        }
        return this;
    }

    public HeaderView setAction6(String text) {
        ViewUtils.setGone(action6, false);
        action6.setText(text);
        return this;
    }

    public HeaderView setAction7(String text) {
        ViewUtils.setGone(action7, false);
        action7.setText(text);
        return this;
    }

    public HeaderView setToolbarLeftActionOne(int rid) {
        ViewUtils.setGone(toolbarLeftActionOne, false);
        toolbarLeftActionOne.setImageResource(rid);
        return this;
    }

    public HeaderView setToolbarLeftActionOneOnclickLIstener(View.OnClickListener l) {
        if (l != null) {
            OnClickHelper.setOnClickListener(toolbarLeftActionOne, l);
        }
        return this;
    }

    /**
     * Sets both the image and the background. A null drawable passed to setBackground removes the
     * background.
     */
    public HeaderView setToolbarLeftActionTwo(int rid, Drawable drawable) {
        ViewUtils.setGone(toolbarLeftActionTwo, false);
        toolbarLeftActionTwo.setImageResource(rid);
        toolbarLeftActionTwo.setBackground(drawable);
        return this;
    }

    public HeaderView setToolbarLeftActionTwoOnclickLIstener(View.OnClickListener l) {
        if (l != null) {
            OnClickHelper.setOnClickListener(toolbarLeftActionTwo, l);
        }
        return this;
    }

    public HeaderView setAction7OnclickLIstener(View.OnClickListener l) {
        if (l != null) {
            OnClickHelper.setOnClickListener(action7, l);
        }
        return this;
    }

    public HeaderView setAction6OnclickLIstener(View.OnClickListener l) {
        if (l != null) {
            OnClickHelper.setOnClickListener(action6, l);
        }
        return this;
    }

    /**
     * 笔上的小圆点，显示与隐藏
     */
    public HeaderView setPenDotShow(boolean show) {
        // Passes the negated show to setGone, so true shows the dot and false hides it.
        ViewUtils.setGone(toolbarPenRed, !show);
        return this;
    }

    /**
     * Hides one action by its view id. Only action0, action1, action2 and action3 are handled. Any
     * other id, such as R.id.toolbar_action_4, falls through the switch and changes nothing.
     * Returns this for chaining.
     */
    public HeaderView gone(int resid) {
        switch (resid) {
            case R.id.toolbar_action_1:
                ViewUtils.setGone(action1, true);
                break;
            case R.id.toolbar_action_2:
                ViewUtils.setGone(action2, true);
                break;
            case R.id.toolbar_action_0:
                ViewUtils.setGone(action0, true);
                break;

            case R.id.toolbar_action_3:
                ViewUtils.setGone(action3, true);
                break;
        }
        return this;
    }

    /***
     * 笔上的小圆点
     */
    @Bind(R.id.toolbar_pen_red)
    ImageView toolbarPenRed;

}
