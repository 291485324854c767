/*
 * Declares a presenter contract whose single operation requests the class list.
 */
package xh.com.trunk.other.presenter;

public interface IClassPresenter {
    void getClassList();
}
