/*
 * Holds an opCode, a json string and a classId; unlike PushEvent's string classId, this one is a
 * long that defaults to 0.
 */
package xh.com.trunk.bean.eventbus;

public class RefreshEvent {

    int opCode;
    String json;
    long classId;

    public int getOpCode() {
        return opCode;
    }

    public void setOpCode(int opCode) {
        this.opCode = opCode;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public long getClassId() {
        return classId;
    }
}
