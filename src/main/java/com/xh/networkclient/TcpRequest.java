/*
 * Keeps one socket per connection id in a concurrent map, shared by the caller's threads for send
 * and disConnect and by a daemon reader thread per connection. connect registers the socket before
 * its reader starts. The reader loops, framing packets until the stream fails, then removes and
 * closes the socket. send writes raw bytes, so the caller builds the header itself.
 */
package com.xh.networkclient;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * TCP connections to the push server. Each packet starts with its op code and its whole length
 * (header included) as little-endian ints; a reader thread hands each whole packet to the
 * connection's callback, and a lost connection is reported as an event with code 1.
 */
public class TcpRequest {
    private static final TcpRequest INSTANCE = new TcpRequest();
    private static final int CONNECT_TIMEOUT_MS = 5000;
    /**
     * Cap on one packet's length field, 16 MiB; a larger value, or one below the 8-byte header,
     * ends the connection as a failure.
     */
    private static final int MAX_PACKET = 16 * 1024 * 1024;
    /**
     * Starts at 1 so that 0 stays free as connect's failure value.
     */
    private final AtomicInteger nextId = new AtomicInteger(1);
    private final Map<Integer, Socket> sockets = new ConcurrentHashMap<>();

    public static TcpRequest getInstance() {
        return INSTANCE;
    }

    /**
     * Connects and starts reading; the connection's id (1 or more), or 0 when it could not connect.
     */
    public int connect(String ip, int port, String param, final NetworkCallback callback) {
        // Returns 0 before any socket opens; otherwise connect blocks for up to
        // CONNECT_TIMEOUT_MS, so it belongs off the main thread.
        if (ip == null || port <= 0) {
            return 0;
        }
        final Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(ip, port), CONNECT_TIMEOUT_MS);
        } catch (IOException e) {
            closeQuietly(socket);
            return 0;
        }
        final int id = nextId.getAndIncrement();
        // Registered before the reader starts, so a reader that fails at once still finds its id
        // and reports the loss.
        sockets.put(id, socket);
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                read(id, socket, callback);
            }
        }, "tcp-read-" + id);
        // Daemon, so a reader blocked on a silent connection does not keep the process from
        // exiting.
        reader.setDaemon(true);
        reader.start();
        return id;
    }

    private void read(int id, Socket socket, NetworkCallback callback) {
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            byte[] head = new byte[8];
            while (true) {
                // Blocks until 8 bytes arrive; a peer that closes makes readFully throw
                // EOFException, an IOException, which ends the loop.
                in.readFully(head);
                // The length sits at offset 4. Example: header bytes 05 00 00 00 0C 00 00 00 give
                // op code 5 and length 12, so 4 body bytes follow.
                int len = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN).getInt(4);
                if (len < head.length || len > MAX_PACKET) {
                    throw new IOException("bad packet length " + len);
                }
                byte[] packet = new byte[len];
                // The header is copied in front, so the callback gets the whole packet from its op
                // code on, and dataLen equals the array's length.
                System.arraycopy(head, 0, packet, 0, head.length);
                in.readFully(packet, head.length, len - head.length);
                if (callback != null) {
                    callback.onRecvDate(id, packet, len, null);
                }
            }
        } catch (IOException e) {
            // a connection closed by disConnect is not reported
            if (sockets.remove(id) != null && callback != null) {
                callback.onEvent(id, 1, "连接断开: " + e.getMessage(), null);
            }
            // Closed whether or not the loss was reported.
            closeQuietly(socket);
        }
    }

    /**
     * Writes the first len bytes of data; 0 when written, -1 when not.
     */
    public int send(int id, byte[] data, int len, String param) {
        // An unknown id, or one already removed by disConnect or a lost connection, gives -1
        // without writing.
        Socket socket = sockets.get(id);
        if (socket == null) {
            return -1;
        }
        try {
            OutputStream out = socket.getOutputStream();
            // Locked on the socket so two threads sending on one connection cannot interleave
            // their bytes.
            synchronized (socket) {
                out.write(data, 0, len);
                out.flush();
            }
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    public void disConnect(int id) {
        // Closing the socket makes the reader's blocked read throw; with the entry already gone,
        // the reader ends without an event.
        Socket socket = sockets.remove(id);
        if (socket != null) {
            closeQuietly(socket);
        }
    }

    private static void closeQuietly(Socket socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }
}
