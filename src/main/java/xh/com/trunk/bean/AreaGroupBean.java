/*
 * Mutable pair of two int fields, type and stdId, set through the constructor or the setters;
 * neither value is checked, so any int is accepted.
 */
package xh.com.trunk.bean;

public class AreaGroupBean {

	private int type;
	private int stdId;

	public AreaGroupBean() {
		super();
	}

	public AreaGroupBean(int type, int stdId) {
		super();
		this.type = type;
		this.stdId = stdId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getStdId() {
		return stdId;
	}

	public void setStdId(int stdId) {
		this.stdId = stdId;
	}

}
