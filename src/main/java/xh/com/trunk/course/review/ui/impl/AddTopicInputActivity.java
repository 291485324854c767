/*
 * Screen for typing a text question and submitting it. The header's submit action trims the input,
 * uploads it through FileUtil.Uploader, and on success posts an UploadTopicImageEventBus carrying
 * the returned file, the text and its source before closing; cancel just closes. stateUpload
 * blocks a second submit while an upload is running, and both callbacks reset it. The three
 * toolbar icons report connection state, and the network icon takes priority: showing it hides the
 * other two, which are only shown while it is hidden.
 */
package xh.com.trunk.course.review.ui.impl;

import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.xh.common.base.AbstractWsBaseActivity;
import com.xh.common.util.FileUtil;
import com.xh.common.widget.Emojo2InputFilter;
import com.xh.common.widget.HeaderView;
import com.xh.xhcore.common.util.XHLog;

import org.greenrobot.eventbus.EventBus;

import xh.com.trunk.R;
import xh.com.trunk.bean.eventbus.UploadTopicImageEventBus;
import xh.com.trunk.course.review.FileFromWhereCallback;
import xh.com.trunk.course.review.presenter.impl.AddTopicInputPresenter;
import xh.com.trunk.course.review.ui.IAddTopicInputView;

public class AddTopicInputActivity extends AbstractWsBaseActivity<IAddTopicInputView,AddTopicInputPresenter> implements IAddTopicInputView {

    private static final String TAG = "TextQuestion";

    @Bind(R.id.edit)
    EditText editContent;

    @Bind(R.id.toolbar_left_net_bad)
    ImageView netBad;

    @Bind(R.id.toolbar_left_center_bad)
    ImageView centerBad;

    @Bind(R.id.toolbar_left_box_bad)
    ImageView boxBad;

    /**
     * Values of stateUpload; only STATE_UPLOAD_ING blocks the submit action.
     */
    public static final int STATE_UPLOAD_INIT = 0;
    public static final int STATE_UPLOAD_ING = 1;

    int stateUpload = STATE_UPLOAD_INIT;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_edit;
    }

    @Override
    public void initView() {
        HeaderView headerView = new HeaderView(this);
        headerView
                .setLeftText(getResources().getString(R.string.cancel))
                .setLeftlayoutOnClickListener(leftlayoutOnClickListener)
                .setTitle(getResources().getString(R.string.input_text))
                .setAction1(getResources().getString(R.string.submit))
                .setAction1OnClickListener(mAction1OnClickListener);
        // Filters run in array order. The length filter caps the content at 10000 characters and
        // cuts off longer pasted text.
        editContent.setFilters(new InputFilter[] {new Emojo2InputFilter(), new InputFilter.LengthFilter(10000)});
    }

    @Override
    public AddTopicInputPresenter initPresenter() {
        return new AddTopicInputPresenter();
    }

    /**
     * Hides the long-connection icon when the connection is open. When it is closed, the icon is
     * shown only while the network icon is not visible, so a network failure already on screen is
     * not doubled. The null checks let this run while views are unbound.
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
     * Same rule as setWsState, applied to the box icon.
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
     * Shows the network icon and hides the other two so only it is visible; netBad must be bound
     * when this runs.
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
     * Hides only the network icon. The other two stay hidden until the next closed state arrives
     * through setWsState or setBoxState.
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



    private View.OnClickListener mAction1OnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Rejects taps while an upload started by an earlier tap is still pending.
            if (stateUpload == STATE_UPLOAD_ING) {
                showToast("正在上传题目，请稍后");
                return;
            }

            // Trimmed, so whitespace-only input counts as empty and gets the prompt below.
            final String text = editContent.getText().toString().trim();
            if (!TextUtils.isEmpty(text)) {
                showProgress();
                // Set before the upload starts so that repeated taps hit the guard above.
                stateUpload = STATE_UPLOAD_ING;
                new FileUtil.Uploader()
                        .withForceUpload(true)
                        .withCallback(new FileFromWhereCallback() {
                            @Override
                            public void success(Object o, String fromWhere) {
                                stateUpload = STATE_UPLOAD_INIT;
                                hideProgress();
                                // The callback's result is cast to String; the event carries it as
                                // the text content URL.
                                String file = (String) o;
                                XHLog.d(TAG, "0034 file=" + file);
                                UploadTopicImageEventBus event = new UploadTopicImageEventBus();
                                event.setTextContentUrl(file);
                                event.setContent(text);
                                event.setFromWhere(fromWhere);
                                EventBus.getDefault().post(event);
                                finish();
                            }

                            @Override
                            public void fail(String errorTitle, int errorCode, String errorMsg) {
                                // Reset so the user can submit again after the error toast.
                                stateUpload = STATE_UPLOAD_INIT;
                                hideProgress();
                                showToast(errorMsg);
                            }
                        })
                        .upload(text);
            } else {
                showToast(getResources().getString(R.string.input_topic_content));
            }
        }
    };

    private View.OnClickListener leftlayoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };
}
