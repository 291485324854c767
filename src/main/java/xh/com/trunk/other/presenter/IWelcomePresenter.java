/*
 * Welcome presenter contract; it declares no operations, so implementers owe nothing.
 */
package xh.com.trunk.other.presenter;

public interface IWelcomePresenter {

}
