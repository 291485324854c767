/*
 * Login screen: the button reads both fields, trims them, and passes them to LoginPresenter
 * together with this activity as the Context. When the presenter reports success, onSuccess sends
 * one TCP request, opens SplashActivityActivity and finishes this screen, so pressing back does
 * not return to login.
 */
package xh.com.trunk.tabfour.ui.impl;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;

import com.xh.common.base.BaseActivity;
import com.xh.common.tcp.RequestCallBack;
import com.xh.common.tcp.TcpReq;
import com.xh.xhcore.common.util.XHActivityUtil;
import com.xh.xhcore.common.util.XHLog;

import java.util.Map;

import xh.com.trunk.R;
import xh.com.trunk.other.ui.impl.SplashActivityActivity;
import xh.com.trunk.tabfour.presenter.impl.LoginPresenter;
import xh.com.trunk.tabfour.ui.ILoginView;

public class LoginActivity extends BaseActivity<ILoginView, LoginPresenter> implements ILoginView {

    private static final String TAG = "Login";


    @Bind(R.id.name_et)
    EditText mNameEt;
    @Bind(R.id.pwd_et)
    EditText mPwdEt;
    @Bind(R.id.login_bt)
    Button mLoginBt;


    /**
     * 登录按钮点击的Listener
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Trimming means input made only of spaces counts as empty in the presenter's check.
            String mUserName = mNameEt.getText().toString().trim();
            String mUserPwd = mPwdEt.getText().toString().trim();
            presenter.login(LoginActivity.this, mUserName, mUserPwd);
        }
    };

    @Override
    public int getLayoutResId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        // Both fields start with fixed text, so pressing the button without typing submits those
        // values.
        mNameEt.setText("demo_user");
        mPwdEt.setText("PASSWORD_PLACEHOLDER");

        //登录点击的监听
        mLoginBt.setOnClickListener(mOnClickListener);
    }

    @Override
    public LoginPresenter initPresenter() {
        return new LoginPresenter();
    }


    @Override
    public void onSuccess() {
        // 登录成功后发送心跳请求
        TcpReq.request(30001, "", "{}", new RequestCallBack() {
            @Override
            public void success(Map<String, Object> obj, int index, int count, String data) {
                XHLog.d(TAG, "> heart");
            }

            @Override
            public void failed(int errorCode, String errorStr) {

            }
        });

        XHActivityUtil.startActivity(this, SplashActivityActivity.class);
        finish();
    }

    /**
     * The connection-state hooks from BaseActivity do nothing on this screen.
     */
    @Override
    protected void setWsState(boolean open) {

    }

    @Override
    protected void setBoxState(boolean open) {

    }
    @Override
    public void showToast(String content){
        super.showToast(content);
    }

}
