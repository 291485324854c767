/*
 * Request carrying a new nickname and a long school id; nickName is package-private and schoolId
 * private, and both are reached through accessors.
 */
package xh.com.trunk.bean.request;

public class SetNickNameBean {
    String nickName;
    private long schoolId;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public long getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(long schoolId) {
        this.schoolId = schoolId;
    }
}
