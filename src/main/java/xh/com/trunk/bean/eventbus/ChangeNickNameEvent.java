/*
 * Carries one new nickname string, set at construction and replaceable through its setter; no null
 * or empty check is made.
 */
package xh.com.trunk.bean.eventbus;

public class ChangeNickNameEvent {
    private String newNickName;

    public ChangeNickNameEvent(String newNickName) {
        this.newNickName = newNickName;
    }

    public String getNewNickName() {
        return newNickName;
    }

    public void setNewNickName(String newNickName) {
        this.newNickName = newNickName;
    }
}
