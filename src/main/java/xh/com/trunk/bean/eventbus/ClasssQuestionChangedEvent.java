/*
 * Holds one class id string; there is no constructor, so it stays null until setClassId runs.
 */
package xh.com.trunk.bean.eventbus;

/**
 * <p>Description: 用于通知异步板作答界面刷新，质疑通过题目后告知</p>
 */
public class ClasssQuestionChangedEvent {

    String classId;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }
}
