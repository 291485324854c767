/*
 * attachView and detachView are the whole lifecycle; XhBaseFragment calls them in onCreate and
 * onDestroy, so subclass code must check mView for null.
 */
package com.xh.xhcore.common.base;

/**
 * A presenter holds its screen as mView from attachView until detachView, so callbacks that
 * arrive after the screen is gone find mView null.
 */
public class XhBasePresenter<V extends IBaseView> implements IBasePresenter {
    public V mView;

    public void attachView(V view) {
        this.mView = view;
    }

    public void detachView() {
        this.mView = null;
    }
}
