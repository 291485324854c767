/*
 * Request body that lists students to add and students to remove, each by id and name, in two
 * lists of their own nested types. Each setter replaces a whole list. The two nested types hold
 * the same two fields, so their JSON looks the same, and only the list an entry sits in tells an
 * addition from a removal.
 */
package xh.com.trunk.bean.request;

import java.util.List;

/**
 * Students added to and removed from a custom group (PATCH /custom_classes/{id}/members).
 */
public class AddOrRemoveGroupStuReqBean {
    /**
     * Neither list has a getter, and either list stays null if its setter is never called.
     */
    private List<AddStuListBean> addStuList;
    private List<DeleteStuListBean> deleteStuList;

    public void setAddStuList(List<AddStuListBean> addStuList) {
        this.addStuList = addStuList;
    }

    public void setDeleteStuList(List<DeleteStuListBean> deleteStuList) {
        this.deleteStuList = deleteStuList;
    }

    /**
     * An entry is filled either through the two-argument constructor or through the no-argument
     * constructor and the setters.
     */
    public static class AddStuListBean {
        private long userId;
        private String userName;

        public AddStuListBean() {
        }

        /**
         * userId is a long, while GroupStus and GroupChangeOutput give members as Integer, so ids
         * taken from them widen without loss.
         */
        public AddStuListBean(long userId, String userName) {
            this.userId = userId;
            this.userName = userName;
        }

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }

    /**
     * Same shape as AddStuListBean, but with no getUserId.
     */
    public static class DeleteStuListBean {
        private long userId;
        private String userName;

        public DeleteStuListBean() {
        }

        public DeleteStuListBean(long userId, String userName) {
            this.userId = userId;
            this.userName = userName;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }
}
