/*
 * Declares the connect, disconnect, send and reconnect-signal operations shared by TCP connection
 * objects.
 */
package com.xh.common.tcp;

import java.io.IOException;

public interface Connectable {
    int connect() throws IOException;

    int disconnect() throws IOException;

    int send(byte[] dataWriteTo, int writeLen);

    //todo 无用接口需要清理
    void onReceive();

    void signalConnect();


    void signalConnectWithoutBlock();
}
