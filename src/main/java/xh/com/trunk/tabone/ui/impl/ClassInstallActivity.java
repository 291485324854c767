/*
 * Lets the user rename or delete a class. The header's back area acts as save: it sends a changed
 * name to the presenter. The delete action asks for confirmation first. Presenter results come
 * back through onSuccess, onError and onChangeSuccess. These post "DelSuccess" or "ChangeSuccess"
 * on EventBus for ClassInfoActivity and then close this screen.
 */
package xh.com.trunk.tabone.ui.impl;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.xh.common.base.AbstractWsBaseActivity;
import com.xh.common.db.DbUtil;
import com.xh.common.widget.AlertDeleteDialog;
import com.xh.common.widget.Emojo2InputFilter;
import com.xh.common.widget.HeaderView;
import com.xh.xhcore.common.util.XHLog;

import org.greenrobot.eventbus.EventBus;

import xh.com.trunk.R;
import xh.com.trunk.bean.StuGroup;
import xh.com.trunk.bean.eventbus.MessageEvent;
import xh.com.trunk.tabone.presenter.impl.ClassInstallPresenter;
import xh.com.trunk.tabone.ui.IClassInstallView;

/**
 * 班级设置
 */
public class ClassInstallActivity extends AbstractWsBaseActivity<IClassInstallView, ClassInstallPresenter> implements IClassInstallView {

    // 从前一个页面接收的班级对象
    private StuGroup bean;
    private HeaderView mHeaderView;
    @Bind(R.id.et_class_name)
    EditText etClassName;
    @Bind(R.id.toolbar_left_net_bad)
    ImageView netBad;
    @Bind(R.id.toolbar_left_center_bad)
    ImageView centerBad;//距服务器断开连接
    @Bind(R.id.toolbar_left_box_bad)
    ImageView boxBad;//龙魂断开连接
    @Override
    public int getLayoutResId() {
        return R.layout.activity_class_install;
    }

    @Override
    public void initView() {
        // The group comes straight from the intent extra and is not re-read from the database.
        bean = (StuGroup) getIntent().getSerializableExtra("bean");
        mHeaderView = new HeaderView(this);
        // The left area shows a back icon and a save label. Its listener saves, so leaving this
        // way submits any edit.
        mHeaderView.setTitle("设置")
                .setLeftImage(R.drawable.iv_back).setLeftText(getString(R.string.group_save)).setLeftlayoutOnClickListener(mLeftlayoutOnClickListener)
                .setAction3(R.drawable.btn_delete_set).setAction3OnClickListener(mAction3OnClickListener);
        etClassName.setText(bean.getGroupDesc());
        // Puts the cursor after the current name so typing continues at the end.
        etClassName.setSelection(bean.getGroupDesc().length());
        etClassName.addTextChangedListener(mAddTextChangedListener);
        // The filters are set after the initial text, so they apply to later edits: no emoji and
        // at most 16 characters.
        etClassName.setFilters(new InputFilter[]{new Emojo2InputFilter(), new InputFilter.LengthFilter(16)});
    }

    @Override
    public ClassInstallPresenter initPresenter() {
        return new ClassInstallPresenter();
    }
    /**
     * 删除成功
     */
    @Override
    public void onSuccess() {
        // Runs after the server confirms deletion. The local row goes first, then "DelSuccess"
        // tells ClassInfoActivity to close as well.
        DbUtil.getStuGroupService().delete(bean);
        MessageEvent messageEvent = new MessageEvent();
        messageEvent.setMessage("DelSuccess");
        EventBus.getDefault().post(messageEvent);
        finish();

    }

    @Override
    public void onError(String msg) {
        showToast(getResources().getString(R.string.net_error_info) + msg);
    }

    /**
     * 更改班级名称成功
     */
    @Override
    public void onChangeSuccess() {
        Bundle bundle = new Bundle();
        // The new name travels under the key "ChangeSuccess", which ClassInfoActivity reads to
        // retitle its header.
        bundle.putString("ChangeSuccess", etClassName.getText().toString());
        MessageEvent messageEvent = new MessageEvent();
        messageEvent.setBundle(bundle);
        messageEvent.setMessage("ChangeSuccess");
        EventBus.getDefault().post(messageEvent);
        finish();

    }

    /***************************点击事件*************************************/
    //保存
    private View.OnClickListener mLeftlayoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Three outcomes. A blank name after trimming gets a toast. A name that differs from
            // the stored one goes to the presenter. An unchanged one just closes the screen. For
            // example, " A班 " trims to "A班", matching a stored "A班", so the screen closes without
            // a request.
            String etClassNameText = etClassName.getText().toString().trim();
            if (TextUtils.isEmpty(etClassNameText)) {
                showToast("班级名称不能为空");
            } else if (!TextUtils.isEmpty(etClassNameText) && !etClassNameText.equals(bean.getGroupDesc())) {
                presenter.changeClassName(bean.getGroupId(), etClassNameText);
            } else {
                finish();
            }
        }
    };
    //删除本班级
    private View.OnClickListener mAction3OnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Deletion waits for the dialog's confirm button. The cancel listener does nothing
            // itself.
            new AlertDeleteDialog(ClassInstallActivity.this).builder()
                    .setPrompt(R.mipmap.bg_caution)
                    .setMsg("确认删除" + bean.getGroupDesc() + "吗？")
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    })
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The result returns through onSuccess or onError.
                            presenter.deleteClass(bean.getGroupId());
                        }
                    }).show();
        }
    };

    /**
     * 输入变化监听器
     */
    private TextWatcher mAddTextChangedListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // The watcher only logs each edit stage and does not change the text.
            XHLog.d("beforeTextChanged", "s" + s + " , start" + start + " , count" + count + " , after" + after);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            XHLog.d("onTextChanged", "s" + s + " , start" + start + " , count" + count);
        }

        @Override
        public void afterTextChanged(Editable s) {
            XHLog.d("afterTextChanged", "s" + s);
        }
    };

    /**************************************网络监测************************************************/
    @Override
    protected void setWsState(boolean open) {
        // centerBad appears on a closed socket only while netBad is hidden, so the general network
        // icon has priority.
        if (centerBad != null) {
            if (open)
                centerBad.setVisibility(View.GONE);
            else if (netBad != null && netBad.getVisibility() != View.VISIBLE)
                centerBad.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void setBoxState(boolean open) {
        // Same priority rule as setWsState, for the box icon.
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
        // Showing the network-down icon hides the two narrower icons.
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
        // The narrower icons are not restored here; they reappear only on the next false state
        // report.
        netBad.setVisibility(View.GONE);
    }

    @OnClick(R.id.toolbar_left_net_bad)
    public void setNetBad() {
        // Runs when the net-bad icon is tapped, through the binder's click handler.
        showNetBadDialog();
    }
}
