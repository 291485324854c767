/*
 * Receives a single open or closed flag through isOpen.
 */
package xh.com.trunk.course.review.ui;

public interface IWsCallback {

    void isOpen(boolean isOpen);
}
