/*
 * Plain holder for a student's iUserId, sUserName, sGrade, iSchoolId and sSchoolName, all strings.
 * It has only the implicit no-arg constructor, so every field starts null until a setter fills it.
 */
package xh.com.trunk.bean;

public class StudentInfo {
    private String iUserId;
    private String sUserName;
    private String sGrade;
    private String iSchoolId;
    private String sSchoolName;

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

    public String getSGrade() {
        return sGrade;
    }

    public void setSGrade(String sGrade) {
        this.sGrade = sGrade;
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
}
