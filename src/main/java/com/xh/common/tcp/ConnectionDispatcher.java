/*
 * Keeps two TCP connection objects alive and routes requests between them: connectObject, built
 * from address type 2, and connectObjectProxy, built from address type 1. A dedicated connect()
 * thread waits on failedConnectionLock until signalConnect queues a failed or idle object, then
 * retries each queued object with a 5 s pause and wakes waiters on connectionSuccessed after each
 * success. ReadRunnable and WriteRunnable move bytes on connectObject's socket; on an I/O error
 * each marks it failed and blocks in waitOnConnect until connect() reports success.
 * KeepAliveRunnable polls every 3 s, requests reconnects and sends heartbeats.
 */
package com.xh.common.tcp;

import com.xh.common.base.XhApplication;
import com.xh.common.constants.Constants;
import com.xh.xhcore.common.util.XHLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ConnectionDispatcher {
    public static final String TAG = "Dispatcher";

    ConnectObjectProxy connectObjectProxy;
    ConnectObject connectObject;

    /**
     * Posted to the main thread by onConnected and cleared after its first run there, even if it
     * throws.
     */
    Callable initCallable;

    Thread threadConnectProxy;
    Thread threadConnectCommon;
    Thread read,write;
    Thread threadKeepAlive;

    /**
     * Objects waiting for the connect() thread to try them, guarded by failedConnectionLock;
     * signalConnect adds to it, and connect() re-adds an object whose attempt failed while it
     * still wants a connection.
     */
    Queue<AbstractConnectObject> failedConnectObjectList = new ArrayDeque<>();
    Lock failedConnectionLock = new ReentrantLock();
    Lock successConnectionLock = new ReentrantLock();


    /**
     * connectionFailed is signalled by signalConnect after queueing, waking connect() from its
     * await; connectionSuccessed is signalled to all waiters after each successful connect.
     */
    Condition connectionFailed = failedConnectionLock.newCondition();
    Condition connectionSuccessed = successConnectionLock.newCondition();
    ConnectionDispatcher() {
        // Type 2 feeds connectObject and type 1 feeds connectObjectProxy; both are created before
        // initConnect starts the threads that use them.
        AddrTable.ConnectAddr addrBox = XhApplication.getAddrTable().getAddrByType(2);
        AddrTable.ConnectAddr addrServer = XhApplication.getAddrTable().getAddrByType(1);
        connectObjectProxy = (ConnectObjectProxy) AbstractConnectObject.getConnectObject(addrServer,1,this);

        connectObject = (ConnectObject) AbstractConnectObject.getConnectObject(addrBox,2,this);

        initConnect();
    }

    static {
        XHLog.d(TAG,"008 处理idle状态不连接的情况");
    }

    public void initConnect(){
        threadConnectCommon = new Thread(new Runnable() {
            @Override
            public void run() {
                connect();
            }
        });

        // Daemon threads do not keep the process alive; connect() itself never returns.
        threadConnectCommon.setDaemon(true);
        threadConnectCommon.start();

        // The proxy object gets its own thread running ConnectObjectProxy.ConnectRunnable, started
        // here separately from the connect() thread.
        threadConnectProxy = new Thread(new ConnectObjectProxy.ConnectRunnable(connectObjectProxy));
        threadConnectProxy.setDaemon(true);
        threadConnectProxy.start();
    }

    /**
     * Forwards the flag to both connections; KeepAliveRunnable starts reconnects only while
     * connectObject's flag equals CONN_FLAG_OPEN.
     */
    public void setConnFlag(int connFlag) {
        connectObject.setConnFlag(connFlag);
        connectObjectProxy.setConnFlag(connFlag);
    }

    /**
     * Selects the route for ZTSRV_TCH_SETSYNCHRON_REQ and ZTSRV_TCH_SETNOTE_REQ in request: 2
     * picks connectObject, 1 picks connectObjectProxy, and the default -1 falls back to the socket
     * check.
     */
    static int  sameVisionAreaNetworkType = -1;

    public static int getSameVisionAreaNetworkType() {
        return sameVisionAreaNetworkType;
    }

    public static void setSameVisionAreaNetworkType(int type) {
        sameVisionAreaNetworkType = type;
    }
    static int joinFlag = -1;
    public static int getJoinFlag(){
        return joinFlag;
    }

    public static void setJoinFlag(int joinFlag) {
        ConnectionDispatcher.joinFlag = joinFlag;
    }

    /**
     * 在这里分发同屏数据
     * @param opCode
     * @param classId
     * @param reqBytes
     * @param callback
     */
    public void request(int opCode, long classId, byte[] reqBytes, RequestCallBack callback) {
        // Only these two opcodes can leave the proxy path; every other opcode goes straight to
        // connectObjectProxy at the end.
        if(opCode == Constants.ZTSRV_TCH_SETSYNCHRON_REQ || opCode == Constants.ZTSRV_TCH_SETNOTE_REQ) {
            XHLog.d(TAG,"012 head 同屏 opCode="+opCode);
            // A positive type fixes the route: 2 sends on connectObject, 1 on connectObjectProxy,
            // and any other positive value returns without sending.
            if(sameVisionAreaNetworkType > 0) {
                if(sameVisionAreaNetworkType == 2) {
                    connectObject.request(opCode, classId, reqBytes, callback);
                    XHLog.d(TAG, "012 同屏数据走盒子 opcode=" + opCode);
                    return;
                }
                if(sameVisionAreaNetworkType == 1)  {
                    connectObjectProxy.request(opCode, classId, reqBytes, callback);
                    XHLog.d(TAG, "012 同屏数据走中心 opcode=" + opCode);
                }
                return;

            } else {
                // With no route chosen yet, only a SETSYNCHRON request may use connectObject, and
                // only while its socket is alive; SETNOTE, or a dead socket, falls through to the
                // proxy.
                if(opCode == Constants.ZTSRV_TCH_SETSYNCHRON_REQ) {
                    if(connectObject.socketIsAlive()){
                        connectObject.request(opCode, classId, reqBytes, callback);
                        XHLog.d(TAG, "012 初次同屏盒子数据 opcode=" + opCode);
                        return;
                    }
                }

            }

        }
        connectObjectProxy.request(opCode, classId, reqBytes, callback);
    }


    /**
     * Starts a new connect() thread only when none exists or the old one has died, so a live
     * connect loop is not duplicated.
     */
    public void reconnect(){
        if(threadConnectCommon == null || !threadConnectCommon.isAlive()) {
            threadConnectCommon = new Thread(new Runnable() {
                @Override
                public void run() {
                    connect();
                }
            });

            threadConnectCommon.setDaemon(true);
            threadConnectCommon.start();
        }
    }

    /**
     * Runs forever on the connect thread. Each pass takes failedConnectionLock, makes sure the I/O
     * threads are up, and awaits connectionFailed if the queue is empty, which releases the lock
     * so signalConnect can queue work. It then drains the queue, pausing 5 s after each attempt
     * while still holding the lock, so a non-waiting signalConnect fails its tryLock and a waiting
     * one blocks meanwhile.
     */
    public void connect(){
        XHLog.d(TAG,"008 con 0.1");


        while(true) {
            try {
                XHLog.d(TAG,"008 con 0.2");
                failedConnectionLock.lock();

                XHLog.d(TAG,"008 con 0.3");
                startIO();
                // An empty check rather than a loop: a wake with nothing queued gives a null poll,
                // the inner loop is skipped and the pass repeats.
                if(failedConnectObjectList.isEmpty()) {
                    connectionFailed.await();
                }

                XHLog.d(TAG,"008 con 0.4");
                AbstractConnectObject connectObjectBase = failedConnectObjectList.poll();
                while(connectObjectBase != null) {
                    XHLog.d(TAG,"008 con 0.5");
                    // A zero result means connected; signalAll releases every thread blocked in
                    // waitOnConnect, such as the read and write threads after an error.
                    if(connectObjectBase.connect() == 0) {
                        XHLog.d(TAG,"008 0.51 连接成功 ip="+connectObjectBase.addr.getTcpIp()
                        +" port="+connectObjectBase.addr.getTcpPort());

                        successConnectionLock.lock();
                        connectionSuccessed.signalAll();
                        successConnectionLock.unlock();

                        XHLog.d(TAG,"008 con 0.6");
                    } else {
                        // On failure connectObject's state is set to STATE_CONNECT_FAIL, and the
                        // polled object goes back on the queue only while its shouldConnect flag
                        // is set, giving a retry every 5 s until success.
                        connectObject.stateConnect.set(AbstractConnectObject.STATE_CONNECT_FAIL);
                        XHLog.d(TAG,"008 con 0.7");

                        if(connectObjectBase.shouldConnect) {  // 只有需要连接的时候才连接
                            failedConnectObjectList.offer(connectObjectBase);
                        }
                    }
                    XHLog.d(TAG,"008 con 0.8");
                    connectObjectBase = failedConnectObjectList.poll();

                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            } catch (InterruptedException e) {
                XHLog.d(TAG,"008 con 0.81");
                e.printStackTrace();
            } catch (IOException e) {
                XHLog.d(TAG,"008 con 0.9");
                e.printStackTrace();
            } finally {
                failedConnectionLock.unlock();
            }
        }
    }

   /**
    * Posts initCallable to the main handler; the task is cleared in finally, so a task that throws
    * is still not run again.
    */
   void onConnected(){
        if(initCallable != null) {
            XHLog.d(TAG,"001 post call");
            XhApplication.mMainHandler.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            XHLog.d(TAG,"001 call start");
                            try {
                                initCallable.call();
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                initCallable = null;
                            }
                        }
                    }
            );
        }
    }

    /**
     * While ConnectObject.blockFromConnect is set, the read and write threads are not started; the
     * keep-alive thread is started regardless. Each thread is recreated only if missing or dead,
     * so the call made on every connect() pass does not duplicate threads.
     */
    void startIO() {
        boolean bFromBlock = ConnectObject.blockFromConnect;

        if(!bFromBlock && !isThreadOn(read)) {
            XHLog.d(TAG,"008 con start read");
            read = new Thread( new ReadRunnable(connectObject));
            read.setDaemon(true);
            read.start();
        }

        if(!bFromBlock && !isThreadOn(write)) {
            XHLog.d(TAG,"008 con start write");
            write = new Thread( new WriteRunnable(connectObject));
            write.setDaemon(true);
            write.start();
        }

        if(!isThreadOn(threadKeepAlive)){
            threadKeepAlive = new Thread( new KeepAliveRunnable(connectObject,connectObjectProxy));
            threadKeepAlive.setDaemon(true);
            threadKeepAlive.start();
        }
    }


    boolean isThreadOn(Thread thread) {
        return thread != null && thread.isAlive();
    }

    /**
     * 通知connect arrange connect
      */
    public void signalConnect(AbstractConnectObject connectObject,boolean bWait){
        // Only objects that want a connection are queued; the wait requested by bWait happens even
        // when shouldConnect is false.
        boolean shouldConnect = connectObject.isShouldConnect();

        if(shouldConnect) {
            XHLog.d(TAG, "008 signal connect start");
            boolean signal = false;
            // bWait true blocks for the lock; false uses tryLock and skips the whole signal if the
            // lock is busy, for example while connect() sleeps between attempts.
            if(bWait){
                failedConnectionLock.lock();
                signal = true;
            } else {
                signal = failedConnectionLock.tryLock();
            }
            XHLog.d(TAG,"008 signal="+signal);


            if (signal) {
                int stateConnect = connectObject.stateConnect.get();
                XHLog.d(TAG, "008 signal stateConnect=" + stateConnect);
                // FAIL: close the old socket first, then queue, mark STATE_CONNECT_ING and stamp
                // connecingTime, which KeepAliveRunnable uses for its 10 s check.
                if (stateConnect == AbstractConnectObject.STATE_CONNECT_FAIL) {
                    try {
                        connectObject.disconnect();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    XHLog.d(TAG, "008 signal 关闭socket");

                    failedConnectObjectList.offer(connectObject);
                    connectObject.stateConnect.set(AbstractConnectObject.STATE_CONNECT_ING);
                    connectObject.connecingTime = System.currentTimeMillis();
                    connectionFailed.signal();
                    XHLog.d(TAG, "008 signal 通知connector重连");
                } else if (stateConnect == AbstractConnectObject.STATE_CONNECT_IDLE) {
                    XHLog.d(TAG, "008 signal stateConnect=" + stateConnect);
                    failedConnectObjectList.offer(connectObject);
                    connectObject.stateConnect.set(AbstractConnectObject.STATE_CONNECT_ING);
                    connectObject.connecingTime = System.currentTimeMillis();
                    connectionFailed.signal();

                    XHLog.d(TAG, "008 signal 通知connector重连");
                } else if (stateConnect == AbstractConnectObject.STATE_CONNECT_ING) {
                    XHLog.d(TAG, "008 singal 正在连接中");
                    if (!failedConnectObjectList.contains(connectObject)) {
                        XHLog.d(TAG, "008 signal 加入新的connectObj");
                        failedConnectObjectList.offer(connectObject);
                    }
                    XHLog.d(TAG,"Begin...........");
                    connectionFailed.signal();
                    XHLog.d(TAG,"end...........");
                }
                failedConnectionLock.unlock();

            }
        }

        if(bWait) {
            waitOnConnect();
        }

    }


    /**
     * Blocks until the next signalAll from connect() after a successful connect. A Condition keeps
     * no memory, so a success signalled before the await begins is not seen; an interrupt returns
     * early without a success.
     */
    void waitOnConnect(){
        successConnectionLock.lock();
        try {
            XHLog.d(TAG, "008 singal 4 等待连接成功");
            connectionSuccessed.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            successConnectionLock.unlock();
        }
    }

    /**
     * connectObject is closed first; an IOException there is logged and the proxy is still
     * disconnected.
     */
    public void disConnect(){
        try {
            connectObject.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
        connectObjectProxy.disconnect();
    }

    /**
     * Every 3 s, under the dispatcher's failedConnectionLock, reads connectObject's state,
     * requests reconnects when connFlag is open and sends heartbeats; outside the lock it runs the
     * timeout checks of both connections.
     */
    public static class KeepAliveRunnable implements Runnable {
        ConnectObject connectObject;
        ConnectObjectProxy connectObjectProxy;
        KeepAliveRunnable(ConnectObject connectObject_,ConnectObjectProxy connectObjectProxy_){
            connectObject = connectObject_;
            connectObjectProxy = connectObjectProxy_;
        }
        /**
         * Consecutive ticks seen in STATE_CONNECT_SUCCESS; reset by any other state, by a
         * reconnect request or after a heartbeat.
         */
        int count = 0;


        @Override
        public void run() {
            while(true){
                // The lock taken is the one of the dispatcher referenced by connectObject.manager.
                ConnectionDispatcher dispatcher = connectObject.manager;
                dispatcher.failedConnectionLock.lock();

                try {
                    int state = connectObject.stateConnect.get();
                    if(state == AbstractConnectObject.STATE_CONNECT_SUCCESS) {
                        count++;
                    } else {
                        count = 0;
                    }

                    // 只有不占用connFlag的时候，才启动重连逻辑
                    if(connectObject.connFlag == AbstractConnectObject.CONN_FLAG_OPEN) {
                        if (state == AbstractConnectObject.STATE_CONNECT_FAIL || state == AbstractConnectObject.STATE_CONNECT_IDLE) {
                            XHLog.d(TAG, "008 keep stateConnect=" + state +" 启动重连");
                            connectObject.signalConnectWithoutBlock();
                            count = 0;
                        } else if (state == AbstractConnectObject.STATE_CONNECT_ING) { // 如果是正在连接，如果在大于10s，则认为是假连接，需要重置
                            long currTime = System.currentTimeMillis();
                            // A connection stuck in STATE_CONNECT_ING for over 10000 ms is
                            // signalled again and its timestamp reset, so the next such retry
                            // comes 10 s later at the earliest.
                            if (currTime - connectObject.connecingTime > 10000) {
                                connectObject.signalConnectWithoutBlock();
                                count = 0;
                                connectObject.connecingTime = currTime;
                            }
                        }
                    }

                    // With 3 s ticks, 10 consecutive successful ticks means a heartbeat about
                    // every 30 s.
                    if((state == AbstractConnectObject.STATE_CONNECT_SUCCESS) && count >= 10) {
                        connectObject.keepHeartBeat();
                        XHLog.d(TAG,"008 keep heartbeat");
                        count = 0;
                    }

                } finally {
                    dispatcher.failedConnectionLock.unlock();
                }
                // Timeout checks run after the lock is released.
                connectObject.checkTimeout();
                connectObjectProxy.checkTimeout();
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }
    }


    // 接收线程
    public static class ReadRunnable implements Runnable {
        ConnectObject connectObject;
        public ReadRunnable(ConnectObject connectObject_){
            this.connectObject = connectObject_;
        }

        /**
         * Holds one whole packet, header included; read() rejects packets longer than 10240 bytes.
         */
        byte[] buff = new byte[1024*10];
        /**
         * Bytes of the current packet already in buff; readBytes writes at this offset, and read()
         * resets it after each packet.
         */
        int buffCount = 0;
        int buffOffset = 0;

        /**
         * Loops until exactly len bytes arrive, appending at buffCount so successive calls build
         * the packet contiguously. A read timeout is logged and the loop retries; end of stream
         * (-1) throws, which run() treats as a lost link.
         */
        public int readBytes(InputStream in,int len,byte[] buff) throws IOException {
            int readSize = 0;
            while(readSize < len ) {
                int readResult = 0;
                try {
                    readResult = in.read(buff, buffCount, len - readSize);
                    XHLog.d(TAG,"012 readResult="+readResult);
                } catch (SocketTimeoutException e){
                    XHLog.d(TAG,"012 input is available="+in.available()+" sock is live="+connectObject.socketIsAlive());
                    e.printStackTrace();
                }

                if(readResult > 0) {
                    readSize += readResult;
                    buffCount += readResult;
                } else {
                    if(readResult == -1) {  //说明socket close
                       throw  new IOException("应该是link断了");
                    }
                }
            }
            return readSize;
        }

        /**
         * 读取包长度
         * @return
         */
        public int getPackLen(InputStream inputStream) throws IOException {
            XHLog.d(TAG,"008 read2.1");
            // 1.读取8个字节的包头
            readBytes(inputStream,8, buff);
            XHLog.d(TAG,"008 read2.2");

            // Header fields are little-endian 32-bit ints and the length is the second one, bytes
            // 4 to 7. Example: bytes 4..7 = 20 00 00 00 gives 32, an 8-byte header plus 24 body
            // bytes. This relies on buffCount being 0 on entry, so the header lands in buff[0..8].
            ByteBuffer bf = ByteBuffer.allocate(8);
            bf.order(ByteOrder.LITTLE_ENDIAN);  // 这里采用小端模式
            bf.put(Arrays.copyOfRange(buff,0,8));
            bf.rewind();
            return  bf.asIntBuffer().get(1);
        }


        /**
         * Reads packets forever from the current socket. Each length includes the 8-byte header
         * and must lie in 8..10240; the body is appended after the header and the whole packet,
         * buffCount bytes long, goes to consumeData.
         */
        void read() throws IOException {
            InputStream inputStream;

            if(connectObject.sock == null) {
                throw  new NullSocketException();
            }

            XHLog.d(TAG,"008 read1");

            // The stream is fetched again on each call, so after a reconnect reading uses the new
            // socket.
            connectObject.inputStream = connectObject.sock.getInputStream();
            inputStream = connectObject.inputStream;

            XHLog.d(TAG,"008 read inputstream.hash="+inputStream.hashCode());

            XHLog.d(TAG,"008 read2");
            int packageSize = 0;
            while(true) {
                packageSize = getPackLen(inputStream);

                XHLog.d(TAG,"008 read single pack size="+packageSize);

                // Checked before reading the body so packageSize - 8 is never negative and the
                // packet fits in buff.
                if(packageSize < 8 || packageSize > buff.length) {
                    throw new IOException("invalid pack size=" + packageSize);
                }


                XHLog.d(TAG,"008 read3");

                // 实际读取的包长度
                readBytes(inputStream,packageSize - 8,buff);



                XHLog.d(TAG,"008 read4");

                if(packageSize <= 0 ) {
                    continue;
                }
                XHLog.d(TAG,"008 read5");
                XHLog.d(TAG,"008 read buff count="+buffCount);

                // 处理解析回调
                connectObject.consumeData(buff,buffCount);
                // Reset so the next header is read into buff[0].
                buffCount = 0;
            }
        }

        /**
         * Marks the case of no socket yet, which run() handles by sleeping 1 s and retrying
         * instead of starting a reconnect.
         */
        static class NullSocketException extends IOException {

        }

        @Override
        public void run() {
            while (true) {
                try {
                    read();
                } catch (NullSocketException e) {
                    try {
                        XHLog.d(TAG, "008 con sock is null,sleep 1000");
                        Thread.sleep(1000);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    XHLog.d(TAG, "008 read 遇到异常，准备重连 sock state=" + connectObject.socketIsAlive());
                    // Dropping the partial packet keeps the next read aligned on a header.
                    buffOffset = buffCount = 0;

                    connectObject.manager.failedConnectionLock.lock();
                    // Only a SUCCESS state is changed to FAIL, under the dispatcher lock, so an
                    // ING state set by a reconnect already in progress is left alone.
                    if (connectObject.stateConnect.get() == AbstractConnectObject.STATE_CONNECT_SUCCESS) {
                        connectObject.stateConnect.set(AbstractConnectObject.STATE_CONNECT_FAIL);
                        XHLog.d(TAG, "008 read 设置状态为失败");
                    }
                    connectObject.manager.failedConnectionLock.unlock();

                    // If the writer is blocked in take(), the interrupt makes it throw, so it also
                    // goes to its reconnect path.
                    connectObject.manager.write.interrupt();


                    // Returns after the next successful connect, and the loop then calls read() on
                    // the new socket.
                    connectObject.manager.waitOnConnect();
                }
            }

        }

    }

    // 同屏数据 异常 信息，做一个缓存，如果socket 不健壮了，继续尝试往发送，并且当前发送方可能一直被阻塞的
    public static class WriteRunnable implements  Runnable {
        ConnectObject connectObject;
        /**
         * Payload whose write failed; write() sends it before taking anything new from queueWrite.
         */
        byte[] exceptionBytes = null;
        public WriteRunnable(ConnectObject connectObject_){
            this.connectObject = connectObject_;
        }

        /**
         * Sends queued byte arrays forever on the current socket's stream, flushing after each
         * one. Any failure, including an interrupt while waiting on queueWrite, surfaces as an
         * IOException for run() to handle.
         */
        void write() throws IOException {

            OutputStream outputStream;
            if(connectObject.sock == null) {
                throw new IOException("sock is null");
            } else {
                connectObject.outputStream = connectObject.sock.getOutputStream();
                outputStream = connectObject.outputStream;
            }

            while(true) {
                byte[] data = null;
                XHLog.d(TAG,"008 write 1");
                if(exceptionBytes != null) {
                    XHLog.d(TAG,"008 write 准备发送异常数据");
                    data = exceptionBytes;
                    exceptionBytes = null;
                } else {
                    try {
                        XHLog.d(TAG,"008 write 准备获取发送信息");
                        data = connectObject.queueWrite.take();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        throw  new IOException("读取失败，从这里退出");
                    }
                }

                if(data != null) {
                    try {
                        XHLog.d(TAG,"008 write 4");
                        outputStream.write(data);
                        outputStream.flush();
                        XHLog.d(TAG,"008 write 4.1 data.size="+data.length);
                    } catch (IOException e) {
                        XHLog.d(TAG,"008 write 5");
                        exceptionBytes = data;
                        e.printStackTrace();
                        throw e;
                    }
                }
            }
        }
        @Override
        public void run() {

            // 1.一些预备工作
            connectObject.checkSocket();
            XHLog.d(TAG,"008 write checkSocket");

            // Client info and a heartbeat are sent once before the loop and again after every
            // reconnect below.
            connectObject.reportClientInfo();
            XHLog.d(TAG,"008 write 报告客户端信息");

            connectObject.keepHeartBeat();
            XHLog.d(TAG, "008 write 获取到连接，准备写入");

            while(true) {
                try {
                    write();
                } catch (IOException e) { //写入失败之后，进入这里来连接
                    XHLog.d(TAG,"008 write 收到异常，准备重连");
                    // The saved payload is kept here, so it is sent again after reconnecting.

                    connectObject.manager.failedConnectionLock.lock();
                    // Only SUCCESS is downgraded to FAIL; if the reader already did so, the state
                    // is left as it is.
                    if(connectObject.stateConnect.get() == AbstractConnectObject.STATE_CONNECT_SUCCESS) {
                        XHLog.d(TAG,"008 write 设置状态为失败");
                        connectObject.stateConnect.set(AbstractConnectObject.STATE_CONNECT_FAIL);
                    }
                    connectObject.manager.failedConnectionLock.unlock();

                    // After the next successful connect, client info and a heartbeat are sent
                    // again before write() resumes.
                    connectObject.manager.waitOnConnect();
                    connectObject.reportClientInfo();
                    connectObject.keepHeartBeat();
                }
            }

        }
    }
}
