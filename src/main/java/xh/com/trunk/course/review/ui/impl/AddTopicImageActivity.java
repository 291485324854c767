/*
 * Screen for picking or shooting topic images, paging through them and submitting them; the
 * presenter does the work. initView reads the checkImage mode and opens image capture.
 * onActivityResult passes selection and crop results, with the pager and arrow views, to the
 * presenter. Submitting runs the presenter on a background TaskThread, guarded by the static
 * status flag; the back key during a submit interrupts that thread and resets the flag. The
 * toolbar indicators follow the same precedence as the audio screen: the general network icon
 * hides the other two.
 */
package xh.com.trunk.course.review.ui.impl;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.xh.common.base.AbstractWsBaseActivity;

import xh.com.trunk.R;
import xh.com.trunk.course.review.presenter.impl.AddTopicImagePresenter;
import xh.com.trunk.course.review.ui.IAddTopicImageView;

public class AddTopicImageActivity extends AbstractWsBaseActivity<IAddTopicImageView, AddTopicImagePresenter> implements IAddTopicImageView {
    /**
     * Request codes that onActivityResult uses to tell a crop result from an image-selection
     * result.
     */
    public final static int REQUEST_CROP = 10005;
    public final static int REQUEST_SELECT_IMAGE = 10002;
    @Bind(R.id.next_right)
    ImageView right;
    @Bind(R.id.next_left)
    ImageView left;
    @Bind(R.id.add)
    ImageView addige;
    @Bind(R.id.viewpager)
    ViewPager viewPager;
    @Bind(R.id.ll)
    LinearLayout linearLayout;
    @Bind(R.id.image_back)
    ImageView imageback;
    @Bind(R.id.edit)
    TextView edit;
    @Bind(R.id.submit)
    TextView submit;
    @Bind(R.id.course_toolbar_net_bad)
    ImageView netBad;
    @Bind(R.id.toolbar_left_center_bad)
    ImageView centerBad;
    @Bind(R.id.toolbar_left_box_bad)
    ImageView boxBad;
    AddTopicImagePresenter presenter;
    private int checkImageState;
    /**
     * Static, so the value is shared by every instance and outlives an activity. back(), onKeyDown
     * and onDestroy reset it to 0; TaskThread never does.
     */
    public static int status = 0;//0表示可以点击，1点了提交，不可以操作，返回可以终止
    private TaskThread submitThread;

    static {
        // Loads the native "webp" library when the class is first initialised; if it is missing,
        // UnsatisfiedLinkError is thrown at that point.
        System.loadLibrary("webp");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode first and only then on requestCode; unmatched combinations are
        // ignored.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case REQUEST_SELECT_IMAGE:
                        // initView runs before initData, so the pager and arrows are set up before
                        // the selected data is loaded into them.
                        presenter.initView(viewPager, right, left);
                        presenter.initData(viewPager, this, data, linearLayout, right, left, addige);
                        break;
                    case REQUEST_CROP:
                        presenter.corpData(viewPager, this, data, linearLayout, right, left, addige);
                        break;
                }
                break;
            case Activity.RESULT_CANCELED:
                // Cancelling the image selection closes the screen, while cancelling a crop leaves
                // it open.
                if (requestCode == REQUEST_SELECT_IMAGE) {
                    finish();
                }
                break;
            // A result code of -10001 carries an error message under the "data" extra. It is
            // appended to the network error text and shown only when non-empty.
            case -10001:
                String msg = data.getStringExtra("data");
                if (!TextUtils.isEmpty(msg)) {
                    showToast(getResources().getString(R.string.net_error_info) + msg);
                }
                break;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_image;
    }

    @OnClick(R.id.submit)
    public void setSubmit() {
        // In state 0 it shows progress, starts one TaskThread and sets status to 1. In state 1 it
        // only shows a wait toast. Any other value does nothing.
        switch (status) {
            case 0:
                showProgress();
                submitThread = new TaskThread();
                submitThread.start();
                status = 1;
                break;
            case 1:
                showToast(getResources().getString(R.string.hold_on_net));
                break;
        }
    }

    @OnClick(R.id.image_back)
    public void back() {
        // Resetting to 0 first allows a new submit after the image is taken again.
        status = 0;
        presenter.cameraAgin(this);
    }

    @OnClick(R.id.edit)
    public void setEdit() {
        presenter.editBuilder(this);
    }

    @Override
    public void initView() {
        // Defaults to 0 when the extra is absent; the same value is later passed to submitBuilder.
        checkImageState = getIntent().getIntExtra("checkImage", 0);
        presenter.setUseMode(checkImageState);
        presenter.cameraImage(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        status = 0;
    }

    @Override
    public AddTopicImagePresenter initPresenter() {
        presenter = new AddTopicImagePresenter();
        presenter.setView(this);
        return presenter;
    }


    public void add(View v) {
        presenter.cameraImage(AddTopicImageActivity.this);
    }

    public void nextright(View v) {
        presenter.setRightCurIndex(right, left);
    }

    public void nextleft(View v) {
        presenter.setLeftCurIndex(left, right);
    }


    @Override
    public void finshAcitivity() {
        finish();
    }


    @Override
    protected void setWsState(boolean success) {
        if (centerBad != null) {
            if (success) {
                centerBad.setVisibility(View.GONE);
            } else {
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
        if (centerBad != null) centerBad.setVisibility(View.GONE);
        if (boxBad != null) boxBad.setVisibility(View.GONE);
    }

    @Override
    public void hideNetToast() {
        super.hideNetToast();
        netBad.setVisibility(View.GONE);
    }

    @OnClick(R.id.course_toolbar_net_bad)
    public void setNetBad() {
        showNetBadDialog();
    }

    /**
     * 用于取消圈选保存
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Applies only while a submit is in progress. interrupt() only takes effect where the
        // thread checks for interruption, such as the sleep in run(). The key is then still passed
        // to the superclass as usual.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && status == 1) {
            status = 0;
            submitThread.interrupt();
            submitThread = null;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Runs the presenter's submitBuilder off the UI thread and then pauses for 100 ms. An
     * interruption during that pause is caught and printed, and the thread then ends.
     */
    class TaskThread extends Thread {
        @Override
        public void run() {
            presenter.submitBuilder(checkImageState);
            try {
                sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
