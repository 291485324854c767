/*
 * Carries one int flag telling whether a lesson is running; it starts at 1, equal to ATTEND, until
 * set to DISMISS (0).
 */
package xh.com.trunk.bean.request;

public class AttendClassReqBean {

    public static final int ATTEND = 1; //课时占用
    public static final int DISMISS = 0; //课时未占用

    int iOccupy = 1; // 0:下课 1:上课

    public int getiOccupy() {
        return iOccupy;
    }

    public void setiOccupy(int iOccupy) {
        this.iOccupy = iOccupy;
    }
}
