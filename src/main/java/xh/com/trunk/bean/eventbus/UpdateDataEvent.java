/*
 * Holds a load flag and a message; the one-argument constructor keeps msg as the empty string, so
 * getMsg is non-null unless null is passed or set.
 */
package xh.com.trunk.bean.eventbus;

/**
 * 描述：进度更新状态类，用于EventBus监听
 */

public class UpdateDataEvent {

    private boolean isload = false;
    private String msg = "";

    public boolean isload() {
        return isload;
    }

    public void setIsload(boolean isload) {
        this.isload = isload;
    }

    public UpdateDataEvent(boolean load) {
        isload = load;
    }

    public UpdateDataEvent(boolean load, String msg) {
        isload = load;
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
