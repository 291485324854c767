/*
 * Presenter contract for the third tab, declaring no methods.
 */
package xh.com.trunk.tabthree.presenter;

public interface ITabThreePresenter {
}
