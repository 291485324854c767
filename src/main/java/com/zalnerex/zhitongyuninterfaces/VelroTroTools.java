package com.zalnerex.zhitongyuninterfaces;

/**
 * 智通云平台接口
 ***/
public class VelroTroTools {

    /**
     * Is null when the no-argument constructor is used; every Call...Jni method then throws
     * NullPointerException.
     */
    NdkBack ndkbackinterface;
    /**
     * @param ndk_back  接口回调实现类
     */
    public VelroTroTools( NdkBack ndk_back ) {
        this.ndkbackinterface = ndk_back;

    }


    public void CallOperateStartJni(Object ...str) {
        // The varargs array is passed on as a single array, not wrapped again.
        ndkbackinterface.OperateStart( str);
    }

    public void CallOperateDownFileSizeJni(Object ...str) {
        ndkbackinterface.OperateDownFileSize(str);
    }
    public void CallOperateProcessJni(Object ...str) {
        ndkbackinterface.OperateProcess(str);
    }
    /**
     * The first array is kept apart from the varargs so both reach OperateEnd intact.
     */
    public void CallOperateEndJni(Object[] interfaceids,Object ...str) {
        ndkbackinterface.OperateEnd(interfaceids,str);
    }

    public void CallTaskOperateStartJni(Object ...str) {
        ndkbackinterface.TaskOperateStart( str);
    }

    public void CallTaskOperateProcessJni(Object ...str) {
        ndkbackinterface.TaskOperateProcess( str);
    }
    public void CallTaskOperateEndJni(Object ...str) {
        ndkbackinterface.TaskOperateEnd( str);
    }

    public VelroTroTools() {

    }
    static {
        // Runs once when the class loads; if the library is missing, the class cannot be used at
        // all.
        System.loadLibrary("zhitongyuninterfaces");
    }
    /***
     * 获取js接口认证码
     */
    public native String JNIGetWebAuthKeyCode(String phonenumber,int programcode);
    /**
     * 获取js接口认证码(学校)
     */
    public native String JNIGetWebAuthKeyCodeSchool(String phonenumber,String schoolid,int programcode);
    /**
     * 获取网页缓存标记(学校)
     */
    public native int JNIGetWebCacheFlagSchool(String phonenumber,String schoolid,int programcode);
    /**
     * 获取数据库密钥(学校)
     */
    public native String JNIGetDatabasePassWordSchool(String stucode,String schoolid,int programcode);

    /***
     * 读取本地文件内容
     * @param  path 文件的绝对路径
     * */
    public native String[] JNIReadFileContent(String path);
    /***
     * 写入本地文件内容
     * @param  path 文件的绝对路径
     * @param  filecontent 文件内容
     * */
    public native String[] JNIWriteFileContent(String path,String filecontent);
    /***
     * 下载文件并写入本地
     * @param   url 文件的网络连接
     * @param   path  本地文件路径(包含文件名称)
     * @param   downType  下载文件的类型
     * */
    public native String[] JNIDownLoadFromMongodbFileNew(String url,String path,int downType);
    /***
     * 下载文件并写入本地(带回调)
     * @param   url 文件的网络连接
     * @param   path  本地文件路径(包含文件名称)
     * @param   downType  下载文件的类型
     * */
    public native String[] JNIDownLoadFromMongodbFile(String url,String path,int downType);
    /***
     * 请求网页内容
     * @param   url 网络连接
     * @param   contenttype  请求的类型
     */
    public native String[] JNIOperateInterfaceContent(String url,String contenttype,int readtype,int writetype);

    /***
     * 多线程请求多个网页内容
     * @param urls 存储网页连接的数组
     * @param filepaths 存储文件路径的数组
     */
    public native String[] JNIMultiOperateInterfaceContentByPthread(String[] urls,String[] filepaths,int filenumbers,String contenttype,String[] errorcodedatas,Object[][] others,int readtype,int writetype);
    /***
     * 多线程下载多个文件
     * @param urls 存储网页连接的数组
     * @param filepaths 存储文件路径的数组
     * @param  filenumbers 下载文件的个数
     * @param  threadmax 最大线程大小
     */
    public native String[] JNIMultiDownLoadFromMongodbFileByPthread(String[] urls,String[] filepaths,int filenumbers,int threadmax,Object[][] otherdatas,int othernumbers);
}
