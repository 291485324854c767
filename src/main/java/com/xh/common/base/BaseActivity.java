/*
 * Shared lifecycle scaffolding for screens. It provides a static registry of live activities,
 * progress dialogs that are created lazily and reused, and a network flag that stops the loss
 * toast from repeating. Subclasses supply the layout, view setup and presenter, plus the two
 * channel-state hooks the WebSocket base calls. Feedback to presenters (failure dialogs, toasts
 * and progress) is implemented here for IMyBaseView.
 */
package com.xh.common.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Toast;

import com.xh.common.tcp.TimeoutEvent;
import com.xh.common.util.CommonDialogUtil;
import com.xh.common.util.NetWorkUtils;
import com.xh.common.widget.CustomProgressDialog;
import com.xh.view.TipDialogHelper;
import com.xh.xhcore.common.base.IBaseView;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.zalnerex.service.control.ControlServer;

import xh.com.trunk.R;
import xh.com.trunk.other.ui.ActivityController;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the app's presenter-driven screens: the presenter is made by initPresenter and attached
 * to the screen, the layout getLayoutResId is set and bound by ButterKnife, the screen is
 * registered on the default EventBus, then initView runs. onDestroy undoes these in reverse.
 * Every open screen is kept in a list so closeAllActivity can close them all. The network state
 * at the start, and as posted in TimeoutEvent, reaches showNetToast / hideNetToast.
 */
public abstract class BaseActivity<V extends IBaseView, P extends XhBasePresenter<V>> extends FragmentActivity
        implements IMyBaseView {
    /**
     * Static and strongly held: each created screen stays listed until its onDestroy removes it or
     * closeAllActivity clears the list.
     */
    private static final List<Activity> ACTIVITIES = new ArrayList<>();
    protected P presenter;
    private ProgressDialog progressDialog;
    private ProgressDialog fullProgressDialog;
    /**
     * True once the loss toast has been shown, until the network is reported good again.
     */
    private boolean netBad;
    /** Set once the screen is destroyed, for work still running after it. */
    protected boolean destroied;
    /** Crop requests started by the screen and not yet answered. */
    protected int aCount;

    public abstract int getLayoutResId();

    public abstract void initView();

    public abstract P initPresenter();

    /**
     * The central WebSocket channel opened (true) or closed (false).
     */
    protected abstract void setWsState(boolean open);

    /**
     * The classroom box channel opened (true) or closed (false).
     */
    protected abstract void setBoxState(boolean open);

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added first, before any setup, so the list holds the screen for its whole life until
        // onDestroy.
        ACTIVITIES.add(this);
        presenter = initPresenter();
        if (presenter != null) {
            // The presenter is attached before the layout and views exist, so it must not touch
            // views until initView has run.
            presenter.attachView((V) this);
        }
        setContentView(getLayoutResId());
        // Binding must follow setContentView, because ButterKnife looks up the annotated views in
        // the inflated layout.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initView();
        // the network state at the start, before any TimeoutEvent tells of a change
        if (NetWorkUtils.isNetworkAvailable(this)) {
            // When the network is unavailable nothing happens here; netBad stays false, so the
            // first bad TimeoutEvent still shows the toast.
            hideNetToast();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume, so ActivityController points at the screen most recently brought to
        // the front.
        ActivityController.setCurrentActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Set first, so any work that checks destroied sees it before the teardown below runs.
        destroied = true;
        // Dialogs are dismissed before the window goes away; a dialog left showing would leak the
        // activity's window.
        hideProgress();
        hideFullProgress();
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
        if (presenter != null) {
            presenter.detachView();
        }
        ACTIVITIES.remove(this);
        super.onDestroy();
    }

    /**
     * The device-control check of the platform: when the app's package is in a curfew or a
     * blocked period (or about to be), the control dialog is shown and true is returned, and the
     * caller must not go on.
     */
    public boolean isEnforce() {
        return ControlServer.getInstance().checkControlAndShow(this, getPackageName(), null);
    }

    /**
     * Finishes every open screen of the app.
     */
    public static void closeAllActivity() {
        // Iterates over a copy, so the list can change while screens are being finished without
        // breaking the loop.
        for (Activity activity : new ArrayList<>(ACTIVITIES)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        ACTIVITIES.clear();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkStateChanged(TimeoutEvent event) {
        // A good event resets the flag without showing anything; a bad one shows the toast only
        // for the first event in a run of bad ones.
        if (event.isGood()) {
            hideNetToast();
        } else {
            showNetToast();
        }
    }

    /**
     * The network was lost: tells the user once until it is back.
     */
    public void showNetToast() {
        if (!netBad) {
            netBad = true;
            showToast(getString(R.string.xh_common_net_lost));
        }
    }

    public void hideNetToast() {
        netBad = false;
    }

    @Override
    public void showFailed(int code, String errorMessage, String appmsg, String httpMsg) {
        // The tip dialog is tried first with the server message. Only when it declines the code is
        // the generic dialog-or-toast shown with the user message.
        if (!TipDialogHelper.showTipDialog(this, code, "", httpMsg)) {
            CommonDialogUtil.showDialogOrToast(this, "", code, appmsg);
        }
    }

    @Override
    public void showProgress(String... msg) {
        // Skipped while finishing, so no dialog opens on a screen that is going away.
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(this, "", R.drawable.progress_loading);
            progressDialog.setCancelable(false);
        }
        // Only the first message is used; without one, the dialog shows no text.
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

    /**
     * A progress over the whole screen, on the background colour given as "#AARRGGBB".
     */
    public void showFullProgress(String title, String color) {
        if (isFinishing()) {
            return;
        }
        if (fullProgressDialog == null) {
            fullProgressDialog = new ProgressDialog(this);
            fullProgressDialog.setCancelable(false);
        }
        fullProgressDialog.setMessage(title);
        // Unlike showProgress, this calls show even when the dialog is already showing, then
        // stretches the window to fill the screen.
        fullProgressDialog.show();
        fullProgressDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // parseColor throws IllegalArgumentException for text it cannot read, for example when the
        // '#' is missing.
        fullProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor(color)));
    }

    public void hideFullProgress() {
        if (fullProgressDialog != null && fullProgressDialog.isShowing()) {
            fullProgressDialog.dismiss();
        }
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void requestFailed(String... content) {
        if (content.length > 0 && !TextUtils.isEmpty(content[0])) {
            showToast(content[0]);
        }
    }
}
