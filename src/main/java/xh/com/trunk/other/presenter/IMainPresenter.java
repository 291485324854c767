/*
 * Main-screen presenter contract: paged classroom loading with refresh flag, plus
 * doublePressedClickExist.
 */
package xh.com.trunk.other.presenter;

public interface IMainPresenter {
    void obtainClassRoom(boolean refresh, int page, int totalClassroomNum, int typeforward,String clazzIds);


    void doublePressedClickExist();
}
