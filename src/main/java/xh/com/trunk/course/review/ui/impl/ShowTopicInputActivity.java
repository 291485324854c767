/*
 * Edits the text of an existing question: the EditText starts with the "content" extra, and Send
 * uploads the trimmed text and passes the upload result to the presenter. stateUpload blocks a
 * second send until the running upload calls back. Three toolbar icons show network, center and
 * box problems, and the net-bad icon takes precedence: while it is visible, the other two are not
 * shown.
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

import xh.com.trunk.R;
import xh.com.trunk.course.review.FileFromWhereCallback;
import xh.com.trunk.course.review.presenter.impl.AddTopicInputPresenter;
import xh.com.trunk.course.review.ui.IAddTopicInputView;

public class ShowTopicInputActivity extends AbstractWsBaseActivity<IAddTopicInputView, AddTopicInputPresenter> implements IAddTopicInputView {
    private static final String TAG = "TextQuestion";
    private static final int STATE_UPLOAD_INIT = 0;
    private static final int STATE_UPLOAD_ING = 1;
    String content;
    /**
     * Set to STATE_UPLOAD_ING just before an upload starts and back to STATE_UPLOAD_INIT in both
     * upload callbacks, so a failed upload does not lock the Send button.
     */
    int stateUpload = STATE_UPLOAD_INIT;
    @Bind(R.id.edit)
    EditText editContent;
    @Bind(R.id.toolbar_left_net_bad)
    ImageView netBad;
    @Bind(R.id.toolbar_left_center_bad)
    ImageView centerBad;
    @Bind(R.id.toolbar_left_box_bad)
    ImageView boxBad;

    private View.OnClickListener leftlayoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    };
    /**
     * Checks happen in this order: an upload is running, the text is empty after trimming, or the
     * text is unchanged. For example, with original "abc" and input " abc ", the trimmed text
     * equals the original and only the input_new toast is shown. If the extra was missing, content
     * is null, equals returns false and any non-empty text is uploaded.
     */
    private View.OnClickListener sendOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (stateUpload == STATE_UPLOAD_ING) {
                showToast("正在上传题目，请稍后");
                return;
            }
            String text = editContent.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                showToast(getResources().getString(R.string.input_topic_content));
            } else if (text.equals(content)) {
                showToast(getString(R.string.input_new));
            } else {
                showProgress();
                stateUpload = STATE_UPLOAD_ING;
                new FileUtil.Uploader()
                        .withForceUpload(true)
                        .withCallback(new FileFromWhereCallback() {
                            @Override
                            public void success(Object data, String fromWhere) {
                                stateUpload = STATE_UPLOAD_INIT;
                                hideProgress();
                                XHLog.d(TAG, "0034 file=" + (String) data);
                                // The upload result is expected to be a String and goes to the
                                // presenter together with the source that the uploader reports.
                                presenter.updateTextQuestion((String) data, fromWhere);
                            }

                            @Override
                            public void fail(String title, int code, String msg) {
                                stateUpload = STATE_UPLOAD_INIT;
                                hideProgress();
                                showToast(msg);
                            }
                        }).upload(text);
            }
        }
    };

    @Override
    public int getLayoutResId() {
        return R.layout.activity_show_edit;
    }

    @Override
    public void initView() {
        HeaderView headerView = new HeaderView(this);
        headerView.setLeftText(getResources().getString(R.string.back))
                .setLeftlayoutOnClickListener(leftlayoutOnClickListener)
                .setTitle(getResources().getString(R.string.showinput_text));
        headerView.setAction0(getResources().getString(R.string.send)).
                setAction0OnClickListener(sendOnClickListener);
        // Kept so that Send can reject text that has not changed.
        content = getIntent().getStringExtra("content");
        presenter.getIntent(getIntent());
        editContent.setText(content);
        // setFilters replaces any filters the EditText had, applying the emoji filter and a
        // 10000-character cap.
        editContent.setFilters(new InputFilter[]{new Emojo2InputFilter(),new InputFilter.LengthFilter(10000)});

    }

    @Override
    public AddTopicInputPresenter initPresenter() {
        return new AddTopicInputPresenter();
    }

    @Override
    protected void setWsState(boolean connected) {
        if (centerBad != null) {
            if (connected) {
                centerBad.setVisibility(View.GONE);
            } else {
                if (netBad != null && netBad.getVisibility() != View.VISIBLE)
                    centerBad.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void setBoxState(boolean open) {
        if (boxBad != null) {
            if (open) {
                boxBad.setVisibility(View.GONE);
            } else {
                if (netBad != null && netBad.getVisibility() != View.VISIBLE)
                    boxBad.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showNetToast() {
        super.showNetToast();
        netBad.setVisibility(View.VISIBLE);
        if (centerBad != null)
            centerBad.setVisibility(View.GONE);
        if (boxBad != null)
            boxBad.setVisibility(View.GONE);
    }

    @OnClick(R.id.toolbar_left_net_bad)
    public void setNetBad() {
        showNetBadDialog();
    }

    @Override
    public void hideNetToast() {
        super.hideNetToast();
        netBad.setVisibility(View.GONE);
    }
}
