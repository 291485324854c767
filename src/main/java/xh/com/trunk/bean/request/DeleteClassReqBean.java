/*
 * Carries only the group id, fixed at construction, with no getter or setter.
 */
package xh.com.trunk.bean.request;

/**
 * The custom group to delete (DELETE /custom_classes/{id}).
 */
public class DeleteClassReqBean {
    private int groupId;

    public DeleteClassReqBean(int groupId) {
        this.groupId = groupId;
    }

}
