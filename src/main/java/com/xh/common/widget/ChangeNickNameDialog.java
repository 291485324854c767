/*
 * Dialog for editing a nickname: onCreate binds the views, limits the input, and pre-fills and
 * selects the old name. onClick then does one of three things: it dismisses, it shows an error
 * toast and stays open, or it posts a ChangeNickNameEvent on the default EventBus and dismisses.
 * The old name passed to the constructor is the value the new one must differ from.
 */
package com.xh.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xh.common.util.WatcherText;
import com.xh.view.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import xh.com.trunk.R;
import xh.com.trunk.bean.eventbus.ChangeNickNameEvent;

public class ChangeNickNameDialog extends Dialog {
    /**
     * Matches, in a fixed order, runs of CJK ideographs, lowercase letters, uppercase letters,
     * digits, hyphens, underscores and whitespace, each optional: "张aB1" matches as a whole, "Ba"
     * does not, and the empty string does.
     */
    public static final String SPECIEL_CODE = "[\u4e00-\u9fa5]*[a-z]*[A-Z]*\\d*-*_*\\s*";
    @Bind(R.id.dialog_change_name)
    EditText dialogChangeName;
    @Bind(R.id.dialog_cancel)
    TextView dialogCancel;
    @Bind(R.id.dialog_sure)
    TextView dialogSure;

    private String oldNickName;

    private String newNickName;

    public ChangeNickNameDialog(Context context, String oldNickName) {
        super(context, R.style.type_dialog);
        this.oldNickName = oldNickName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_change_nick_name);
        ButterKnife.bind(this);
        //限制最大输入的个数和特殊符号和表情
        dialogChangeName.addTextChangedListener(new WatcherText(10, dialogChangeName));
        // LengthFilter caps the text at 20 characters, on top of the watcher added above.
        dialogChangeName.setFilters(new InputFilter[]{new Emojo2InputFilter(Emojo2InputFilter.IS_TITLE_EMOJO),new InputFilter.LengthFilter(20)});


        if (!TextUtils.isEmpty(oldNickName)) {
            dialogChangeName.setText(oldNickName);
            dialogChangeName.selectAll();
        }
    }

    @OnClick({R.id.dialog_cancel, R.id.dialog_sure})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_cancel:
                dismiss();
                break;
            case R.id.dialog_sure:
                // Only ASCII spaces are removed, so " a b " becomes "ab"; the empty check and the
                // comparison with the old name both use this stripped value.
                newNickName = dialogChangeName.getText().toString().replaceAll(" ", "");
                if (TextUtils.isEmpty(newNickName)) {
                    ToastUtil.showShort(getContext(), "新昵称不能为空！");
                    // break skips dismiss, so the dialog stays open for another try.
                    break;
                }
                if (newNickName.equals(oldNickName)) {
                    ToastUtil.showShort(getContext(), "请输入新的昵称！");
                    break;
                } else {
                    EventBus.getDefault().post(new ChangeNickNameEvent(newNickName));
                }
                dismiss();
                break;
        }
    }
}
