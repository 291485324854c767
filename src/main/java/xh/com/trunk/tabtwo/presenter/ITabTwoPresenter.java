/*
 * Presenter contract for the second tab, declaring no methods.
 */
package xh.com.trunk.tabtwo.presenter;

public interface ITabTwoPresenter {
}
