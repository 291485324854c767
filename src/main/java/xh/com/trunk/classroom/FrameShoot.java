/*
 * Frame that sends a canvas snapshot as motion type 1. Its motion events, stroke string and stroke
 * style are serialized to JSON, and the bytes are compressed before being placed in the bean. It
 * is the only frame here that sets the compressed flag to 1.
 */
package xh.com.trunk.classroom;

import com.xh.xhcore.common.util.XHLog;
import com.lannenor.aarrepo.utils.ZipUtil;

import java.io.IOException;
import java.util.List;

import xh.com.trunk.bean.request.SendMotionReqBean;
import xh.com.trunk.classroom.ui.impl.SameVisionActivity;

public class FrameShoot extends AbstractFrame {

    private static final String TAG = "FrameShoot";
    /**
     * Left null until setMotionEvent0s is called; Gson omits null fields by default, so the JSON
     * then has no event list.
     */
    private List<SameVisionActivity.MotionEvent0> motionEvent0s;
    String stroke = "";
    FramePenStyle.StrokeStyle strokeStyle = new FramePenStyle.StrokeStyle();

    public List<SameVisionActivity.MotionEvent0> getMotionEvent0s() {
        return motionEvent0s;
    }

    public void setMotionEvent0s(List<SameVisionActivity.MotionEvent0> motionEvent0s) {
        this.motionEvent0s = motionEvent0s;
    }

    public String getStroke() {
        return stroke;
    }

    public void setStroke(String stroke) {
        this.stroke = stroke;
    }

    public FramePenStyle.StrokeStyle getStrokeStyle() {
        return strokeStyle;
    }

    public void setStrokeStyle(FramePenStyle.StrokeStyle strokeStyle) {
        this.strokeStyle = strokeStyle;
    }

    @Override
    public String toJsonString() {
        return gs.toJson(this);
    }

    @Override
    public SendMotionReqBean getRequestBean() {
        XHLog.d(TAG, "0061 shoot frame 请求创建");
        SendMotionReqBean bean = new SendMotionReqBean();
        bean.setIfAll(1); // 由于关系到压缩问题特此说明: 0-非压缩, 1-压缩
        bean.setIpage(pptIndex + 1);
        //  压缩
        String json = toJsonString();
        byte[] bytes;
        // If compression throws IOException, the trace is printed and setbArray is skipped. The
        // bean is still returned with its page and motion type set.
        try {
            bytes = ZipUtil.gzipCompress(json.getBytes());
            bean.setbArray(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        }
        bean.setMotionType((byte) 1); // 1-画布,2-笔样式,3-ppt切换,4-动作(用于回放的动作)
        return bean;
    }
}
