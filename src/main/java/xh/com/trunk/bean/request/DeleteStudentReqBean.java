/*
 * Same shape as DelStudentReqBean: an all flag that starts false and member ids packed into one
 * string. The no-argument constructor keeps those defaults for filling through setters.
 */
package xh.com.trunk.bean.request;

public class DeleteStudentReqBean {
    private boolean all=false;
    private String memberIds;

    public DeleteStudentReqBean(){}

    public DeleteStudentReqBean(boolean all, String memberIds){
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
