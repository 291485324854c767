/*
 * Carries only the channel type. A new event has type 0, which is neither channel, until setType
 * is called.
 */
package com.xh.common.eventbus;

/**
 * Asks for a WebSocket channel to be opened again after its heartbeats went unanswered:
 * type 1 is the central channel, type 2 the box channel.
 */
public class WsReConnectEvent {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
