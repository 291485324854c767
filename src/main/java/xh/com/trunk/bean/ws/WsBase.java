/*
 * Read-only envelope of a channel message, with getters only; its content stays a raw string that
 * needs a parse of its own.
 */
package xh.com.trunk.bean.ws;

/**
 * A message of the WebSocket channel: cmd, content ct (a WsBaseContent JSON for most cmds), sender id.
 */
public class WsBase {
    private int cmd;
    private String ct;
    private String from;

    public int getCmd() {
        return cmd;
    }

    public String getCt() {
        return ct;
    }

    public String getFrom() {
        return from;
    }
}
