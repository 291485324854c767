/*
 * Pairs an opCode int with a json string, set only through setters; the defaults are 0 and null.
 */
package xh.com.trunk.bean.eventbus;

public class SendEvent {

    int opCode;

    String json;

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
}
