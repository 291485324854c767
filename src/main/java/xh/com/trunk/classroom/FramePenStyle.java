/*
 * Frame that sends the current pen style as motion type 2, with its JSON as an uncompressed byte
 * payload. StrokeStyle holds input type, color and line type as small integer codes. It starts at
 * normal pen, red and curve, and counts how many setter calls have changed it.
 */
package xh.com.trunk.classroom;

import xh.com.trunk.bean.request.SendMotionReqBean;

public class FramePenStyle extends AbstractFrame {

    // 默认style
    public StrokeStyle strokeStyle = new StrokeStyle();

    @Override
    public String toJsonString() {
        // Serializes strokeStyle together with the inherited page index and retry count; Gson does
        // not write the static code constants inside StrokeStyle.
        return gs.toJson(this);
    }

    @Override
    public SendMotionReqBean getRequestBean() {
        SendMotionReqBean bean = new SendMotionReqBean();
        bean.setIfAll(0); // 由于关系到压缩问题特此说明: 0-非压缩, 1-压缩
        bean.setIpage(pptIndex + 1);
        bean.setMotionType((byte) 2); // 1-画布,2-笔样式,3-ppt切换,4-动作(用于回放的动作)
        // json当作二进制
        bean.setbArray(toJsonString().getBytes());
        return bean;
    }


    public static class StrokeStyle {
        public static final int COLOR_RED = 1; // 画笔颜色: 1=红
        public static final int COLOR_ORANGE = 2; //画笔颜色: 2=橙
        public static final int COLOR_BLUE = 3;   //画笔颜色: 3=蓝
        public static final int LINE_CURVE = 1;      // 笔线类型: 1=曲线
        public static final int LINE_BEE = 2;        //笔线类型: 2=短蜂蜜笔(直线,虚线,箭头)
        public static final int LINE_DASH = 3;       //笔线类型: 3=长蜂蜜笔(直线,虚线,箭头)
        public static final int LINE_ARROW = 4;      //笔线类型: 4=箭头
        public static final int INPUT_PEN = 1; // 输入类型: 1=普通画笔
        int inputType = INPUT_PEN; // 输入类型: 1=普通画笔
        int color = COLOR_RED; // 画笔颜色: 1=红,2=橙,3=蓝
        int lineType = LINE_CURVE; // 笔线类型: 1=曲线,2=短蜂蜜笔(直线,虚线,箭头),3=长蜂蜜笔(直线,虚线,箭头),4=箭头
        /**
         * Every setter increments this, even when the new value equals the old one, so three
         * setColor calls give 3. It is a plain instance field, so Gson writes it into the JSON.
         */
        int setCount = 0;

        public StrokeStyle() {
        }

        public int getInputType() {
            return inputType;
        }

        public void setInputType(int inputType) {
            this.inputType = inputType;
            setCount++;
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
            setCount++;
        }

        public int getLineType() {
            return lineType;
        }

        public void setLineType(int lineType) {
            this.lineType = lineType;
            setCount++;
        }
    }
}
