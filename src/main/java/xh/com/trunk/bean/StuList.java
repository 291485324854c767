/*
 * Mutable student-list record built on BaseEntity. It holds a nullable Long id, a primitive stdId,
 * user and school fields that are all Strings apart from the int iUserType, and an int index. The
 * index is exposed only as getI and setI. The string form of a record is just sUserName, and
 * nothing in the class validates or links the fields.
 */
package xh.com.trunk.bean;

/**
 * 学生列表
 */
public class StuList extends BaseEntity {

    /**
     * Boxed so it can be null; stdId below is a primitive long that defaults to 0.
     */
    private Long id;
    private long stdId;
    /**
     * iUserId and iSchoolId are held as String, not as numbers.
     */
    private String iUserId;
    private String sUserName;
    private int iUserType;
    private String sUserSex;
    private String sGrade;
    private String sPortrait;
    private String sMotherPhone;
    private String sFatherPhone;
    private String sOtherPhone;
    private String iSchoolId;
    private String sSchoolName;
    private int index;


    /**
     * Copies all fourteen arguments into the fields of the same name, in declaration order.
     */
    public StuList(Long id, long stdId, String iUserId, String sUserName, int iUserType, String sUserSex, String sGrade, String sPortrait, String sMotherPhone, String sFatherPhone, String sOtherPhone, String iSchoolId, String sSchoolName, int index) {
        this.id = id;
        this.stdId = stdId;
        this.iUserId = iUserId;
        this.sUserName = sUserName;
        this.iUserType = iUserType;
        this.sUserSex = sUserSex;
        this.sGrade = sGrade;
        this.sPortrait = sPortrait;
        this.sMotherPhone = sMotherPhone;
        this.sFatherPhone = sFatherPhone;
        this.sOtherPhone = sOtherPhone;
        this.iSchoolId = iSchoolId;
        this.sSchoolName = sSchoolName;
        this.index = index;
    }

    /**
     * Leaves every reference null and stdId, iUserType and index at 0.
     */
    public StuList() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setStdId(long stdId) {
        this.stdId = stdId;
    }

    public String getIUserId() {
        return iUserId;
    }

    public void setIUserId(String iUserId) {
        this.iUserId = iUserId;
    }

    public String getSUserName() {
        return sUserName;
    }

    public void setSUserName(String sUserName) {
        this.sUserName = sUserName;
    }

    public int getIUserType() {
        return iUserType;
    }

    public void setIUserType(int iUserType) {
        this.iUserType = iUserType;
    }

    public String getSUserSex() {
        return sUserSex;
    }

    public void setSUserSex(String sUserSex) {
        this.sUserSex = sUserSex;
    }

    public String getSGrade() {
        return sGrade;
    }

    public void setSGrade(String sGrade) {
        this.sGrade = sGrade;
    }

    public String getSPortrait() {
        return sPortrait;
    }

    public void setSPortrait(String sPortrait) {
        this.sPortrait = sPortrait;
    }

    public String getSMotherPhone() {
        return sMotherPhone;
    }

    public void setSMotherPhone(String sMotherPhone) {
        this.sMotherPhone = sMotherPhone;
    }

    public String getSFatherPhone() {
        return sFatherPhone;
    }

    public void setSFatherPhone(String sFatherPhone) {
        this.sFatherPhone = sFatherPhone;
    }

    public String getSOtherPhone() {
        return sOtherPhone;
    }

    public void setSOtherPhone(String sOtherPhone) {
        this.sOtherPhone = sOtherPhone;
    }

    public String getISchoolId() {
        return iSchoolId;
    }

    public void setISchoolId(String iSchoolId) {
        this.iSchoolId = iSchoolId;
    }

    public String getSSchoolName() {
        return sSchoolName;
    }

    public void setSSchoolName(String sSchoolName) {
        this.sSchoolName = sSchoolName;
    }

    /**
     * Returns only sUserName, so an unset name prints as "null" in string concatenation.
     */
    @Override
    public String toString() {
        return sUserName;
    }

    /**
     * The getter and setter for index are named getI and setI rather than after the field.
     */
    public int getI() {
        return index;
    }

    public void setI(int index) {
        this.index = index;
    }

    public long getStdId() {
        return stdId;
    }
}
