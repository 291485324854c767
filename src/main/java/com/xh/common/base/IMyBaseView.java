package com.xh.common.base;

import com.xh.xhcore.common.base.IBaseView;

/**
 * What the app's screens offer their presenters beyond IBaseView: a failed request reported with
 * its code and messages.
 */
public interface IMyBaseView extends IBaseView {

    /**
     * @param code         the error code
     * @param errorMessage the raw message
     * @param appmsg       the message for the user
     * @param httpMsg      the server's message
     */
    void showFailed(int code, String errorMessage, String appmsg, String httpMsg);
}
