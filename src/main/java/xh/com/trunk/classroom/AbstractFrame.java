/*
 * Base type for classroom frames. create maps a SameVisionActivity.State to one of four subclasses
 * and stamps its page index, and each subclass builds its own JSON and SendMotionReqBean. The Gson
 * instance, the retry counter and the page index are inherited by every subclass.
 */
package xh.com.trunk.classroom;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import xh.com.trunk.bean.request.SendMotionReqBean;
import xh.com.trunk.classroom.ui.impl.SameVisionActivity;

public abstract class AbstractFrame {
    /**
     * Marked transient so Gson leaves the Gson instance itself out when a frame serializes itself.
     */
    protected transient Gson gs = new GsonBuilder().create();
    int sendTryTimes = 0;

    int pptIndex = 0;

    public static AbstractFrame create(SameVisionActivity.State state, int pptIndex) {
        AbstractFrame frame = null;
        switch (state) {
            case MOTION:
                frame = new FrameMotionEvent();
                break;
            case SHOOT:
                frame = new FrameShoot();
                break;
            case PPT_SWITCH:
                frame = new FramePptSwitch();
                break;
            case PEN:
                frame = new FramePenStyle();
                break;
            default:
                break;
        }
        // States other than MOTION, SHOOT, PPT_SWITCH and PEN fall to the default branch and end
        // here with an exception; a null state already fails at the switch.
        if (frame == null) {
            throw new RuntimeException("错误的state");
        }
        frame.pptIndex = pptIndex;
        return frame;
    }

    /**
     * 创建请求的Bean
     */
    public abstract SendMotionReqBean getRequestBean();

    public abstract String toJsonString();

    public int getPptIndex() {
        return pptIndex;
    }

    public void setPptIndex(int pptIndex) {
        this.pptIndex = pptIndex;
    }

    public int getSendTryTimes() {
        return sendTryTimes;
    }

    public void setSendTryTimes(int sendTryTimes) {
        this.sendTryTimes = sendTryTimes;
    }
}
