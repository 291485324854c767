/*
 * A BaseBigStroke holding the stroke for one pptIndex of a classId, with a boxed Long id that can
 * be null. Both stroke and savePosition start as empty strings, so with the no-arg constructor
 * beforeSaveStroke and initStroke get non-null values. fullScreen starts false.
 */
package xh.com.trunk.bean;

import java.io.Serializable;

public class ClassPpt extends BaseBigStroke implements Serializable {
	private static final long serialVersionUID = 0L;

	private Long id;
	String classId;
	int pptIndex;
	protected String stroke = "";
	protected String savePosition = "";
	private boolean fullScreen = false;

	@Override
	public String getStroke() {
		return stroke;
	}

	@Override
	public void setStroke(String stroke) {
		this.stroke = stroke;
	}

	public String getSavePosition() {
		return savePosition;
	}

	public void setSavePosition(String savePosition) {
		this.savePosition = savePosition;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public int getPptIndex() {
		return pptIndex;
	}

	public void setPptIndex(int pptIndex) {
		this.pptIndex = pptIndex;
	}

	public ClassPpt() {
	}

	/**
	 * Stores every argument as given; a null stroke passed here makes beforeSaveStroke throw when
	 * it measures the stroke's bytes.
	 */
	public ClassPpt(Long id, String classId, int pptIndex, String stroke,
			String savePosition, boolean fullScreen) {
		this.id = id;
		this.classId = classId;
		this.pptIndex = pptIndex;
		this.stroke = stroke;
		this.savePosition = savePosition;
		this.fullScreen = fullScreen;
	}

	public boolean getFullScreen() {
		return fullScreen;
	}

	public void setFullScreen(boolean fullScreen) {
		this.fullScreen = fullScreen;
	}

}
