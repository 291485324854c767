/*
 * Holds one classroom motion event, which toBytes packs into a little-endian byte frame: the page,
 * the ifAll flag, the motion type byte and then the payload bytes. The json field and the
 * FRAME_TYPE constants are not written by toBytes.
 */
package xh.com.trunk.bean.request;

import com.xh.xhcore.common.util.XHLog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class SendMotionReqBean {
    private static final String TAG = "SendMotion";

    public static final int OP_CODE = 30065;
    public static final byte MOTION_TYPE_SHOOT = 1; //课堂推送照片
    public static final byte MOTION_TYPE_PEN = 2; //画板中动作流
    public static final byte MOTION_TYPE_PPT_SWITCH = 3; //切换PPT中图片
    public static final byte MOTION_TYPE_ACTION_FLOW = 4; //白板中动作流


    public static final int FRAME_TYPE_STREAM = 0; //流模式
    public static final int FRAME_TYPE_RESTORE = 1; //还原模式

    /**
     * ifAll starts at 0 and bArray as an empty array, so toBytes on a fresh bean returns 9 bytes.
     */
    int ifAll = 0;
    byte[] bArray = new byte[0];

    byte motionType;

    int ipage;

    String json;

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public byte getMotionType() {
        return motionType;
    }

    public void setMotionType(byte motionType) {
        this.motionType = motionType;
    }

    public int getIpage() {
        return ipage;
    }

    public void setIpage(int ipage) {
        this.ipage = ipage;
    }

    public int getIfAll() {
        return ifAll;
    }

    public void setIfAll(int ifAll) {
        this.ifAll = ifAll;
    }

    public byte[] getbArray() {
        return bArray;
    }

    public void setbArray(byte[] bArray) {
        this.bArray = bArray;
    }


    public byte[] toBytes() {
        // Size is the payload plus 9 header bytes. A 100-byte payload gives allocate(109), and
        // array() returns exactly those 109 bytes. A null set through setbArray throws
        // NullPointerException at content.length.
        byte[] content = bArray;
        // ipage(4) + ifAll(4) + motionType(1) + content
        ByteBuffer buffer = ByteBuffer.allocate(content.length + 9);
        // The byte order has to be set before the putInt calls; left at big-endian, ipage 1 would
        // be written as 00 00 00 01 instead of 01 00 00 00.
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.putInt(ipage);
        buffer.putInt(ifAll);
        XHLog.d(TAG, String.format("0061 flag ipage=%d ifall=%d", ipage, ifAll));
        buffer.put(motionType);
        buffer.put(content);

        return buffer.array();
    }

}
