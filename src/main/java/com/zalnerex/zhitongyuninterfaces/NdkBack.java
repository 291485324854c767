package com.zalnerex.zhitongyuninterfaces;

/**
 * Callbacks that the native library reaches through VelroTroTools; the parameters are untyped,
 * so both sides must agree on their order.
 */
public interface NdkBack {

     void OperateStart(Object... parameter);

     void OperateDownFileSize(Object... parameter);

     void OperateProcess(Object... parameter);
    /***
     * 下载或者上传文件操作结束回调
     */
     void OperateEnd(Object[] parameter1, Object... parameter2);
     void TaskOperateStart(Object... parameter);

     void TaskOperateProcess(Object... parameter);
     void TaskOperateEnd(Object... parameter);
}
