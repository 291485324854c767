/*
 * Fragment counterpart of BaseActivity's failure reporting. On attach it captures the host
 * activity, the arguments and an optional MyListener, and it drops those references on detach.
 */
package com.xh.common.base;

import android.app.Activity;
import android.os.Bundle;

import android.content.Context;

import com.xh.common.util.CommonDialogUtil;
import com.xh.view.TipDialogHelper;
import com.xh.xhcore.common.base.IBaseView;
import com.xh.xhcore.common.base.XhBaseFragment;
import com.xh.xhcore.common.base.XhBasePresenter;

/**
 * Base of the app's presenter-driven fragments (XhBaseFragment), which also report failed
 * requests and hand row actions to a hosting activity that is a MyListener.
 */
public abstract class BaseFragment<V extends IBaseView, P extends XhBasePresenter<V>> extends XhBaseFragment<V, P>
        implements IMyBaseView {
    protected MyListener listener;
    /** The hosting activity while attached. */
    protected Activity activity;
    /** The fragment's arguments. */
    protected Bundle b;

    /**
     * Row actions the hosting activity handles: type says what kind of row, code is its id.
     */
    public interface MyListener {
        void add(int type, long code);

        void delete(int type, long code);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
        b = getArguments();
        // A host that is not a MyListener leaves listener null, so callers must check it before
        // use.
        if (context instanceof MyListener) {
            listener = (MyListener) context;
        }
    }

    @Override
    public void onDetach() {
        // Cleared so that a detached fragment holds no reference to the activity it has left.
        listener = null;
        activity = null;
        super.onDetach();
    }

    @Override
    public void showFailed(int code, String errorMessage, String appmsg, String httpMsg) {
        // Calls getActivity instead of using the cached field; after detach this returns null, and
        // that null is passed to the dialog helpers as is.
        if (!TipDialogHelper.showTipDialog(getActivity(), code, "", httpMsg)) {
            CommonDialogUtil.showDialogOrToast(getActivity(), "", code, appmsg);
        }
    }
}
