/*
 * Frame that reports a slide change as motion type 3. Unlike the other frames, it puts its JSON
 * into the bean's json field rather than a byte array, and it adds three raw index values to the
 * inherited page index.
 */
package xh.com.trunk.classroom;

import xh.com.trunk.bean.request.SendMotionReqBean;

public class FramePptSwitch extends AbstractFrame {

	int pptIndexRaw;

	int pptIndexRawSlide;

	int pptIndexRawAnimIndex;

	public int getPptIndexRaw() {
		return pptIndexRaw;
	}

	public void setPptIndexRaw(int pptIndexRaw) {
		this.pptIndexRaw = pptIndexRaw;
	}

	public int getPptIndexRawSlide() {
		return pptIndexRawSlide;
	}

	public void setPptIndexRawSlide(int pptIndexRawSlide) {
		this.pptIndexRawSlide = pptIndexRawSlide;
	}

	public int getPptIndexRawAnimIndex() {
		return pptIndexRawAnimIndex;
	}

	public void setPptIndexRawAnimIndex(int pptIndexRawAnimIndex) {
		this.pptIndexRawAnimIndex = pptIndexRawAnimIndex;
	}

	@Override
	public String toJsonString() {
		return gs.toJson(this);
	}

	@Override
	public SendMotionReqBean getRequestBean() {
		SendMotionReqBean bean = new SendMotionReqBean();
		bean.setIfAll(0); // 由于关系到压缩问题特此说明: 0-非压缩, 1-压缩
		// pptIndex is zero-based, so index 4 goes out as page 5; the three raw fields travel only
		// inside the JSON.
		bean.setIpage(pptIndex + 1);
		bean.setMotionType((byte) 3); // 1-画布,2-笔样式,3-ppt切换,4-动作(用于回放的动作)

		bean.setJson(toJsonString());
		return bean;
	}
}
