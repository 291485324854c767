/*
 * Frames and parses a little-endian TCP packet protocol. request0 and requestWithLarge build
 * headers and pass the bytes to the subclass's send, while consumeData parses incoming packets,
 * joins split bodies, decodes the JSON and routes the result. Requests and responses are matched
 * by an id from the shared static counter. requestPool maps each id to the caller's callback until
 * the last package arrives, and requestStart holds send times for latency accounting. Id 0 marks
 * server pushes, which become EventBus events and, for two opcodes, an acknowledgement. Subclasses
 * supply the transport through send, signalConnect and disconnect.
 */
package com.xh.common.util;

import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.xh.common.base.XhApplication;
import com.xh.common.constants.Constants;
import com.xh.common.tcp.ConnectionDispatcher;
import com.xh.common.tcp.RequestCallBack;
import com.xh.common.tcp.TimeoutCount;
import com.xh.common.tcp.TimeoutEvent;
import com.xh.xhcore.common.util.JsonUtil;
import com.xh.xhcore.common.util.XHLog;

import java.lang.reflect.Type;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import xh.com.trunk.bean.eventbus.PptEvent;
import xh.com.trunk.bean.eventbus.PushEvent;
import xh.com.trunk.bean.response.PptOutput;

public abstract class AbstractNetWorkBaseManager {
    public static final String TAG = "AbstractNetWorkBaseManager";
    public static final int CODE_SUCCESS = 200;
    public static final String KEY_ERR_CODE = "errCode";
    public static final String KEY_ERR_MSG = "errMsg";
    public static final int TIMEOUT_EVENT_INTERVAL = 5;
    public static final int CODE_PPT_URL_UPDATE = 33;
    /**
     * Ways a successful response can be split: PACKAGE_SINGLE is one response, PACKAGE_COUNT
     * carries packageIndex/totalPackage, and PACKAGE_STREAM carries curIndex until endFlag.
     * PACKAGE_SINGLE is also the part index that starts a new entry in requestPartPool.
     */
    public static final int PACKAGE_COUNT = 2;
    public static final int PACKAGE_SINGLE = 1;
    public static final int PACKAGE_STREAM = 3;
    public static final char SLASH_ZERO = '\0';
    public static final int CONN_FLAG_OPEN = 0;
    public static final int CONN_FLAG_CLOSE = 1;
    /**
     * Shared by all instances and advanced only through the synchronized getRequestId, so the
     * first id is 1 and client requests use ids above zero.
     */
    static int seq = 0;
    /**
     * Callbacks keyed by request id. addCallback and removeCallback, both synchronized on this
     * map, add and remove entries; removal happens when the final package or an error arrives.
     */
    Map<Integer, RequestCallBack> requestPool = new HashMap<>();
    /**
     * Body bytes of split incoming packets, collected per request id until the part whose index
     * equals the count arrives.
     */
    Map<Integer, byte[]> requestPartPool = new HashMap<>();
    //记住请求的开始时间，超过多少毫秒会显示连接问题提示信息
    SparseArray<Long> requestStart = new SparseArray<>();
    /**
     * While this is CONN_FLAG_CLOSE, the connection is closed as soon as requestPool empties
     * rather than at once, so responses already awaited can still be delivered.
     */
    int connFlag = CONN_FLAG_OPEN;

    /**
     * 一定时间内的请求耗时统计
     */
    private TimeoutCount timeoutCount = new TimeoutCount();

    /**
     * Parses one received packet of datalen bytes: a 46-byte little-endian header, then a UTF-8
     * JSON body with an optional trailing NUL. Split packets are joined in requestPartPool, and
     * the complete body is decoded to a map. The map goes to the request's callback, or for id 0
     * is published as a push event.
     */
    public  void consumeData(byte[] data, int datalen) {
        XHLog.d(TAG, "011 consume class=" + getClass().getCanonicalName());
        XHLog.i(TAG, " 收到 Tcp包：datalen=" + datalen + " data.length=" + data.length);
        final int headerLen = 46;
        // Packets shorter than the header, or claiming more bytes than the buffer holds, are
        // dropped before any read.
        if (datalen < headerLen || datalen > data.length) {
            XHLog.e(TAG, "invalid packet length datalen=" + datalen + " data.length=" + data.length);
            return;
        }
        int operateCode;
        ByteBuffer outStream = ByteBuffer.wrap(data, 0, datalen); //包头为小端字节序
        outStream.order(ByteOrder.LITTLE_ENDIAN);
        operateCode = outStream.getInt();
        int length = outStream.getInt();
        int userId = outStream.getInt();
        short checkCode = outStream.getShort();  //校验码
        short backId = outStream.getShort(); //服务器用于回包时，客户端原包返回
        int ztyAppId = outStream.getInt();
        int appType = outStream.getInt();
        long classId = outStream.getLong();
        int isStuentClient = outStream.getInt();
        int conId = outStream.getInt();
        int reqId = outStream.getInt();
        XHLog.d(TAG, "008 consume reqid=" + reqId + " cpcode=" + operateCode);
        // partFlag packs the part count in its low byte and the 1-based part index in its high
        // byte, the same way request0 builds it; 0 means the packet is not split.
        short partFlag = outStream.getShort();
        //获取json
        int jsonByteLen = datalen - headerLen, decrease = data[datalen - 1] == '\0' ? 1 : 0;
        if (jsonByteLen - decrease < 0 || jsonByteLen - decrease > outStream.remaining()) {
            XHLog.e(TAG, "invalid packet body length reqid=" + reqId + " datalen=" + datalen);
            return;
        }
        byte[] jsonBytes = new byte[jsonByteLen - decrease];
        outStream.get(jsonBytes);
        //处理分包数据，加分包池
        if (partFlag != 0) {
            byte bytePackCount = (byte) (partFlag & 255);
            byte bytePackIndex = (byte) (partFlag >> 8);
            XHLog.d(TAG, "761 pack=" + bytePackIndex + " count=" + bytePackCount);
            // Example: partFlag 0x0203 gives count 3 and index 2. Index 1 starts a fresh entry,
            // index 2 is appended, and only index 3 falls through with all three bodies merged. A
            // middle part whose first part is missing is discarded, and a non-final part returns
            // without touching callbacks.
            if (bytePackIndex < bytePackCount) {
                if (bytePackIndex == PACKAGE_SINGLE) {
                    requestPartPool.put(reqId, jsonBytes);
                } else {
                    byte[] part = requestPartPool.get(reqId);
                    if (part != null) {
                        requestPartPool.put(reqId, mergeBuffer(part, jsonBytes));
                    }
                }
                return;
            } else if (bytePackIndex == bytePackCount) {
                if (!requestPartPool.containsKey(reqId)) {
                    XHLog.d(TAG, "008 read 分包数据 原来分包丢失 reqId=" + reqId + " opcode=" + operateCode);
                }
                byte[] part = requestPartPool.get(reqId);
                if (part != null) {
                    jsonBytes = mergeBuffer(part, jsonBytes);
                    requestPartPool.remove(reqId);
                }
            }
        }
        String json = new String(jsonBytes, Charset.forName("UTF-8"));

        // Latency accounting runs for every packet, even one whose callback is missing.
        RequestCallBack callback = requestPool.get(reqId);
        timeoutAccount(reqId);
        // A positive id whose callback was already removed or never registered, such as a reply to
        // pushBack, is logged and ignored. Id 0 has no callback and goes on as a push.
        if (reqId > 0 && callback == null) {
            XHLog.e(TAG, "callback=null reqid=" + reqId);
            return;
        }
        XHLog.d(TAG, ">> reqid=" + reqId + " rspJson=" + json);
        Gson gson = new Gson();
        try {
            TypeToken<Map<String, Object>> token = new TypeToken<Map<String, Object>>() {
            };
            Type type = token.getType();
            // Gson decodes into a plain map, so JSON numbers arrive as Double; this is why
            // errCode, packageIndex, totalPackage and curIndex are cast through Double. A value of
            // another type there throws ClassCastException, which the catch below handles.
            Map<String, Object> obj = gson.fromJson(json, Map.class);
            Object code = obj.get(KEY_ERR_CODE);
            // A body without errCode fails the request with code 1 and removes its callback; for a
            // push it is only logged.
            if (code == null) {
                if (reqId > 0) {
                    callback.failed(1, "丢失code参数 data=" + json);
                    removeCallback(reqId);
                    notifyError(1, "丢失参数code", operateCode);
                }
                XHLog.d(TAG, "丢失code参数");
            } else {
                int errCode = ((Double) code).intValue();
                if (errCode == CODE_SUCCESS) {
                    // The header's classId (a long) replaces any classId in the body and is also
                    // exposed as courseId; handleHandler reads it back.
                    obj.put("courseId", classId);
                    obj.put("classId", classId);
                    int pack;
                    int total;

                    Double packageIndexReal = (Double) obj.get("packageIndex");
                    Double totalPackageReal = (Double) obj.get("totalPackage");
                    Object curIndex = obj.get("curIndex");//流式传输
                    int packageCountType;
                    pack = 1;
                    total = 1;
                    // Example: packageIndex 2 and totalPackage 3 give pack=2 and total=3, and the
                    // callback is kept until pack reaches 3. A stream response with curIndex 4
                    // reports total 0 until endFlag is true, then total=4. Without either field,
                    // pack=total=1.
                    if (packageIndexReal != null && totalPackageReal != null) {  //分包处理
                        pack = packageIndexReal.intValue();
                        total = totalPackageReal.intValue();
                        packageCountType = PACKAGE_COUNT;
                    } else if (curIndex != null) {
                        pack = ((Double) curIndex).intValue();
                        packageCountType = PACKAGE_STREAM;
                        Boolean streamEnd = (Boolean) obj.get("endFlag");
                        total = 0;
                        if (streamEnd != null && streamEnd) {
                            total = pack;
                        }

                    } else {
                        packageCountType = PACKAGE_SINGLE;
                    }
                    if (reqId > 0) {
                        /**
                         * 由于同时加入同视野教室时，需要发两个请求30068和00001，其中30068是失败的需要根据网络通断进行状态修改，而00001需要
                         * 根据加入教室成功失败修改状态，因此两个请求对于networkType的修改不能异步，因此只能用异步/同步混合，因为30068只有时候
                         * 需要进行状态修改，00001必须要更改状态，因此为了代码修改尽可能少且通用只能更改00001修改状态的位置
                         * 成功会直接走回调更改networkType，失败的话只有走构造方法，因此在这个正确流程里，利用joinFlag状态走代码逻辑
                         */
                        if (operateCode == 30068) {
                            if (ConnectionDispatcher.getJoinFlag() == 1) {
                                ConnectionDispatcher.setSameVisionAreaNetworkType(1);
                            } else if (ConnectionDispatcher.getJoinFlag() == 0) {
                                ConnectionDispatcher.setSameVisionAreaNetworkType(-1);
                            }
                            ConnectionDispatcher.setJoinFlag(-1);
                        }
                        callback.success(obj, pack, total, json);
                    } else if (reqId == 0) {
                        handleHandler(obj, pack, total, json, operateCode);
                        if (operateCode == Constants.ZTSRV_ACP_REQJOIN || operateCode == Constants.ZTSRV_ACP_TIPMSG) {
                            pushBack(backId,Constants.ZTSRV_ACP_REPMSG);
                        }
                    }
                    // Decides whether more packages are expected. The callback stays in
                    // requestPool until the last one, so later packets with the same id still
                    // reach it.
                    if (packageCountType == PACKAGE_SINGLE) {
                        removeCallback(reqId);
                    } else if (packageCountType == PACKAGE_COUNT && pack == total) {
                        removeCallback(reqId);
                    } else if (packageCountType == PACKAGE_STREAM) {
                        Boolean streamEnd = (Boolean) obj.get("endFlag");
                        if (streamEnd != null && streamEnd) {
                            removeCallback(reqId);
                        }
                    }
                } else {
                    // Any non-200 code fails the request with the server's message and removes its
                    // callback. For the same-vision join opcode it also marks that network type as
                    // failed and resets the join flag. Error pushes with id 0 are dropped without
                    // a callback.
                    String errMsg = (String) obj.get(KEY_ERR_MSG);
                    if (errMsg == null) {
                        errMsg = "";
                    }
                    final String commonMsg = errMsg + " code=" + errCode;
                    if (reqId > 0) {
                        if (operateCode == 30068) {
                            ConnectionDispatcher.setSameVisionAreaNetworkType(-1);
                            ConnectionDispatcher.setJoinFlag(-1);
                        }
                        callback.failed(errCode, errMsg);
                        removeCallback(reqId);
                        notifyError(errCode, commonMsg, operateCode);

                    }
                }
                // Reached only after a response that carried errCode: if closing was requested and
                // nothing is pending, disconnect and post a bad TimeoutEvent.
                if (connFlag == CONN_FLAG_CLOSE && requestPool.size() <= 0) {
                    disconnect();
                    TimeoutEvent e = new TimeoutEvent();
                    e.setGood(false);
                    EventBus.getDefault().post(e);
                    return;
                }
            }
        } catch (JsonSyntaxException e) {
            if (reqId > 0) {
                callback.failed(1, "json格式不正确 data=" + json);
                notifyError(1, "数据返回错误", operateCode);
            }
            XHLog.e(TAG, e.toString());
        } catch (Exception e) {
            if (reqId > 0) {
                callback.failed(1, "json格式不正确 data=" + json);
                notifyError(1, "数据返回错误", operateCode);
            }
            XHLog.e(TAG, e.toString());
        }

    }

    /**
     * Synchronized on the class so concurrent callers never get the same id; ids go up by one from
     * 1.
     */
    public static synchronized int getRequestId() {
        seq++;
        return seq;
    }

    /**
     * Returns a new array holding buff1 followed by buff2, so inputs of 3 and 5 bytes give 8
     * bytes.
     */
    static byte[] mergeBuffer(byte[] buff1, byte[] buff2) {
        byte[] buff3 = new byte[buff1.length + buff2.length];
        System.arraycopy(buff1, 0, buff3, 0, buff1.length);
        System.arraycopy(buff2, 0, buff3, buff1.length, buff2.length);
        return buff3;
    }

    /**
     * 处理本次请求超时情况，发送超时事件
     *
     * @param reqId
     */
    private void timeoutAccount(int reqId) {
        // Runs only for ids that have a recorded start time, then clears it so each request is
        // measured once. Every fifth id (reqId % 5 == 0) posts a TimeoutEvent. The event is bad
        // when timeoutCount reports more than 5 for a 10-second threshold and a cutoff 600000 ms
        // (10 minutes) before now.
        final int durationHTTPResp = 10000;//报文耗时10秒

        Long l = requestStart.get(reqId);
        if (l != null) {
            long started = requestStart.get(reqId);
            requestStart.remove(reqId);
            long stop = System.currentTimeMillis();
            timeoutCount.put(new long[]{stop - started, started});
            XHLog.d(TAG, "763 delay=" + (stop - started));
            if (reqId % TIMEOUT_EVENT_INTERVAL == 0) {
                int c = timeoutCount.count(durationHTTPResp, stop - 600000L);
                TimeoutEvent e = new TimeoutEvent();
                XHLog.d(TAG, "0054 count=" + c);
                if (c > 5) {
                    e.setGood(false);
                } else {
                    e.setGood(true);
                }
                e.setSrc("timeoutAccount");
                EventBus.getDefault().post(e);
            }
        }
    }

    /**
     * Removing the last pending callback while connFlag is CONN_FLAG_CLOSE triggers disconnect.
     * The check runs inside the lock, so addCallback cannot add an entry between the check and the
     * call.
     */
    private void removeCallback(int reqId) {
        XHLog.d(TAG, "remove callback id=" + reqId);
        synchronized (requestPool) {
            requestPool.remove(reqId);
            if (requestPool.size() < 1 && connFlag == CONN_FLAG_CLOSE) {
                disconnect();
            }
        }
    }

    /**
     * 对于大请求，分为两个以上请求发送
     *
     * @param opCode
     * @param classId
     * @param reqJson
     * @param callback
     */
    public void requestWithLarge(int opCode, final String classId, final byte[] reqJson, final RequestCallBack callback) {
        // Sends reqJson in parts of at most 9216 bytes, one at a time: each part goes out only
        // after the server confirms the previous one. All parts share one request id, and the
        // caller's callback sees only the final success or any failure.
        final int singleMaxSendSize = 9*1024;//单包最大发送字节数
        XHLog.d(TAG, "0061 requestlarge.size=" + reqJson.length);
        final byte[] bytes = reqJson;
        // Rounds up: 18432 bytes is exactly 2 parts, and 18433 bytes needs 3. For 30065 the first
        // 8 bytes are repeated in every part (see below), so only the rest is counted.
        int payloadLength = opCode == Constants.ZTSRV_TCH_SETNOTE_REQ ? bytes.length - 8 : bytes.length;
        short sendCount = (short) (payloadLength / singleMaxSendSize);
        if (payloadLength % singleMaxSendSize > 0) {
            sendCount++;
        }
        if (sendCount > 1) {
            XHLog.d(TAG, "0061 请求>9k,分包了");
        }
        final short sendCountAll = sendCount;
        // The anonymous callback owns the sending state: count is the number of confirmed parts
        // and also selects the next slice.
        RequestCallBackSend callBackLarge = new RequestCallBackSend() {
            final int reqId = AbstractNetWorkBaseManager.getRequestId();
            int singleMaxSendSize = 9*1024;
            final short sendCount = sendCountAll;
            short count = 0;
            byte[] sendBytes = bytes;
            byte[] extraHead = new byte[]{};

            {
                // For ZTSRV_TCH_SETNOTE_REQ the first 8 bytes are split off and put in front of
                // every part, so each part is 8 bytes plus its slice.
                if (opCode == Constants.ZTSRV_TCH_SETNOTE_REQ) {
                    extraHead = new byte[8];
                    System.arraycopy(sendBytes, 0, extraHead, 0, extraHead.length);
                    sendBytes = new byte[bytes.length - 8];
                    System.arraycopy(bytes, 8, sendBytes, 0, sendBytes.length);
                }
            }

            @Override
            public void success(Map<String, Object> obj, int index, int count, String data) {
                // this.count is the part counter, while the count parameter is the server's total
                // and is passed on unchanged. When the counter reaches sendCount the final
                // response is forwarded; otherwise the next part is posted to the main handler.
                this.count++;
                if (this.count >= sendCount) {
                    callback.success(obj, index, count, data);
                } else {
                    XhApplication.mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            send();
                        }
                    });
                }
            }

            @Override
            public void failed(int errorCode, String errorStr) {
                callback.failed(errorCode, errorStr);
            }

            @Override
            public void send() {
                XHLog.d(TAG, "0061 send count=" + count + " bytes=" + bytes.hashCode());
                // Example: 20000 bytes give 3 parts; with count 2 the offset is 18432 and the
                // length is min(9216, 1568) = 1568. The part number sent is count+1, so numbering
                // starts at 1.
                int length = Math.min(singleMaxSendSize, (sendBytes.length - singleMaxSendSize * count));
                byte[] bytesSending = new byte[extraHead.length + length];
                if (extraHead.length > 0) {
                    System.arraycopy(extraHead, 0, bytesSending, 0, extraHead.length);
                }
                System.arraycopy(sendBytes, singleMaxSendSize * count, bytesSending, extraHead.length, length);
                request0(reqId, opCode, classId, bytesSending, sendCountAll, (short) (count + 1), this);
            }
        };
        callBackLarge.send();

    }

    /**
     * Adds send() so the anonymous callback can send its own next part.
     */
    interface RequestCallBackSend extends RequestCallBack {
        void send();
    }

    /**
     * Sends one part with an explicit request id and part numbers; partFlag stays 0 when
     * packCountAll is 1. The 46-byte length assumes classId encodes to 8 UTF-8 bytes, the size
     * consumeData reads as a long. The callback is registered only after send returns 0, and each
     * part of a split request re-registers the same callback under the same id.
     */
    public void request0(int reqId, int operateCode, String classId, byte[] reqJson, short packCountAll, short packIndex, RequestCallBack callback) {
        XHLog.d(TAG, "0061 single pack size=" + reqJson.length);
        int len = 46 + reqJson.length;
        String userIdStr = XhApplication.getXHApplication().getSignedInUserId();
        if (userIdStr == null) {
            callback.failed(1, "找不到userid");
        } else {
            int userId = Integer.parseInt(userIdStr);
            //结构体
            short checkCode = 21301;
            short backId = 0; //服务器用于回包时，客户端原包返回
            int ztyAppId = 0;
            int appType = Integer.parseInt(XhApplication.getXHApplication().getClientType());
            int isStuentClient = XhApplication.getXHApplication().isStudentClient();
            int conId = 0;
            ByteBuffer outStream = ByteBuffer.allocate(len);
            outStream.order(ByteOrder.LITTLE_ENDIAN);//包头使用小端字节序
            outStream.putInt(operateCode);
            outStream.putInt(len);
            outStream.putInt(userId);
            outStream.putShort(checkCode);
            outStream.putShort(backId);
            outStream.putInt(ztyAppId);
            outStream.putInt(appType);
            outStream.put(classId.getBytes(Charset.forName("UTF-8")));
            outStream.putInt(isStuentClient);
            outStream.putInt(conId);
            outStream.putInt(reqId);
            short partFlag = 0;
            // Example: packIndex 2 and packCountAll 3 give (2 << 8) | 3 = 0x0203; the 0xff00 mask
            // keeps only the index in the high byte.
            if (packCountAll > 1) {
                partFlag = (short) (packIndex << 8);
                partFlag = (short) ((0xff00 & partFlag) | packCountAll);
            }
            byte bytePackCount = (byte) (partFlag & 255);
            byte bytePackIndex = (byte) (partFlag >> 8);
            XHLog.d(TAG, String.format("0061 partFlag %d>>%d %d>>%d", packCountAll, bytePackCount, packIndex, bytePackIndex));
            outStream.putShort(partFlag);
            outStream.put(reqJson);
            XHLog.d(TAG, ">> reqid=" + reqId + " reqJson=" + new String(reqJson));
            XHLog.d(TAG, ">> class=" + getClass().getCanonicalName());
            XHLog.d(TAG, "tcpRequst ------opCode = [" + operateCode + "],userId:" + userId + "  classId = [" + classId + "], reqJson = [" + reqJson + "], callback = [" + callback + "]");

            // On failure the caller is told at once. A reconnect is requested only for
            // NetWorkManager instances, and a network-failure TimeoutEvent may be posted.
            if (send(outStream.array(), len)==0) {
                requestStart.put(reqId, System.currentTimeMillis());
                //回调返回json
                addCallback(reqId, callback);
            } else {
                callback.failed(1, "请求发送失败");
                if (this instanceof NetWorkManager) {
                    signalConnect();
                }
                timeoutAccountDefinitely(0);
            }
        }
    }

    /**
     * Sends an unsplit request with a fresh id and a 44-byte header that has no partFlag field,
     * again assuming an 8-byte classId. Unlike the split variant, the start time and callback are
     * recorded before send, so a response that arrives at once still finds its callback.
     */
    public void request0(int operateCode, String classId, byte[] reqJson, RequestCallBack callback) {
        XHLog.d(TAG, "008 request0 1");
        final int reqId = getRequestId();
        XHLog.d(TAG, "008 request0 1.01");
        int len = 44 + reqJson.length;
        XHLog.d(TAG, "008 request0 1.02");
        String userIdStr = XhApplication.getXHApplication().getSignedInUserId();

        if (userIdStr == null) {
            XHLog.d(TAG, "008 request0 1.1 丢失用户信息");
            callback.failed(1, "找不到userid");
        } else {
            XHLog.d(TAG, "008 request0 2");
            int userId = Integer.parseInt(userIdStr);
            //结构体
            short checkCode = 21301;
            short backId = 0; //服务器用于回包时，客户端原包返回
            int ztyAppId = 0;
            int appType = Integer.parseInt(XhApplication.getXHApplication().getClientType());
            int isStuentClient = XhApplication.getXHApplication().isStudentClient();
            int conId = 0;
            XHLog.d(TAG, "008 request0 3");
            ByteBuffer outStream = ByteBuffer.allocate(len);
            outStream.order(ByteOrder.LITTLE_ENDIAN);//包头使用小端字节序
            outStream.putInt(operateCode);
            outStream.putInt(len);
            outStream.putInt(userId);
            outStream.putShort(checkCode);
            outStream.putShort(backId);
            outStream.putInt(ztyAppId);
            outStream.putInt(appType);
            outStream.put(classId.getBytes(Charset.forName("UTF-8")));
            outStream.putInt(isStuentClient);
            outStream.putInt(conId);
            outStream.putInt(reqId);
            outStream.put(reqJson);
            if (operateCode != Constants.ZTSRV_TCH_SETNOTE_REQ) {
                XHLog.d(TAG, ">> reqid=" + reqId + " reqJson=" + new String(reqJson));
            }
            XHLog.d(TAG, ">> class=" + getClass().getCanonicalName());
            XHLog.d(TAG, "tcpRequst ------opCode = [" + operateCode + "],userId:" + userId + "  classId = [" + classId + "], reqJson = [" + reqJson + "], callback = [" + callback + "]");
            requestStart.put(reqId, System.currentTimeMillis());
            //回调返回json
            addCallback(reqId, callback);
            int result = send(outStream.array(), len);
            XHLog.d(TAG, "008 request0 4");
            if (result != 0) {
                // A failed send of the sync request resets the join flag used by the same-vision
                // handling in consumeData.
                if (operateCode == Constants.ZTSRV_TCH_SETSYNCHRON_REQ) {
                    ConnectionDispatcher.setJoinFlag(-1);
                }
                XHLog.d(TAG, "008 request0 4.2");
                callback.failed(1, "请求发送失败");
                if (this instanceof NetWorkManager) {
                    signalConnect();
                }
                timeoutAccountDefinitely(0);
            } else {
                XHLog.d(TAG, "008 request0 4.1");
            }
        }
    }

    public static void notifyError(int code, String msg, int opCode) {
    }

    void timeoutAccountDefinitely(int reqId) {
        XHLog.d(TAG, "0051 绝对超时");
        // Posts a bad TimeoutEvent only when XhApplication.displayNetworkConnectionFail is set.
        if (XhApplication.displayNetworkConnectionFail) {
            TimeoutEvent e = new TimeoutEvent();
            e.setGood(false);
            e.setSrc("timeoutAccountDefinitely");
            EventBus.getDefault().post(e);
        }
    }

    void addCallback(int reqId, RequestCallBack callback) {
        XHLog.d(TAG, "add callback id=" + reqId);
        synchronized (requestPool) {
            requestPool.put(reqId, callback);
        }
    }

    /**
     * Transport hook: the callers here treat a return of 0 as sent and any other value as failure.
     */
    protected abstract int send(byte[] data, int dataLen);

    protected abstract void signalConnect();

    public abstract void disconnect();

    /**
     * Turns a push into an EventBus event. Tip messages go to the PPT handler; everything else
     * becomes a PushEvent carrying the opcode, the raw JSON and the header classId as text.
     */
    private static void handleHandler(Map<String, Object> obj, int packagIndex, int totalPackage, String json, int operateCode) {
        if (operateCode == Constants.ZTSRV_ACP_TIPMSG) {
            handleHandlerPPTUrlUpdate(obj, json);
            return;
        }
        PushEvent push = new PushEvent();
        push.setOpCode(operateCode);
        push.setJson(json);
        push.setClassId(String.valueOf(obj.get("classId")));
        EventBus.getDefault().post(push);
    }

    private static void handleHandlerPPTUrlUpdate(Map<String, Object> obj, String json) {
        PptEvent ppt = new PptEvent();
        ppt.setClId(String.valueOf(obj.get("classId")));
        // The event is posted only when the parsed c field equals 33 (CODE_PPT_URL_UPDATE). If
        // parsing throws, it is still posted with only the class id set.
        try {
            PptOutput p = JsonUtil.parseObject(json, PptOutput.class);
            if (p.getC() != CODE_PPT_URL_UPDATE) {
                return;
            }
            ppt.setUrl(p.getM());
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventBus.getDefault().post(ppt);
    }
    /**
     * Acknowledges a push using request0's header layout, but with checkCode 0, classId 0, the
     * server's backId echoed and body {}, giving 44 + 2 = 46 bytes. Its fresh id is never
     * registered, so consumeData ignores any reply to it. Nothing is sent when no user is signed
     * in, and a failed send requests a reconnect.
     */
    private void pushBack(short backId, int operateCode) {
        XHLog.d(TAG, "760 push back+" + backId);
        final int reqId = getRequestId();
        String reqJson = "{}";
        byte[] bytes = reqJson.getBytes(Charset.forName("UTF-8"));
        int len = 44 + bytes.length;
        String userIdStr = XhApplication.getXHApplication().getSignedInUserId();
        if (userIdStr != null) {
            int userId = Integer.parseInt(userIdStr);
            //结构体
            short checkCode = 0;
            int ztyAppId = 0;
            int appType = Integer.parseInt(XhApplication.getXHApplication().getClientType());
            int isStuentClient = XhApplication.getXHApplication().isStudentClient();
            int conId = 0;
            long classId = 0;
            ByteBuffer outStream = ByteBuffer.allocate(len);
            outStream.order(ByteOrder.LITTLE_ENDIAN);//包头使用小端字节序
            outStream.putInt(operateCode);
            outStream.putInt(len);
            outStream.putInt(userId);
            outStream.putShort(checkCode);
            outStream.putShort(backId);
            outStream.putInt(ztyAppId);
            outStream.putInt(appType);
            outStream.putLong(classId);
            outStream.putInt(isStuentClient);
            outStream.putInt(conId);
            outStream.putInt(reqId);
            outStream.put(bytes);
            XHLog.d(TAG, ">> reqid=" + reqId + " reqJson=" + reqJson);

            if (send(outStream.array(), len)!=0) {
                signalConnect();
            }
        }
    }
}
