/*
 * Request naming whom to remove: the all flag starts false, and memberIds holds the chosen ids
 * packed into one string rather than a list. The no-argument constructor keeps both defaults.
 */
package xh.com.trunk.bean.request;

/**
 * Description: 踢人请求。
 */

public class DelStudentReqBean {
    private boolean all=false;
    private String memberIds;

    public DelStudentReqBean(){}

    public DelStudentReqBean(boolean all, String memberIds){
        this.all = all;
        this.memberIds = memberIds;
    }

    public boolean isAll() {
        return all;
    }

    public void setAll(boolean all) {
        this.all = all;
    }

    public String getMemberIds() {
        return memberIds;
    }

    public void setMemberIds(String memberIds) {
        this.memberIds = memberIds;
    }
}
