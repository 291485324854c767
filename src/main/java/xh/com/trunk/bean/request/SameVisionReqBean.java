/*
 * Request whose iAct is JOIN_SAME_VISION (1) or QUIT_SAME_VISION (0), with a page index and a sync
 * flag beside it.
 */
package xh.com.trunk.bean.request;

public class SameVisionReqBean {
    /**
     * Static and mutable, so a single class id is shared by every instance and every caller in the
     * process.
     */
    public static String classId = "";

    public static final int OP_CODE = 30067;
    public static final int JOIN_SAME_VISION = 1;//参加纵览
    public static final int QUIT_SAME_VISION = 0;//退出纵览

    int iAct;
    int ifSynchron;
    int ipage;

    public int getIpage() {
        return ipage;
    }

    public void setIpage(int ipage) {
        this.ipage = ipage;
    }

    public int getIfSynchron() {
        return ifSynchron;
    }

    public void setIfSynchron(int ifSynchron) {
        this.ifSynchron = ifSynchron;
    }

    public int getiAct() {
        return iAct;
    }

    public void setiAct(int iAct) {
        this.iAct = iAct;
    }
}
