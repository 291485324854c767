/*
 * Ties the screen lifecycle to WebSocket status reporting. Two callback objects, one per channel,
 * are registered with the WsUtil singleton on resume and removed on pause. Each moves onto the UI
 * thread before calling the subclass's abstract state setters. Subclasses also inherit an empty
 * click handler and a one-button network-loss dialog.
 */
package com.xh.common.base;

import android.view.View;

import android.app.Dialog;

import com.xh.common.eventbus.WsReConnectEvent;
import com.xh.common.util.WsUtil;
import com.xh.view.TipDialogHelper;
import com.xh.view.XHAlertDialog;
import com.xh.xhcore.common.base.IBaseView;
import com.xh.xhcore.common.base.XhBasePresenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xh.com.trunk.R;
import xh.com.trunk.course.review.ui.IWsCallback;

/**
 * Base of the course and screen-share screens, which show the state of the WebSocket link: while
 * such a screen is in front, WsUtil reports the central and the box channel to setWsState and
 * setBoxState (on the main thread), starting with their state at that moment. When the
 * heartbeats of a channel go unanswered (WsReConnectEvent), the channel is closed, so that
 * WsUtil opens it again.
 */
public abstract class AbstractWsBaseActivity<V extends IBaseView, P extends XhBasePresenter<V>> extends BaseActivity<V, P>
        implements View.OnClickListener {

    /**
     * The screen's own click handler, where it has one (bound by its ViewBinder).
     */
    @Override
    public void onClick(View view) {
    }

    /**
     * Kept as a field so that onPause can compare its identity with the callback WsUtil currently
     * holds.
     */
    private final IWsCallback centerCallback = new IWsCallback() {
        @Override
        public void isOpen(final boolean isOpen) {
            // runOnUiThread lets isOpen be called from any thread while setWsState still changes
            // views on the main thread; when already on it, the call runs at once.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setWsState(isOpen);
                }
            });
        }
    };

    private final IWsCallback boxCallback = new IWsCallback() {
        @Override
        public void isOpen(final boolean isOpen) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setBoxState(isOpen);
                }
            });
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        WsUtil.getInstance().setIwsCallback(centerCallback);
        WsUtil.getInstance().setBoxCallback(boxCallback);
        // Shows the current state right away rather than waiting for a callback; a client that
        // does not exist yet counts as closed.
        setWsState(WsUtil.getCenterClient() != null && WsUtil.getCenterClient().isOpen());
        setBoxState(WsUtil.getBoxClient() != null && WsUtil.getBoxClient().isOpen());
    }

    @Override
    protected void onPause() {
        // Clears the callbacks only if this screen still owns them. If another screen has already
        // registered its own, they stay in place; the box callback follows the central check.
        if (WsUtil.getInstance().getIwsCallback() == centerCallback) {
            WsUtil.getInstance().setIwsCallback(null);
            WsUtil.getInstance().setBoxCallback(null);
        }
        super.onPause();
    }

    /**
     * Delivered because BaseActivity registers every screen on the default EventBus in onCreate;
     * the handler runs on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWsReConnect(WsReConnectEvent event) {
        // Type 1 closes the central channel and type 2 the box channel; any other value is
        // ignored.
        if (event.getType() == 1) {
            WsUtil.closeCenter();
        } else if (event.getType() == 2) {
            WsUtil.closeBox();
        }
    }

    /**
     * Tells the user that the network is lost.
     */
    public void showNetBadDialog() {
        // All three dialog actions only dismiss it, so the dialog is purely informational.
        TipDialogHelper.showNoNegativeDialog(this, getString(R.string.xh_common_net_bad_title),
                getString(R.string.xh_common_net_bad), getString(R.string.xh_view_tip_ok),
                new XHAlertDialog.DialogActionListener() {
                    @Override
                    public void onNegativeAction(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onPositiveAction(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onReportAction(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
    }
}
