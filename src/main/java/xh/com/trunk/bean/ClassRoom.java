package xh.com.trunk.bean;

/**
 * Mutable serializable record for a class room: identifiers, create and update times, student and
 * group id strings, presentation location and sync flags, and a subject string. It has only
 * accessors, and no rule links one field to another.
 */
public class ClassRoom extends BaseEntity {

	private String courseId;
	private int userId; // 用户
	private long createTime;
	private String classIdChn;
	private String classDesc;
	private long updateTime;
	/**
	 * Plain int status with no range enforced by this class.
	 */
	private int signStatus;
	private int stdTotalNum;
	private boolean copyFlag;

	/**
	 * Each id list is kept as a single string. This class neither splits nor validates it, so the
	 * format is fixed wherever the string is written and read.
	 */
	private String groupIdList;
	private String stdIdList;
	private String allStudentId;
	/**
	 * pptUrl and pptPath default to empty strings under the no-arg constructor, while the full
	 * constructor stores whatever it receives, including null.
	 */
	private String pptUrl = "";
	private String pptPath = "";
	private boolean needSyncPPT;
	/**
	 * An int rather than a boolean, so it can carry more than two values; nothing here limits its
	 * range.
	 */
	private int uploadedPptFlag;
	private boolean microCourse;
	
	private String subject;

	public ClassRoom() {
	}

	/**
	 * Assigns all eighteen fields in declared order. Neighbouring parameters often share a type
	 * (runs of Strings, the two long times, several booleans), so swapped arguments compile
	 * without any error.
	 */
	public ClassRoom(String courseId, int userId, long createTime,
			String classIdChn, String classDesc, long updateTime,
			int signStatus, int stdTotalNum, boolean copyFlag,
			String groupIdList, String stdIdList, String allStudentId,
			String pptUrl, String pptPath, boolean needSyncPPT,
			int uploadedPptFlag, boolean microCourse,String subject) {
		super();
		this.courseId = courseId;
		this.userId = userId;
		this.createTime = createTime;
		this.classIdChn = classIdChn;
		this.classDesc = classDesc;
		this.updateTime = updateTime;
		this.signStatus = signStatus;
		this.stdTotalNum = stdTotalNum;
		this.copyFlag = copyFlag;
		this.groupIdList = groupIdList;
		this.stdIdList = stdIdList;
		this.allStudentId = allStudentId;
		this.pptUrl = pptUrl;
		this.pptPath = pptPath;
		this.needSyncPPT = needSyncPPT;
		this.uploadedPptFlag = uploadedPptFlag;
		this.microCourse = microCourse;
		this.subject = subject;
	}

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
 

	public String getClassIdChn() {
		return classIdChn;
	}

	public void setClassIdChn(String classIdChn) {
		this.classIdChn = classIdChn;
	}

	public String getClassDesc() {
		return classDesc;
	}

	public void setClassDesc(String classDesc) {
		this.classDesc = classDesc;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public int getSignStatus() {
		return signStatus;
	}

	public void setSignStatus(int signStatus) {
		this.signStatus = signStatus;
	}

	public int getStdTotalNum() {
		return stdTotalNum;
	}

	public void setStdTotalNum(int stdTotalNum) {
		this.stdTotalNum = stdTotalNum;
	}

	/**
	 * Only a get-prefixed accessor exists for copyFlag, unlike needSyncPPT and microCourse below,
	 * which have both forms.
	 */
	public boolean getCopyFlag() {
		return copyFlag;
	}

	public void setCopyFlag(boolean copyFlag) {
		this.copyFlag = copyFlag;
	}

	public String getGroupIdList() {
		return groupIdList;
	}

	public void setGroupIdList(String groupIdList) {
		this.groupIdList = groupIdList;
	}

	public String getStdIdList() {
		return stdIdList;
	}

	public void setStdIdList(String stdIdList) {
		this.stdIdList = stdIdList;
	}

	public String getAllStudentId() {
		return allStudentId;
	}

	public void setAllStudentId(String allStudentId) {
		this.allStudentId = allStudentId;
	}

	public String getPptUrl() {
		return pptUrl;
	}

	public void setPptUrl(String pptUrl) {
		this.pptUrl = pptUrl;
	}

	public String getPptPath() {
		return pptPath;
	}

	public void setPptPath(String pptPath) {
		this.pptPath = pptPath;
	}

	public int getUploadedPptFlag() {
		return uploadedPptFlag;
	}

	public void setUploadedPptFlag(int uploadedPptFlag) {
		this.uploadedPptFlag = uploadedPptFlag;
	}

	/**
	 * isNeedSyncPPT and getNeedSyncPPT read the same field, so code that looks up either naming
	 * form finds it.
	 */
	public boolean isNeedSyncPPT() {
		return needSyncPPT;
	}

	public void setNeedSyncPPT(boolean needSyncPPT) {
		this.needSyncPPT = needSyncPPT;
	}

	public boolean getNeedSyncPPT() {
		return needSyncPPT;
	}

	/**
	 * isMicroCourse and getMicroCourse likewise read one field.
	 */
	public boolean isMicroCourse() {
		return microCourse;
	}

	public void setMicroCourse(boolean microCourse) {
		this.microCourse = microCourse;
	}

	public boolean getMicroCourse() {
		return microCourse;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}
	

}
