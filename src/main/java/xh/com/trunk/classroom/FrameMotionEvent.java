/*
 * Collects pointer motion events and sends them as one uncompressed frame of motion type 4, whose
 * byte payload is the frame's own JSON.
 */
package xh.com.trunk.classroom;

import java.util.ArrayList;
import java.util.List;

import xh.com.trunk.bean.request.SendMotionReqBean;
import xh.com.trunk.classroom.ui.impl.SameVisionActivity;

public class FrameMotionEvent extends AbstractFrame {
    List<SameVisionActivity.MotionEvent0> eventList = new ArrayList<>();

    public void addMotionEvent(SameVisionActivity.MotionEvent0 e) {
        eventList.add(e);
    }

    public boolean isEmpty() {
        return eventList.size() < 1;
    }

    @Override
    public String toJsonString() {
        // Gson writes eventList plus the inherited pptIndex and sendTryTimes; the transient gs
        // field is skipped.
        return gs.toJson(this, FrameMotionEvent.class);
    }

    @Override
    public SendMotionReqBean getRequestBean() {
        SendMotionReqBean bean = new SendMotionReqBean();
        bean.setIfAll(0); // 由于关系到压缩问题特此说明: 0-非压缩, 1-压缩
        // The bean page is one-based, so pptIndex 0 is sent as page 1.
        bean.setIpage(pptIndex + 1);
        bean.setMotionType((byte) 4); // 1-画布,2-笔样式,3-ppt切换,4-动作(用于回放的动作)
        // json当作二进制
        bean.setbArray(toJsonString().getBytes());
        return bean;
    }
}
