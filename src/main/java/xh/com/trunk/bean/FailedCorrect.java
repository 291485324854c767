/*
 * Serializable mutable record of correction content for one questionId. It also holds a stdId, a
 * page index, a correction version, an answer mode, a work page id and a check-info update time.
 * It has no behaviour beyond accessors and the two constructors.
 */
package xh.com.trunk.bean;

import java.io.Serializable;

public class FailedCorrect implements Serializable {
	/**
	 * Changing this value stops instances serialized earlier from deserializing.
	 */
	public static final long serialVersionUID = 0L;
	
    /**
     * Boxed so it can be null; the no-arg constructor leaves it null.
     */
    private Long id;
    private String questionId;
    private String correctContent;
    private int stdId;
    private long checkInfoUpDateTime;
    private int pageIndex;
    private int correctVersion;
    private int stdAnswerMode;
    /**
     * Unlike the int fields around it, this is a long, so callers must not narrow it when passing
     * it on.
     */
    private long workPageid;
    
	/**
	 * Takes all nine fields in declared order. Several adjacent int parameters (pageIndex,
	 * correctVersion, stdAnswerMode) share a type, so swapping them compiles without error.
	 */
	public FailedCorrect(Long id, String questionId, String correctContent,
			int stdId, long checkInfoUpDateTime, int pageIndex,
			int correctVersion, int stdAnswerMode, long workPageid) {
		super();
		this.id = id;
		this.questionId = questionId;
		this.correctContent = correctContent;
		this.stdId = stdId;
		this.checkInfoUpDateTime = checkInfoUpDateTime;
		this.pageIndex = pageIndex;
		this.correctVersion = correctVersion;
		this.stdAnswerMode = stdAnswerMode;
		this.workPageid = workPageid;
	}



	/**
	 * Leaves id and the strings null and every number zero.
	 */
	public FailedCorrect() {
		super();
	}



	public long getWorkPageid() {
		return workPageid;
	}


	public void setWorkPageid(long workPageid) {
		this.workPageid = workPageid;
	}



	public int getStdAnswerMode() {
		return stdAnswerMode;
	}



	public void setStdAnswerMode(int stdAnswerMode) {
		this.stdAnswerMode = stdAnswerMode;
	}



	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getCorrectContent() {
		return correctContent;
	}

	public void setCorrectContent(String correctContent) {
		this.correctContent = correctContent;
	}

	public int getStdId() {
		return stdId;
	}

	public void setStdId(int stdId) {
		this.stdId = stdId;
	}

	public long getCheckInfoUpDateTime() {
		return checkInfoUpDateTime;
	}

	public void setCheckInfoUpDateTime(long checkInfoUpDateTime) {
		this.checkInfoUpDateTime = checkInfoUpDateTime;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public int getCorrectVersion() {
		return correctVersion;
	}



	public void setCorrectVersion(int correctVersion) {
		this.correctVersion = correctVersion;
	}

	public String getQuestionId() {
		return questionId;
	}

    

}
