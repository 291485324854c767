/*
 * Holds the joined id string exactly as given; this class neither splits nor checks it.
 */
package xh.com.trunk.bean.request;

/**
 * Comma separated ids of the students to fetch (POST /students/fetch), e.g. "1,2,3".
 */
public class StudentListBean {
    private String userIds;

    public void setUserIds(String userIds) {
        this.userIds = userIds;
    }
}
