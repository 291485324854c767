/*
 * Envelope for an outgoing channel message. pushRedo sets msgType and the payload JSON string,
 * then serialises the whole object as the message text.
 */
package xh.com.trunk.bean.ws;

/**
 * Content of a WebSocket message: its type (WsConstants) and the payload JSON.
 */
public class WsBaseContent {
    private String msgType;
    private String payload;

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }
}
