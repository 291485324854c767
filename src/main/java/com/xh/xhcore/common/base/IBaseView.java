/*
 * Callbacks a presenter makes on its screen.
 */
package com.xh.xhcore.common.base;

/**
 * What every screen offers its presenter.
 */
public interface IBaseView {
    /**
     * msg may hold no text; XhBaseFragment then shows the dialog with an empty message.
     */
    void showProgress(String... msg);

    void hideProgress();

    void showToast(String msg);

    /**
     * A request failed; content is what to tell the user, the first text first.
     */
    void requestFailed(String... content);
}
