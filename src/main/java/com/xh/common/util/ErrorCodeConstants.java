/*
 * Holds the app error codes, which are appModeCode plus 1 to 10 (11001 to 11010). It also holds
 * the server code bounds and the specific server codes that CommonDialogUtil checks, with both
 * bounds inclusive in serviceCodeError.
 */
package com.xh.common.util;

/**
 * Desc: 错误码汇总，错误码11开始为APP应用可控制错误码，20000-30000为服务错误码
 */

public class ErrorCodeConstants {
    /**
     * The fields are static but not final, so the derived codes take this base once at class
     * initialization; changing it later does not move them.
     */
    public static int appModeCode = 11000;

    //用户应用认证/授权异常
    public static int errorCode1001 = appModeCode + 1;

    //APP信息不存在
    public static int errorCode1002 = appModeCode + 2;

    //目录信息不存在
    public static int errorCode1003 = appModeCode + 3;

    //用户认证/授权异常
    public static int errorCode1004 = appModeCode + 4;

    //APP环境类型普通版错误
    public static int errorCode1005 = appModeCode + 5;

    //HTTP返回码错误
    public static int errorCode1006 = appModeCode + 6;

    //添加认证手机
    public static int errorCode1007 = appModeCode + 7;

    //设置新密码（带手机验证）
    public static int errorCode1008 = appModeCode + 8;

    //修改手机号码（带旧密码验证）
    public static int errorCode1009 = appModeCode + 9;

    //服务器错误或数据返回空错误码
    public static int errorCode1010 = appModeCode + 10;

    //服务器错误码最小错误码
    public static int SERVER_MINE_ERORR_CODE = 20000;

    //服务器错误码最大错误码
    public static int SERVER_MAX_ERORR_CODE = 30000;

    //类丢失，或者应用APP端发生错误
    public static int CLASS_MISS = 21001;

    //原型已被删除或禁用
    public static int CLASS_HAVE_BEEN_DELETE = 22001;

    //首次需切换至专属盒子连接
    public static int EMERRGENCY_DIALOG_FIRST_CODE = 23101;

    //连接超时，请重新尝试一次切换
    public static int EMERRGENCY_DIALOG_SECOND_CODE = 23102;

    //发送至盒子实体存在
    public static int TO_BOX = 23001;

    //转码到机房类型
    public static int TO_IDC = 23002;

}
