package xh.com.trunk.bean;

import com.xh.common.tcp.RequestCallBack;

/**
 * Mutable request holder for an op code, class id, payload bytes and callback, which can be reset
 * by clearBean and tested by isEmpty.
 */
public class RequestBean {
	private int opCode;
	private String classId;
	private byte[] reqBytes;
	private RequestCallBack callback;

	public int getOpCode() {
		return opCode;
	}

	public void setOpCode(int opCode) {
		this.opCode = opCode;
	}

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public byte[] getReqBytes() {
		return reqBytes;
	}

	public void setReqBytes(byte[] reqBytes) {
		this.reqBytes = reqBytes;
	}

	public RequestCallBack getCallback() {
		return callback;
	}

	public void setCallback(RequestCallBack callback) {
		this.callback = callback;
	}

	/**
	 * After this runs, opCode is -1, classId is empty, and isEmpty reports true.
	 */
	public void clearBean() {
		this.opCode = -1;
		this.classId = "";
		this.reqBytes = null;
		this.callback = null;
	}

	/**
	 * Empty when either callback or reqBytes is null. opCode and classId are not checked, so a
	 * bean with opCode -1 but both of those set counts as non-empty.
	 */
	public boolean isEmpty() {
		if (null == callback || null == reqBytes) {
			return true;
		} else {
			return false;
		}
	}

}
