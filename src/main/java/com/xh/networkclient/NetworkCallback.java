/*
 * Implemented by callers; id names the connection or request, and param is whatever the reporting
 * code attaches, null from TcpRequest.
 */
package com.xh.networkclient;

/**
 * What a connection or request reports: an event with its code (a positive code on a connection is
 * a failure), received data, and progress.
 */
public interface NetworkCallback {
    void onEvent(int id, int code, String msg, String param);

    void onRecvDate(int id, byte[] data, int dataLen, String param);

    void onProgress(int id, double loadedSize, double fileSize, String param);
}
