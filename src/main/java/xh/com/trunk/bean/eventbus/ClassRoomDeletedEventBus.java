/*
 * Holds one class id string, which stays null until setClassId is called, since there is no
 * constructor.
 */
package xh.com.trunk.bean.eventbus;

/**
 * Board上删除班级后，通知离线板加载下一个班级的授课课程
 */
public class ClassRoomDeletedEventBus {

    String classId;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }
}
