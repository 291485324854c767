/*
 * Lazily created singleton that joins a multicast group on port 10002 in a background thread and
 * reads datagrams until stopped. Each payload goes to a listener, plus a second callback when it
 * differs from the previous one, and the sender gets a fixed reply on port 8083.
 * initMultiCastClient starts the thread guarded by executeTag. stopListener clears that flag and
 * closes the socket, which breaks the blocking receive.
 */
package com.xh.wslibrary.client;

import android.text.TextUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;

public class MultiCastClient {
    private MulticastSocket multicastSocket;
    public static final int INTERCEPTION_PORT = 10002;
    public static final int SEND_PORT = 8083;
    private InetAddress address;
    private static MultiCastClient multiCastClient = null;
    /**
     * Read once when the receiver thread joins the group, so setListenerIp must be called before
     * initMultiCastClient to take effect.
     */
    private String listenerIp = "239.0.0.50";
    private String sendContent = "";// 用来配置UDP需要发送的内容
    private IReceiverListener iReceiverListener = null;
    /**
     * Loop condition of the receiver thread; true from initMultiCastClient until stopListener.
     */
    private boolean executeTag = false;

    /**
     * Last payload seen; it starts empty, so the first datagram never fires dataHasChange.
     */
    private String oldData = "";


    public static synchronized MultiCastClient getInstance() {
        if (multiCastClient == null) {
            synchronized (MultiCastClient.class) {
                if (multiCastClient == null) {
                    multiCastClient = new MultiCastClient();
                }
            }
        }
        return multiCastClient;
    }

    /**
     * 初始化配置
     */

    public void initMultiCastClient(IReceiverListener iReceiverListener) {
        // Starts a receiver thread only while the flag is clear; stopListener clears it.
        if (!executeTag) {
            executeTag = true;
            setiReceiverListener(iReceiverListener);
            onBrodacastReceiver();
        }
    }


    /**
     * 接收UDP信息
     */

    private void onBrodacastReceiver() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //端口为接收端口
                    multicastSocket = new MulticastSocket(INTERCEPTION_PORT);
                    //加入监听的组播地址
                    InetAddress address = InetAddress.getByName(getListenerIp());
                    multicastSocket.joinGroup(address);
                    // One 1024-byte buffer is reused for every packet; a longer datagram is cut to
                    // 1024 bytes by receive.
                    byte[] buffer = new byte[1024];
                    while (executeTag) {
                        //接收数据，用byte[]接收
                        DatagramPacket datagramPacket = new DatagramPacket(
                                buffer, buffer.length);
                        multicastSocket.receive(datagramPacket);
                        // Only the received length is copied, so bytes from an earlier, longer
                        // packet are left out: buffer "abcdefghij" overwritten by "xyz" still
                        // yields "xyz".
                        byte[] date = new byte[datagramPacket.getLength()];
                        System.arraycopy(buffer, 0, date, 0, datagramPacket.getLength());
                        String newContent = new String(date);
                        // Listener callbacks run on this receiver thread, not the main thread.
                        if (iReceiverListener != null) {
                            iReceiverListener.getData(new String(date));
                        }
                        // Example: old "A", new "B" fires dataHasChange("B"); a repeated "B" fires
                        // nothing; old "" is skipped.
                        if (!TextUtils.isEmpty(oldData) && !oldData.equals(newContent)) {
                            if (iReceiverListener != null) {
                                iReceiverListener.dataHasChange(newContent);
                            }
                        }
                        oldData = newContent;
                        // Every datagram, changed or not, is answered to its sender's address.
                        onBrodacastSend(datagramPacket.getAddress());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }


    /**
     * 发送消息
     *
     * @param inetAddress 接收方地址
     */


    private void onBrodacastSend(InetAddress inetAddress) {
        String hello = "已经收到Ip";
        byte[] buffer = hello.getBytes();
        DatagramPacket datagramPacket = new DatagramPacket(buffer, buffer.length);
        datagramPacket.setAddress(inetAddress);
        datagramPacket.setPort(SEND_PORT);
        try {
            // Reads the field once so a stopListener that nulls it between the check and the send
            // cannot turn into a NullPointerException here.
            MulticastSocket socket = multicastSocket;
            if (socket != null) {
                socket.send(datagramPacket);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public String getSendContent() {
        return sendContent;
    }

    public void setSendContent(String sendContent) {
        this.sendContent = sendContent;
    }

    public IReceiverListener getiReceiverListener() {
        return iReceiverListener;
    }

    public void setiReceiverListener(IReceiverListener iReceiverListener) {
        this.iReceiverListener = iReceiverListener;
    }

    public String getListenerIp() {
        return listenerIp;
    }

    /**
     * Returns the static instance rather than this, so chaining only continues on the object from
     * getInstance.
     */
    public MultiCastClient setListenerIp(String listenerIp) {
        this.listenerIp = listenerIp;
        return multiCastClient;
    }

    public void stopListener() {
        try {
            // Cleared before closing so the loop exits instead of receiving again.
            executeTag = false;
            if (multicastSocket != null) {
                if (multicastSocket.isConnected()) {
                    multicastSocket.disconnect();
                }
                // 组播套接字不会 connect，关闭以结束阻塞的 receive
                multicastSocket.close();
                multicastSocket = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 广播接收回调
     */


    public interface IReceiverListener {
        /**
         * 收到内容的回调
         * @param content 收到的内容
         */

        void getData(String content);

        /**
         * 内容传递有变化的回调
         * @param content 变化后的内容
         */

        void dataHasChange(String content);

    }


}
