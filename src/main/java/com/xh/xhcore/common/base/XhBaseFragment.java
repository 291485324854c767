/*
 * The fragment itself is the IBaseView its presenter drives, with one reusable progress dialog and
 * toasts that do nothing once no activity is attached.
 */
package com.xh.xhcore.common.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

/**
 * Base of the presenter-driven fragments: the presenter is made by initPresenter and attached in
 * onCreate, the view is inflated from layoutId and bound by ButterKnife, then getBundleData and
 * initView run; the presenter is detached in onDestroy.
 */
public abstract class XhBaseFragment<V extends IBaseView, P extends XhBasePresenter<V>> extends Fragment
        implements IBaseView {
    protected P presenter;
    private ProgressDialog progressDialog;

    protected abstract int layoutId();

    protected abstract void getBundleData();

    protected abstract void initView();

    public abstract P initPresenter();

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = initPresenter();
        if (presenter != null) {
            // Unchecked cast: the subclass must itself implement V, and nothing checks it here.
            presenter.attachView((V) this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        View view = inflater.inflate(layoutId(), container, false);
        ButterKnife.bind(this, view);
        // Runs after binding, so both hooks find the bound views set, and the bundle data is read
        // before initView uses it.
        getBundleData();
        initView();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views, since the fragment can outlive its view on the back stack.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        // Closes a showing dialog before the presenter detaches, so none stays on the activity.
        hideProgress();
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public void showProgress(String... msg) {
        // A detached fragment shows nothing.
        if (getActivity() == null) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            // Not cancelable, so only hideProgress closes it.
            progressDialog.setCancelable(false);
        }
        // Example: showProgress() shows an empty message and showProgress("Loading") shows
        // Loading; any further texts are ignored.
        progressDialog.setMessage(msg.length > 0 && !TextUtils.isEmpty(msg[0]) ? msg[0] : "");
        // A second call while it is showing only changes the text.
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
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void requestFailed(String... content) {
        // Only the first text becomes a toast; no text, or an empty first one, shows nothing.
        if (content.length > 0 && !TextUtils.isEmpty(content[0])) {
            showToast(content[0]);
        }
    }
}
