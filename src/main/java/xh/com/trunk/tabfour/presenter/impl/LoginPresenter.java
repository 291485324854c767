/*
 * Checks login input, hands it to LoginModel, and turns the model's result into a call on the
 * login view. login stores the Context first because the error callback later reads string
 * resources through it. An empty user name or password stops before the model is called and shows
 * a toast instead.
 */
package xh.com.trunk.tabfour.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.xh.xhcore.common.base.XhBasePresenter;

import xh.com.trunk.R;
import xh.com.trunk.tabfour.model.ILoginModel;
import xh.com.trunk.tabfour.model.impl.LoginModel;
import xh.com.trunk.tabfour.presenter.ILoginPresenter;
import xh.com.trunk.tabfour.ui.ILoginView;

public class LoginPresenter  extends XhBasePresenter<ILoginView> implements ILoginPresenter {

    /**
     * Set by login and read by onError; it stays null until login runs.
     */
    Context context;

    /**
     * 登陆的Listener回调
     */
    private ILoginModel.OnLoginFinishedListener mOnLoginFinishedListener = new ILoginModel.OnLoginFinishedListener() {

        @Override
        public void onSuccess() {
            if (mView != null) {
                mView.onSuccess();
            }
        }

        @Override
        public void onError(String msg) {
            if (mView != null) {
                mView.showToast(context.getResources().getString(R.string.net_error_info) + msg);
            }
        }

    };

    /**
     * Model层
     */
    private LoginModel mLoginModel = new LoginModel();

    public void login(Context context, String userName, String userPwd){
        this.context=context;
        // The name is checked before the password, so when both are empty only the missing-name
        // message appears.
        if (TextUtils.isEmpty(userName)) {
            mView.showToast(context.getResources().getString(R.string.id_no_null));
        }else {
            if (TextUtils.isEmpty(userPwd)) {
                mView.showToast(context.getResources().getString(R.string.password_no_null));
                return;
            }
            mLoginModel.login(context, userName, userPwd, mOnLoginFinishedListener);
        }
    }
}
