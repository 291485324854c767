/*
 * Holds one integer fromFlag, 0 until set; the class defines no named values for it.
 */
package xh.com.trunk.bean.eventbus;

/**
 * description：作答对应的上一个fragment,pptfragment传递的bean
 */

public class PptFromEvent {
    private int fromFlag;

    public int getFromFlag() {
        return fromFlag;
    }

    public void setFromFlag(int fromFlag) {
        this.fromFlag = fromFlag;
    }
}
