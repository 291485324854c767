/*
 * A slimmer sibling of BaseActivity: it implements only IBaseView and has no activity registry,
 * EventBus, ButterKnife or network handling. Its screens get just the presenter lifecycle, a
 * reusable plain progress dialog and toasts.
 */
package com.xh.common.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.xh.xhcore.common.base.IBaseView;
import com.xh.xhcore.common.base.XhBasePresenter;

/**
 * Base of the image picker's screens (take, preview, crop): the presenter is made by
 * initPresenter and attached, the layout getLayoutResId is set, then initView finds the views;
 * the presenter is detached in onDestroy.
 */
public abstract class IMGBaseActivity<V extends IBaseView, P extends XhBasePresenter<V>> extends FragmentActivity
        implements IBaseView {
    protected P presenter;
    private ProgressDialog progressDialog;

    public abstract int getLayoutResId();

    public abstract void initView();

    public abstract P initPresenter();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = initPresenter();
        if (presenter != null) {
            // Attached before setContentView, so the presenter must not reach for views until
            // initView has run.
            presenter.attachView((V) this);
        }
        setContentView(getLayoutResId());
        initView();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before teardown so that it does not outlive the screen's window.
        hideProgress();
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public void showProgress(String... msg) {
        if (isFinishing()) {
            return;
        }
        // Created once and reused; later calls only replace the message and show the dialog if it
        // is hidden.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        // Only the first argument is used; without one, the dialog shows no text.
        progressDialog.setMessage(msg.length > 0 && !TextUtils.isEmpty(msg[0]) ? msg[0] : "");
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void requestFailed(String... content) {
        // Extra strings are ignored, and nothing is shown when the first one is missing or empty.
        if (content.length > 0 && !TextUtils.isEmpty(content[0])) {
            showToast(content[0]);
        }
    }
}
