/*
 * Mutable body for one PPT step pushed in same-vision mode. It carries the course, the position
 * values index, step and trigger, a back flag and a long time value, each set before the object is
 * serialised for sending.
 */
package xh.com.trunk.bean.ws;

/**
 * A PPT step pushed to the students in same-vision mode (message 300022).
 */
public class PptSameVisionOperate {
    /**
     * courseId has a setter but no getter here.
     */
    private String courseId;
    private int index;
    private int step;
    private int trigger;
    /**
     * Defaults to false, so a step built without setBack counts as not going back.
     */
    private boolean back;
    private long tm;

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getTrigger() {
        return trigger;
    }

    public void setTrigger(int trigger) {
        this.trigger = trigger;
    }

    public boolean isBack() {
        return back;
    }

    public void setBack(boolean back) {
        this.back = back;
    }

    public long getTm() {
        return tm;
    }

    public void setTm(long tm) {
        this.tm = tm;
    }
}
