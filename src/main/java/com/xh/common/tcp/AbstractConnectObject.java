/*
 * Builds and parses a little-endian binary request/response protocol over one TCP connection. The
 * raw socket work is left to subclasses through send, disconnect and the signal methods. request0
 * writes a header of 44 bytes, or 46 with a part flag, hands the frame to send, and only when send
 * returns 0 records the callback and start time under the request id. requestWithLarge cuts big
 * payloads into 9K parts and sends each part only after the previous one is acknowledged.
 * consumeData reads 38-byte response headers, joins split bodies in requestPartPool and parses the
 * JSON with Gson. It then either settles the pending callback for that request id or, for id 0,
 * posts a server push on EventBus and may answer it with pushBack. requestPool, requestPartPool
 * and requestStart form the shared per-request state, which timeoutAccount, checkTimeout and
 * clearCallback trim.
 */
package com.xh.common.tcp;

import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.xh.common.base.ClientInfo;
import com.xh.common.base.XhApplication;
import com.xh.common.constants.Constants;
import com.xh.common.db.DbUtil;
import com.xh.xhcore.common.util.JsonUtil;
import com.xh.xhcore.common.util.XHLog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;

import xh.com.trunk.bean.UserNickName;
import xh.com.trunk.bean.eventbus.PptEvent;
import xh.com.trunk.bean.eventbus.PushEvent;
import xh.com.trunk.bean.response.NickNameOutput;
import xh.com.trunk.bean.response.PptOutput;

/**
 * Shared base for the two connection kinds built by getConnectObject; it holds the per-request
 * bookkeeping and the frame layout, while transport calls such as send, disconnect and
 * signalConnect are resolved on the concrete object.
 */
public abstract class AbstractConnectObject implements Connectable {
    private static final String TAG = "AbstractConnectObject";
    /**
     * Counter behind getRequestId; the pre-increment makes the first id 1, so sent requests do not
     * use id 0, which consumeData treats as a server push, until the int wraps.
     */
    static int seq = 0;

    /**
     * Compared with the errCode field of each parsed response; any other code takes the failure
     * branch of consumeData.
     */
    public static final int  CODE_SUCCESS =         200;
    /**
     * Matched against the c field of a PptOutput in handleHandlerPPTUrlUpdate; a push with any
     * other value posts no PptEvent.
     */
    public static final int  CODE_PPT_URL_UPDATE =  33;       // pptUrl 更新


    //开关状态
    public static final  int CONN_FLAG_CLOSE = 1;
    /**
     * With CONN_FLAG_CLOSE, removeCallback and consumeData disconnect once requestPool is empty;
     * setConnFlag only reacts to a switch between these two values.
     */
    public static final  int CONN_FLAG_OPEN = 0;

    /**
     * Ways a successful response can be split at the JSON level, chosen in consumeData from its
     * fields; the type decides when the callback is removed.
     */
    public static final int PACKAGE_SINGLE = 1;
    public static final int PACKAGE_COUNT = 2;
    public static final int PACKAGE_STREAM = 3;

    public static final int STATE_CONNECT_IDLE= 0;
    public static final int STATE_CONNECT_ING= 1;
    public static final int STATE_CONNECT_SUCCESS= 2;
    public static final int STATE_CONNECT_FAIL= 3;

    /**
     * Starts at STATE_CONNECT_IDLE; setStateConnect in this class has an empty body and does not
     * change it.
     */
    AtomicInteger stateConnect = new AtomicInteger(STATE_CONNECT_IDLE);
    long connecingTime = 0;
    boolean shouldConnect = true;
    /**
     * Set by getConnectObject right after construction, not by the constructor.
     */
    AddrTable.ConnectAddr addr;
    ConnectionDispatcher manager;
    /**
     * Stays -1 until getConnectObject sets it; consumeData passes it to
     * setSameVisionAreaNetworkType.
     */
    int connectObjType = -1;

    /**
     * Selects the subclass built in getConnectObject: XH gives a ConnectObjectProxy, JAVA gives a
     * ConnectObject.
     */
    public static final int CONNECT_OBJ_TYPE_XH =    1;
    public static final int CONNECT_OBJ_TYPE_JAVA =  2;

    //0 不关闭连接， 1 自动关闭连接
    int connFlag = CONN_FLAG_OPEN;



    /**
     * Request id to pending callback. add, remove and clear lock on this map, and entries are
     * added only after send succeeds.
     */
    Map<Integer, RequestCallBack> requestPool = new HashMap<>();
    /**
     * Request id to the bytes of a split response received so far; each later part is appended
     * until the last part arrives.
     */
    Map<Integer, byte[]> requestPartPool = new HashMap<>();
    /**
     * Request id to send time in milliseconds; timeoutAccount turns it into a latency sample and
     * checkTimeout expires entries older than 10 seconds.
     */
    SparseArray<Long> requestStart = new SparseArray<Long>();

    /**
     * Collects {latency, startTime} pairs from timeoutAccount and is asked how many slow samples
     * fall in a recent window.
     */
    TimeoutCount timeoutCount = new TimeoutCount();


    public static final String KEY_ERR_CODE = "errCode";
    public static final String KEY_ERR_MSG = "errMsg";

    /**
     * NUL char compared with the last byte of a received frame so a trailing terminator is kept
     * out of the JSON text.
     */
    private static final char SLASH_ZERO = 0;

    /**
     * A network-quality TimeoutEvent is posted only for responses whose request id is a multiple
     * of this value.
     */
    public static final int TIMEOUT_EVENT_INTERVAL = 5;



    /**
     * Package-private; callers go through getConnectObject, which also fills addr and
     * connectObjType.
     */
    AbstractConnectObject(ConnectionDispatcher connectionDispatcher) {
        this.manager = connectionDispatcher;
    }

    abstract public boolean isShouldConnect();

    void setStateConnect(int stateConnect) {}





    /**
     * Only the two CONNECT_OBJ_TYPE values are handled; any other type leaves the reference null,
     * and the field assignment below throws a NullPointerException.
     */
    public static AbstractConnectObject getConnectObject(AddrTable.ConnectAddr addr, int connObjType, ConnectionDispatcher connectionDispatcher){
        AbstractConnectObject connectObjectBase = null;
        switch (connObjType) {
            case CONNECT_OBJ_TYPE_XH:
                connectObjectBase = new ConnectObjectProxy(connectionDispatcher);
                break;

            case CONNECT_OBJ_TYPE_JAVA:
                connectObjectBase = new ConnectObject(connectionDispatcher);
                break;
        }

        connectObjectBase.addr = addr;
        connectObjectBase.connectObjType = connObjType;

        return  connectObjectBase;
    }

    /**
     * put replaces any callback already stored under the same id, so the last registration wins.
     */
    void addCallback(int id, RequestCallBack callBack) {
        XHLog.d(TAG,"add callback id=" + id);
        synchronized (requestPool){
            requestPool.put(id, callBack);
        }
    }

    /**
     * The disconnect runs while still holding the requestPool lock; an IOException from it is only
     * printed, and the callback is removed either way.
     */
    void removeCallback(int id){
        XHLog.d(TAG,"remove callback id=" + id);
        synchronized (requestPool){
            requestPool.remove(id);
            // In auto-close mode the connection closes once no request is still pending.
            if (requestPool.size() < 1 && connFlag == CONN_FLAG_CLOSE){
                try {
                    disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


    }

    /**
     * Each pending callback gets failed(1, …) before the maps are emptied. requestPartPool and
     * requestStart are cleared under the same lock so no half-joined body or start time outlives
     * its callback.
     */
    void clearCallback(){
        synchronized (requestPool){
            Collection<RequestCallBack> callBacks = requestPool.values();
            for (RequestCallBack callBack:callBacks ) {
                callBack.failed(1,"请求超时，请稍候重试");
            }
            requestPool.clear();

            requestPartPool.clear();

            requestStart.clear();
        }


    }


    /**
     * Static and synchronized, so ids are unique across every connection object in the process,
     * not just this one.
     */
    public static synchronized int getRequestId(){
        return ++seq;
    }
    /**
     * Sends a payload in slices of at most 9216 bytes, one part per round trip. All parts share
     * one request id, and the caller's callback fires once with the result of the final part. For
     * example, 20000 bytes give 20000/9216 = 2 with a remainder of 3568, so 3 parts of 9216, 9216
     * and 1568 bytes.
     */
    public void requestWithLarge(int cpcode, long classId,byte[] bytes, RequestCallBack callback){


        XHLog.d(TAG,"0061 requestlarge.size=" + bytes.length);
        int singleMaxSendSize = 9*1024;// 9K

        // For the SETNOTE opcode the first 8 bytes are excluded from the split length, since they
        // are sent again with every part rather than sliced.
        int payloadLength = cpcode == Constants.ZTSRV_TCH_SETNOTE_REQ ? bytes.length - 8 : bytes.length;
        // Integer division plus the remainder check below gives the ceiling. An empty payload
        // yields 0 parts, yet send still sends one header-only frame.
        short sendCountAll = (short) (payloadLength/singleMaxSendSize);
        if (payloadLength % singleMaxSendSize > 0) {
            sendCountAll ++;
        }

        final short sendCountAllFinal = sendCountAll;

        if (sendCountAll > 1){
            XHLog.d(TAG,"0061 请求>9k,分包了");
        }


        // The anonymous callback is both the sender and the receiver of each part's ack. reqId is
        // fixed once, so every part is framed and registered under the same id.
        RequestCallBackSend callBackLarge = new RequestCallBackSend() {
            final int reqId = getRequestId();
            final short sendCount = sendCountAllFinal;
            byte[] sendBytes = bytes;
            byte[] extraHead = new byte[0];
            {
                // For opcode 30065 the first 8 bytes are split off and repeated at the front of
                // every part, so only the rest is cut into 9K slices. The part count above is
                // computed from that rest as well.
                if (cpcode == Constants.ZTSRV_TCH_SETNOTE_REQ){
                    extraHead = new byte[8];
                    System.arraycopy(sendBytes, 0, extraHead, 0, extraHead.length);

                    sendBytes = new byte[bytes.length-8];
                    System.arraycopy(bytes, 8, sendBytes, 0, sendBytes.length);

                }

            }

            // Number of parts acknowledged so far; it is also the index of the next slice to send.
            short count = 0;


            @Override
            public void success(Map<String, Object> obj, int pkgIndex, int packageCount, String src) {
                // Each ack bumps count. Once it reaches sendCount, the last ack's result is
                // forwarded; otherwise the next part is posted to the main handler, so it goes out
                // after this callback returns instead of from inside consumeData.
                count ++;
                if (count >= sendCount){
                    callback.success(obj, pkgIndex, packageCount, src);
                }
                else{
                    XhApplication.mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            send();
                        }
                    });
                }
            }

            @Override
            public void failed(int errCode, String errMsg) {
                // A failure of any part goes straight to the caller, and because nothing else
                // calls send, no further parts go out.
                callback.failed(errCode, errMsg);
            }

            @Override
            public void send() {
                XHLog.d(TAG,"0061 send count="+ count + " bytes=" + bytes.hashCode());
                // Bytes left after count full slices, capped at 9216. With 20000 bytes and count
                // 2: min(9216, 20000 - 18432) = 1568.
                int sendSizeExpect = Math.min(singleMaxSendSize, sendBytes.length-count*singleMaxSendSize);
                // Each frame body is the 8-byte prefix, when present, followed by the slice.
                byte[] sendBytes2 = new byte[extraHead.length + sendSizeExpect];
                if (extraHead.length > 0) {
                    System.arraycopy(extraHead, 0, sendBytes2, 0, extraHead.length);
                }
                System.arraycopy(sendBytes, count*singleMaxSendSize, sendBytes2, extraHead.length, sendSizeExpect);

                // Part indexes are 1-based here, while count is 0-based, so the first slice is
                // sent as part 1 of sendCountAllFinal.
                request0(reqId, cpcode, classId, sendBytes2,sendCountAllFinal, (short) (count+1), this);
            }
        };

        callBackLarge.send();

    }

    /**
     * Frames one part of a split request: the 44-byte header plus a 2-byte part flag, then the
     * body. The id comes from the caller so that all parts share it.
     */
    public void request0(int curId, int cpcode, long classId,byte[] reqJson,final short packageCount, short packageIndex, RequestCallBack callback) {

        XHLog.d(TAG,"0061 single pack size=" + reqJson.length);

        int reqId = curId;
        int opCode = cpcode;


        int requestLength;
        {

            // 包头44字节 + 分包标志2字节
            requestLength =46 + reqJson.length;
            short checkCode = 21301; ;
            short reserve = 0;
            int reserve1 = 0;

            // Without a signed-in user the callback fails before anything is framed or sent; a
            // non-numeric id makes parseInt throw NumberFormatException.
            String us = XhApplication.getXHApplication().getSignedInUserId();
            if (us == null) {
                callback.failed(1,"找不到userid");
                return;
            }
            int userId = Integer.parseInt(us);




            int appType = Integer.parseInt(XhApplication.getXHApplication().getClientType());
            int isStudentApp = XhApplication.getXHApplication().isStudentClient();

            int reserve5 = 0;

            // Buffer sized to exactly requestLength; the puts below must stay in this order and
            // width, because the peer reads fixed little-endian offsets.
            ByteBuffer outStream = ByteBuffer.allocate(requestLength);
            outStream.order(ByteOrder.LITTLE_ENDIAN);
            outStream.putInt(opCode);
            outStream.putInt(requestLength);
            outStream.putInt(userId);
            outStream.putShort(checkCode);
            outStream.putShort(reserve);
            outStream.putInt(reserve1);
            outStream.putInt(appType);
            outStream.putLong(classId);
            outStream.putInt(isStudentApp);
            outStream.putInt(reserve5);
            outStream.putInt(reqId);


            // 高字节为包序号，低字节为总包数
            short partFlag = 0;
            // For a single part the flag stays 0, which consumeData also reads as "not split".
            // Example: part 2 of 3 gives (2 << 8) | 3 = 0x0203.
            if (packageCount >1){
                partFlag = (short) (packageIndex << 8);
                partFlag = (short)(partFlag & 0xff00 | packageCount );

            }
            // These two bytes are split out only for the log line below.
            byte byteCount = (byte) (partFlag & 0xff);
            byte bytePackIdx = (byte) (partFlag >> 8);
            XHLog.d(TAG,String.format("0061 partFlag %d>>%d %d>>%d",packageCount, byteCount, packageIndex, bytePackIdx));
            outStream.putShort(partFlag);


            outStream.put(reqJson);

            XHLog.d(TAG, ">> reqid=" + reqId + " reqJson=" + new String(reqJson));
            XHLog.d(TAG, ">> class=" + this.getClass().getCanonicalName());


            XHLog.d(TAG, "tcpRequst ------opCode = [" + opCode + "],userId:"+userId+"  classId = [" + classId + "], reqJson = [" + reqJson + "], callback = [" + callback + "]");


            // A result of 0 counts as sent. Only then are the start time and callback stored, so a
            // failed send never waits for a reply or a timeout.
            int sendResult = send(outStream.array(), requestLength);

            if (sendResult == 0) {
                requestStart.put(reqId, System.currentTimeMillis());

                addCallback(reqId, callback);



            }
            else{
                // On a failed send the caller hears at once; a proxy connection is also woken to
                // reconnect, and a bad-network event may be posted.
                callback.failed(1,"请求发送失败");


                //发送失败，唤醒ConnectionObjectProxy
                if (this instanceof ConnectObjectProxy){
                    signalConnect();

                }

                timeoutAccountDefinitely(0);
            }

        }
    }



    /**
     * Frames a request without the part flag, so the header is 44 bytes. It draws a fresh request
     * id and otherwise follows the same send-and-register rule as the split variant.
     */
    public void request0(int cpcode, long classId,byte[] reqJson, RequestCallBack callback) {
        XHLog.d(TAG, "008 request0 1");
        int reqId = getRequestId();
        XHLog.d(TAG, "008 request0 1.01");
        int opCode = cpcode;
        int requestLength;
        {

            requestLength =44 + reqJson.length;
            XHLog.d(TAG, "008 request0 1.02");
            String us = XhApplication.getXHApplication().getSignedInUserId();
            if (us == null) {
                XHLog.d(TAG, "008 request0 1.1 丢失用户信息");
                callback.failed(1,"找不到userid");
                return;
            }
            XHLog.d(TAG, "008 request0 2");
            int userId = Integer.parseInt(us);

            short checkCode = 21301; ;
            short reserve = 0;
            int reserve1 = 0;



            int appType = Integer.parseInt(XhApplication.getXHApplication().getClientType());
            int isStudentApp = XhApplication.getXHApplication().isStudentClient();

            int reserve5 = 0;
            XHLog.d(TAG, "008 request0 3");
            ByteBuffer outStream = ByteBuffer.allocate(requestLength);
            outStream.order(ByteOrder.LITTLE_ENDIAN);
            outStream.putInt(opCode);
            outStream.putInt(requestLength);
            outStream.putInt(userId);
            outStream.putShort(checkCode);
            outStream.putShort(reserve);
            outStream.putInt(reserve1);
            outStream.putInt(appType);
            outStream.putLong(classId);
            outStream.putInt(isStudentApp);
            outStream.putInt(reserve5);
            outStream.putInt(reqId);
            outStream.put(reqJson);

            // Bodies of the SETNOTE opcode are kept out of the log; every other body is logged as
            // text.
            if ( opCode != Constants.ZTSRV_TCH_SETNOTE_REQ){
                XHLog.d(TAG, ">> reqid=" + reqId + " reqJson=" + new String(reqJson));
            }
            XHLog.d(TAG, ">> class=" + this.getClass().getCanonicalName());


            XHLog.d(TAG, "tcpRequst ------opCode = [" + opCode + "],userId:"+userId+"  classId = [" + classId + "], reqJson = [" + reqJson + "], callback = [" + callback + "]");

            int sendResult = send(outStream.array(), requestLength);
            XHLog.d(TAG, "008 request0 4");
            if (sendResult == 0) {
                XHLog.d(TAG, "008 request0 4.1");
                requestStart.put(reqId, System.currentTimeMillis());

                addCallback(reqId, callback);

            }
            else{

                // A failed send of the SETSYNCHRON opcode resets the shared join flag to -1 before
                // the caller is told.
                if (opCode == Constants.ZTSRV_TCH_SETSYNCHRON_REQ){
                    ConnectionDispatcher.setJoinFlag(-1);
                }

                XHLog.d(TAG, "008 request0 4.2");
                callback.failed(1,"请求发送失败");


                //发送失败，唤醒ConnectionObjectProxy
                if (this instanceof ConnectObjectProxy) {
                    signalConnect();

                }

                timeoutAccountDefinitely(0);
            }

        }
    }

    /**
     * The reqid argument is not read. A TimeoutEvent with good=false is posted only when
     * XhApplication.displayNetworkConnectionFail is set.
     */
    void timeoutAccountDefinitely(int reqid){
        XHLog.d(TAG,"0051 绝对超时");

        if (XhApplication.displayNetworkConnectionFail) {
            TimeoutEvent event = new TimeoutEvent();
            event.setGood(false);
            event.src = "timeoutAccountDefinitely";
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Turns the stored start time into a latency sample and removes it, so one request is counted
     * once. Only every TIMEOUT_EVENT_INTERVAL-th id posts an event: timeoutCount.count is given a
     * 10-second threshold and a cutoff ten minutes before now, and more than 5 matches means bad.
     */
    void timeoutAccount(int reqid){


        // The null check comes before the unboxing below; responses whose ids have no start time,
        // such as pushes with id 0, are skipped.
        Long timestart = requestStart.get(reqid);
        if (timestart != null) {

            long timeStart = requestStart.get(reqid);
            requestStart.remove(reqid);

            long timeStop = System.currentTimeMillis();
            timeoutCount.put(new long[]{timeStop-timeStart, timeStart});




            XHLog.d(TAG, "763 delay=" + (timeStop - timeStart));

            // With an interval of 5, ids 5, 10, 15 and so on trigger a TimeoutEvent.
            if (reqid % TIMEOUT_EVENT_INTERVAL == 0) {
                int timeoutCount0 = timeoutCount.count(10*1000, timeStop - 10 * 60 * 1000);


                TimeoutEvent event = new TimeoutEvent();

                XHLog.d(TAG,"0054 count="+ timeoutCount0);
                if (timeoutCount0 > 5) {
                    event.setGood(false);

                }else {
                    event.setGood(true);

                }

                event.src = "timeoutAccount";
                EventBus.getDefault().post(event);

            }
        }

    }

    /**
     * Sends a ClientInfo JSON with opcode 30001 and class id 0. On success, the nickname in the
     * reply is saved for the signed-in user; failures are ignored. The school id must parse as an
     * int, or parseInt throws before anything is sent.
     */
    void reportClientInfo() {
        XHLog.d(TAG,"008 report 1");
        ClientInfo clientInfo=new ClientInfo();
        clientInfo.setiSchoolId(Integer.parseInt(XhApplication.getXHApplication().getSchoolId()));
        clientInfo.setiVer(344);


        Gson gson = new GsonBuilder().create();
        String reqJson = gson.toJson(clientInfo);
        // getBytes without a charset uses the platform default, which is UTF-8 on Android.
        byte[] bytes = reqJson.getBytes();
        XHLog.d(TAG,"008 report 2");
        request0(30001, 0,bytes, new RequestCallBack() {
            @Override
            public void success(Map<String, Object> obj, int index, int count, String data) {
                XHLog.d(TAG,"008 report 3");
                NickNameOutput nickNameOutput = JsonUtil.parseObject(data, NickNameOutput.class);
                if (nickNameOutput != null) {
                    UserNickName userNickName = new UserNickName(XhApplication.getXHApplication().getSignedInUserId(), nickNameOutput.getNkName());
                    DbUtil.getNickNameDaoFunction().insertOrUpdate(userNickName);
                }

            }

            @Override
            public void failed(int errCode, String errMsg) {

            }
        });
    }


    /**
     * Only an actual change between OPEN and CLOSE acts. Opening wakes the connector without
     * blocking; closing disconnects at once, even with requests still pending. Any other value is
     * stored without side effects.
     */
    public void setConnFlag(int connFlag0){
        if (connFlag != connFlag0){
            int srcConnFlag = connFlag;

            connFlag = connFlag0;
            if (srcConnFlag == CONN_FLAG_CLOSE && connFlag0 == CONN_FLAG_OPEN){
                XHLog.d(TAG,"0090 flag=open");

                signalConnectWithoutBlock();//wake up to enable connect

            }
            else if (srcConnFlag == CONN_FLAG_OPEN && connFlag0 == CONN_FLAG_CLOSE){
                XHLog.d(TAG,"0090 flag=close");

                try {
                    disconnect();//disable connect
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Checks the address table's connecting address, not this object's addr field; true only when
     * the table and address exist and the TCP port is positive.
     */
    boolean valideIPPort() {
       boolean result = false;
        AddrTable addrTable = XhApplication.getAddrTable();
        if (addrTable != null) {
            AddrTable.ConnectAddr connectAddr = addrTable.getConnectingAddr();

            if (connectAddr != null) {
                int tcpPort = connectAddr.getTcpPort();
                if (tcpPort > 0) {
                   result =true;
                }
            }
        }
        return result;
    }

    /**
     * Acknowledges a server push by sending backId back in the reserve slot, which consumeData
     * reads as backIndex, with an empty JSON object as body. No callback is registered, and
     * without a signed-in user nothing is sent.
     */
    void pushBack(short backId, int backCpcode){
        XHLog.d(TAG,"760 push back+"+backId);
        int reqId = getRequestId();
        int opCode = backCpcode;

        String reqJson = "{}";
        byte[] jsonBytes = reqJson.getBytes(Charset.forName("UTF-8"));
        int requestLength =44 + jsonBytes.length;

        String us = XhApplication.getXHApplication().getSignedInUserId();
        if (us != null) {
            int userId = Integer.parseInt(us);

            // The check code here is 0, unlike the value written by request0 and keepHeartBeat.
            short checkCode = 0;
            short reserve = backId;
            int reserve1 = 0;

            int appType = Integer.parseInt(XhApplication.getXHApplication().getClientType());
            int isStudentApp = XhApplication.getXHApplication().isStudentClient();

            int reserve5 = 0;


            long classId = 0;
            ByteBuffer outStream = ByteBuffer.allocate(requestLength);
            outStream.order(ByteOrder.LITTLE_ENDIAN);
            outStream.putInt(opCode);
            outStream.putInt(requestLength);
            outStream.putInt(userId);
            outStream.putShort(checkCode);
            outStream.putShort(reserve);
            outStream.putInt(reserve1);
            outStream.putInt(appType);
            outStream.putLong(classId);
            outStream.putInt(isStudentApp);
            outStream.putInt(reserve5);
            outStream.putInt(reqId);

            outStream.put(jsonBytes);

            XHLog.d(TAG, ">> reqid=" + reqId + " reqJson=" + reqJson);

            int sendResult = send(outStream.array(), requestLength);

            // A failed send only wakes the connector; the acknowledgement is not queued or
            // retried.
            if (sendResult != 0) {
                //发送失败，唤醒ConnectionObjectProxy
                signalConnect();
            }
        }
    }



    /**
     * Lets the requestWithLarge callback send its own next part when the previous part's ack
     * arrives.
     */
    interface RequestCallBackSend extends RequestCallBack{
        public void send();
    }



    /**
     * Returns a new array of buff1 followed by buff2; both inputs are left unchanged, and a null
     * input throws NullPointerException.
     */
    static  byte[] mergeBuffer(byte[] buff1, byte[] buff2) {
        byte[] buff3 = new byte[buff1.length + buff2.length];
        System.arraycopy(buff1, 0, buff3, 0, buff1.length);
        System.arraycopy(buff2, 0, buff3, buff1.length, buff2.length);
        return buff3;
    }

    /**
     * Handles one complete frame: data[0..datalen) must hold at least the 38-byte header, or the
     * frame is ignored without any log of the reason.
     */
    void consumeData(final byte[] data, final int datalen) {


        XHLog.d(TAG,"011 consume class=" + this.getClass().getCanonicalName());
        XHLog.i(TAG," 收到 Tcp包：datalen="+ datalen + " data.length=" + data.length);

        if (datalen >= 38 && datalen <= data.length) {
            ByteBuffer outStream = ByteBuffer.wrap(data, 0, datalen);
            outStream.order(ByteOrder.LITTLE_ENDIAN);



            // The response header is 38 bytes, six fewer than the request header, because it has
            // no app-type field; the reads below must match that layout.
            int opCode = outStream.getInt();
            outStream.getInt();   // 包长度
            outStream.getInt();   // userId
            outStream.getShort(); // checkCode
            // This slot is echoed back by pushBack when a push is acknowledged.
            short backIndex = outStream.getShort();
            outStream.getInt();
            long classId = outStream.getLong();
            outStream.getInt();
            int reqId = outStream.getInt();

            XHLog.d(TAG,"008 consume reqid="+reqId + " cpcode="+opCode );

            short streamFlag =  outStream.getShort();

            // 包头38字节，末尾的'\0'不计入json
            byte[] jsonBytes;
            // Example: datalen 100 ending in a NUL gives a 61-byte body (100 - 38 - 1); without
            // the NUL it would be 62 bytes.
            if (datalen > 38 && data[datalen-1] == SLASH_ZERO){
                jsonBytes = new byte[datalen-38-1];
            }else {
                jsonBytes = new byte[datalen-38];
            }


            outStream.get(jsonBytes);

            // streamFlag = 0 包无分包，else分包
            if (streamFlag != 0){
                // Low byte is the part count and high byte the part index, as written by request0;
                // both are signed bytes, so values above 127 read as negative.
                byte count = (byte) (streamFlag & 0xff);
                byte pkgIndex = (byte) (streamFlag >> 8);

                XHLog.d(TAG,"761 pack=" + pkgIndex + " count="+ count);
                // Parts for a request that no longer has a callback are dropped together with
                // anything already buffered for it.
                if (reqId > 0 && !requestPool.containsKey(reqId)) {
                    requestPartPool.remove(reqId);
                    XHLog.e(TAG, "callback=null reqid=" + reqId);
                    return;
                }
                // Part 1 starts a new buffer; later middle parts are appended only if a buffer
                // exists, so once the first part is lost the rest are not kept. Returning here
                // skips timing and callbacks until the last part.
                if (pkgIndex < count){
                    if (pkgIndex == 1){
                        requestPartPool.put(reqId, jsonBytes);
                    }
                    else{
                        byte[] bytesOld = requestPartPool.get(reqId);
                        if (bytesOld != null){
                            byte[] bytesNew = mergeBuffer(bytesOld, jsonBytes);
                            requestPartPool.put(reqId, bytesNew);
                        }
                    }
                    return;
                }else  if(pkgIndex == count){
                    if (!requestPartPool.containsKey(reqId)){
                        XHLog.d(TAG,"008 read 分包数据 原来分包丢失 reqId=" + reqId + " opcode="+ opCode);
                    }
                    byte[] bytesOld = requestPartPool.get(reqId);
                    if (bytesOld != null){
                        byte[] bytesNew = mergeBuffer(bytesOld, jsonBytes);
                        jsonBytes = bytesNew;
                        requestPartPool.remove(reqId);
                    }
                }
            }
            String infoDataString = new String(jsonBytes, Charset.forName("UTF-8"));

            // timeoutAccount runs for every complete frame, pushes included, before the
            // null-callback check below.
            final RequestCallBack callback = requestPool.get(reqId);

            timeoutAccount(reqId);


            boolean callbackResult = false;
            // Responses with a positive id but no pending callback, for example after checkTimeout
            // expired it, are logged and dropped.
            if (reqId > 0 && callback == null) {
                XHLog.e(TAG, "callback=null reqid=" + reqId);
                return;
            }

            XHLog.d(TAG, ">> reqid=" + reqId + " rspJson=" + infoDataString);

            Gson gson = new Gson();
            try {

                new TypeToken<Map<String, Object>>() {
                }.getType();
                // Gson reads a raw Map as a map of Double numbers, Booleans, Strings and nested
                // maps, which is why numeric fields are cast through double below. An empty body
                // returns null, and the NullPointerException that follows ends in the generic
                // catch.
                Map<String, Object> obj = gson.fromJson(infoDataString, Map.class);



                Object codeObj = obj.get(KEY_ERR_CODE);
                if (codeObj == null){
                    if (reqId > 0){
                        callback.failed(1,"丢失code参数 data=" + infoDataString);
                        removeCallback(reqId);
                        notifyError(1,"丢失参数code", opCode);
                    }

                    XHLog.d(TAG,"丢失code参数");
                    return;
                }
                // A non-numeric errCode makes this cast throw ClassCastException, which the
                // generic catch reports to the caller as a JSON error.
                int code = (int) (double) codeObj;
                if (code == CODE_SUCCESS ) {//200

                    // The header's class id, boxed as a Long, overwrites any classId or courseId
                    // in the body; handleHandler reads classId from here.
                    obj.put("courseId", classId);
                    obj.put("classId", classId);


                    int packageIndex0 = 1;
                    int packageCount0 = 1;



                    // 判断分包方式：计数分包、流式分包或单包
                    Double packageIndexReal = (Double) obj.get("packageIndex");
                    // Example: packageIndex 2 and totalPackage 3 give a COUNT response passed on
                    // as 2 of 3; the callback stays registered until 3 of 3.
                    Double packageCountReal = (Double) obj.get("totalPackage");
                    Object streamStartReal = obj.get("curIndex");
                    int pkgType = PACKAGE_SINGLE;
                    if (packageIndexReal != null && packageCountReal != null) {
                        pkgType = PACKAGE_COUNT;
                        packageIndex0 = (int) (double) packageIndexReal;
                        packageCount0 = (int) (double) packageCountReal;

                    } else {
                        if (streamStartReal != null) {
                            pkgType = PACKAGE_STREAM;
                            packageIndex0 = (int) (double) streamStartReal;
                            // For stream responses, endFlag true sets the count equal to the index
                            // so the caller sees index == count; otherwise a count of 0 means more
                            // parts follow.
                            Boolean endFlag = (Boolean) obj.get("endFlag");
                            if (endFlag != null && endFlag) {
                                packageCount0 = packageIndex0;
                            } else {
                                packageCount0 = 0;
                            }

                        } else {
                            pkgType = PACKAGE_SINGLE;

                        }
                    }



                    if (reqId > 0){


                        // For opcode 30068 the shared join flag decides what is recorded: 1 stores
                        // this connection's type, 0 stores -1, and the flag is then reset to -1.
                        if (opCode ==  30068) {
                            if (ConnectionDispatcher.getJoinFlag() == 1) {
                                ConnectionDispatcher.setSameVisionAreaNetworkType(connectObjType);
                            }
                            else if (ConnectionDispatcher.getJoinFlag() == 0) {
                                ConnectionDispatcher.setSameVisionAreaNetworkType(-1);
                            }

                            ConnectionDispatcher.setJoinFlag(-1);
                        }
                        callback.success(obj, packageIndex0, packageCount0, infoDataString);

                    } else if (reqId == 0){
                        // Id 0 marks a server push, which has no callback and goes to EventBus.
                        // The REQJOIN and TIPMSG pushes are also acknowledged with the header's
                        // backIndex.
                        handleHandler(obj, packageIndex0, packageCount0, infoDataString, opCode);

                        if (opCode == Constants.ZTSRV_ACP_REQJOIN || opCode == Constants.ZTSRV_ACP_TIPMSG){
                            pushBack(backIndex, Constants.ZTSRV_ACP_REPMSG);
                        }
                    }



                    // Decides whether this response ends the request: a single response always
                    // does, a counted one only on its last index, and a stream one only with
                    // endFlag true.
                    if (pkgType == PACKAGE_SINGLE) {
                        callbackResult = true;
                    } else if (pkgType == PACKAGE_COUNT) {
                        if (packageIndex0 == packageCount0) {
                            callbackResult = true;
                        }
                    } else if (pkgType == PACKAGE_STREAM) {
                        Boolean endFlag = (Boolean) obj.get("endFlag");
                        if (endFlag != null && endFlag) {
                            callbackResult = true;
                        }
                    }

                } else {
                    // The callback receives the bare message, while notifyError, which has an
                    // empty body here, receives the message with the code appended.
                    String errMsg = (String) obj.get(KEY_ERR_MSG);
                    if (errMsg == null) {
                        errMsg = "";
                    }
                    String commonMsg = errMsg + " code=" + code;

                    if (reqId > 0){

                        //获取同一视野区域
                        if (opCode ==  30068) {
                            ConnectionDispatcher.setSameVisionAreaNetworkType(-1);
                            ConnectionDispatcher.setJoinFlag(-1);
                        }

                        callback.failed(code,errMsg);
                        removeCallback(reqId);

                        notifyError(code, commonMsg, opCode);


                    }
                }
                // Removal goes through removeCallback, which may already disconnect in auto-close
                // mode before the check below.
                if (callbackResult) {
                    removeCallback(reqId);
                }
                // 自动关闭模式下，无待处理请求时断开连接
                if (connFlag == CONN_FLAG_CLOSE && requestPool.size() <= 0) {
                    // After the disconnect, a TimeoutEvent with good=false is posted, with no src
                    // set.
                    disconnect();
                    TimeoutEvent event = new TimeoutEvent();
                    event.setGood(false);
                    EventBus.getDefault().post(event);
                }
            } catch (JsonSyntaxException ex) {
                // Parse failures fail the callback with the raw text, but unlike the error-code
                // branch they do not call removeCallback.
                if (reqId > 0){
                    callback.failed(1,"json格式不正确 data=" + infoDataString);
                    notifyError(1,"数据返回错误", opCode);

                }

                XHLog.e(TAG, ex.toString());
            } catch (Exception ex) {
                if (reqId > 0) {
                    callback.failed(1, "json格式不正确 data=" + infoDataString);
                    notifyError(1,"数据返回错误", opCode);
                }

                XHLog.e(TAG, ex.toString());
            }

        }

    }


    /**
     * Sends a 16-byte keep-alive frame: opcode, length, user id, check code and a zero short, with
     * no request id and no callback. With no signed-in user, parseInt throws
     * NumberFormatException, and the send result is not checked.
     */
    void keepHeartBeat() {

        int opcode = Constants.OP_KEEP_ALIVE;
        int length = 12 + 4;
        byte[] data = new byte[length];
        ByteBuffer buffer = ByteBuffer.wrap(data);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.putInt(opcode);
        buffer.putInt(length);

        String us = XhApplication.getXHApplication().getSignedInUserId();
        int userId = Integer.parseInt(us);
        buffer.putInt(userId);
        buffer.putShort((short)21301);
        buffer.putShort((short)0);

        send(buffer.array(), length);

    }



    /**
     * Empty body; calls from consumeData have no effect in this class.
     */
    public static  void  notifyError(int errNo, String errMsg, int opCode){
    }



    /**
     * Server pushes other than TIPMSG become a PushEvent that carries the opcode, the raw JSON and
     * the header class id that consumeData stored under classId.
     */
    static void handleHandler(final Map<String, Object> obj, int packageIndex0, int packageCount0, final String infoDataString, final int opCode) {
        if (opCode ==  Constants.ZTSRV_ACP_TIPMSG){
            handleHandlerPPTUrlUpdate(obj, infoDataString);
        }else{
            PushEvent event = new PushEvent();
            event.setOpCode(opCode);
            event.setJson(infoDataString);
            event.setClassId(String.valueOf(obj.get("classId")));
            EventBus.getDefault().post(event);
        }

    }

    /**
     * Posts a PptEvent only when the push's c field equals CODE_PPT_URL_UPDATE. If parsing throws,
     * including a null result, the exception is printed and the event is still posted without a
     * URL.
     */
    static void handleHandlerPPTUrlUpdate(final Map<String, Object> obj, final String infoDataString) {

        PptEvent event = new PptEvent();

        event.setClId(String.valueOf(obj.get("classId")));
        try {
            PptOutput pptOutput = JsonUtil.parseObject(infoDataString, PptOutput.class);
            if (pptOutput.getC() != CODE_PPT_URL_UPDATE) {
                return;
            }
            event.setUrl(pptOutput.getM());


        } catch (Exception e) {
            e.printStackTrace();
        }

        EventBus.getDefault().post(event);

    }



    //获取域名对应的IP
    public static String getIPFromHostName(String strHostName) {
        // InetAddress.getByName may perform a blocking DNS lookup, which Android rejects on the
        // main thread. An unknown host returns the empty string rather than null.
        String ip = "";
        try {
            return InetAddress.getByName(strHostName).getHostAddress();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        return ip;
    }

    /**
     * Expires every request whose send time is more than 10 seconds old: its callback, if any,
     * gets failed(1, …), and the id is removed from all three maps. Callbacks with no start time
     * are never expired here.
     */
    void checkTimeout(){
        int size = requestStart.size();

        long time0 = System.currentTimeMillis();
        // 倒序遍历，删除元素不影响未遍历的下标
        for(int i=size-1; i>=0; i--) {
            int reqid = requestStart.keyAt(i);
            // Unboxing is safe because reqid comes from keyAt and so is always present in
            // requestStart.
            long timestart = requestStart.get(reqid);
            if (time0-timestart > 10*1000){
                RequestCallBack callBack = requestPool.get(reqid);
                if (null != callBack) {
                    callBack.failed(1, "请求超时");

                }
                requestPool.remove(reqid);
                requestPartPool.remove(reqid);
                requestStart.remove(reqid);
            }
        }
    }
}
