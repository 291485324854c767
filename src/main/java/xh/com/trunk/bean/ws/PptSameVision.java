/*
 * Plain bean holding a course id and an integer sameVision value, with no validation or derived
 * state.
 */
package xh.com.trunk.bean.ws;

public class PptSameVision {

	private String courseId;

	private int sameVision;

	public int getSameVision() {
		return sameVision;
	}

	public void setSameVision(int sameVision) {
		this.sameVision = sameVision;
	}

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

}
