package com.xh.xhcore.common.base;

/**
 * Marker of every presenter contract.
 */
public interface IBasePresenter {
}
