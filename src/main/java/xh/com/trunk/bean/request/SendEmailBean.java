/*
 * Request holding a string class id and an email address, both package-private with public
 * accessors and null until they are set.
 */
package xh.com.trunk.bean.request;

public class SendEmailBean {

    String classId;
    String emailAddress;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }
}
