/*
 * Collects integer opcodes for the classroom protocol, result codes from server responses, and
 * string keys and addresses used across the app. Most entries are compile-time constants.
 * CENTER_PPT_URL and tempNotFullScreen are mutable statics, so their values can change at run
 * time.
 */
package com.xh.common.constants;

public class Constants {
    /**
     * Opcode of a student's request to join a class; XhApplication.onReceivePush acts only on
     * pushes with this value.
     */
    public final static int ZTSRV_ACP_REQJOIN = 32003;
    public final static int ZTSRV_ACP_SETNOTE_REQ = 32009;// 教师端设置笔记
    public final static int ZTSRV_ACP_SETSYNCHRON_REQ = 32008;// 教师端设置同屏
    public static final int ZTSRV_ACP_REPMSG = 32999; // 文本消息

    public final static int ZTSRV_TCH_GETREQSTDLIST_REQ = 30035;
    public final static int ZTSRV_STU_GETSHOWINFO_REQ = 31015;// 学生端语音与文本
    public final static int ZTSRV_STU_GETSYNCHRON_REQ = 31025;// 学生端同屏
    /**
     * Shares 30033 with COURSE_SEND_REPEAT, so a check on the opcode matches both names.
     */
    public final static int ZTSRV_TCH_SETFORCEREWK_REQ = 30033;// 教师强制批改
    public final static int ZTSRV_TCH_SETINTEGRAL_REQ = 30071; // 教师端请求学生设置积分
    public final static int ZTSRV_TCH_GETSTUSYNCHRONLIST_REQ = 30069; // 刷新教师端获取同屏列表
    public final static int ZTSRV_TCH_SETSYNCHRON_REQ = 30067; // 教师端推送同屏请求
    public final static int ZTSRV_TCH_SETNOTE_REQ = 30065; // 教师端发送笔记
    public static final int ZTSRV_TCH_MODIFYTCHNKNAME_REQ = 30077; // 修改教师频道昵称
    public final static int ZTSRV_TCH_GETINTEGRAL_REQ = 30073; // 获取积分列表
    public static final int HTTP_SUCCESS_R = 200;
    public static final int OP_QUESTION_UPDATE = 30021; // 题目更新
    public static final String KEY_CLASS_ID = "KEY_CLASS_ID";
    public static final String CLASSFRAGMEN = "classfragment";
    public static final String OBJMANAGE = "objmanage";
    public static final String CENTER_PPT_URL_TEST = "http://192.168.5.245:9015/XHDataCenter/api/v1/resource/get/page";
    public static final String CENTER_PPT_URL_PUBLISH = "http://datacenter.example/XHDataCenter/api/v1/resource/get/page";//发布地址
    public static final String ORDER_NO = "OrderNum";
    /**
     * Not final and starts as an empty string, so code that reads it before any assignment gets an
     * empty address.
     */
    public static String CENTER_PPT_URL = "";

    public static final String NAME_ID = "nameId";
    /**
     * Nine-digit result code, kept separate from the HTTP status held in HTTP_SUCCESS_R.
     */
    public final static int NETWORK_SUCCESS = 107000000;
    public static final int CODE_ERROR_CLASS_IS_EMPTY = 102043002;

    public static final int SCRAWL_IVER = 1;
    public static final int OP_OBTAIN_LIST = 30003; // 课程列表
    public static final int OP_QUSTION_DETAIL = 30005; // 题目详情
    public static final int OP_AMEND_COURSE = 30011; // 修改课程的名字
    public static final int OP_QUESTION_DELETE = 30053; // 删除题目
    public static final int OP_KEEP_ALIVE = 10105;
    public static final int TO_HANDLE_APPLY = 30023; // 处理申请
    public final static int ZTSRV_TCH_GETCOLLECTINFO_REQ = 30043;// 教师端获取习惯收集
    public final static int ZTSRV_TCH_SETCOLLECTINFO_REQ = 30041;
    public final static int USER_TYPE = 4;    //用户类型

    public static final int LOGIN_TYPE = 1;
    public static final int BLACK_REMOVE_GROUP = 30057;
    public static final int COURSE_SEND_REPEAT = 30033;
    public static final int ADD_REMOVE_GROUP = 30015;
    public static final int COPY_COURSE = 30009;
    public static final int OP_CREATE_QUSTION = 30019; // 创建题目
    public static final int OP_OBTAIN_CREATECROUP = 30051; // 创建分组
    public static final int ZTSRV_TCH_SETSHOWINFO_REQ = 30029;//教师端推送课程文本语音
    public static final int ZTSRV_TCH_SETSHOWINFOAOD_REQ = 30039;// 教师端推送AOD
    public static final int CODE_CLIENT_TIMEOUT = 2;
    public static final int OP_SEND_CORRECT = 30031; // 推送已批改的题目
    public static final int GET_OBJECT = 30059;
    public static final int ZTSRV_TCH_GETSTATIST_REQ = 30027;// 教师端获取统计请求
    public static final int CHANGEINDEX_REQ = 30075;
    public static final int OP_CREATE_COURSE = 30007; // 创建课程
    public static final int OP_OBTAIN_DIVIDE = 30045; // 获取分组列表
    public static final int OP_OBTAIN_DELETECLASS = 30055; // 删除班级成员
    public static final int OP_HEART = 30001;
    /**
     * Several values here are shared. 30047 is also ZTSRV_TCH_GETSTDANSWERLIST_REQ, 30053 is both
     * OP_QUESTION_DELETE and OP_OBTAIN_DELETECGROUP, 30057 is both BLACK_REMOVE_GROUP and
     * OP_OBTAIN_DELETE, and 30015 is both ADD_REMOVE_GROUP and OP_OBTAIN_DELETESTUDENT. Names that
     * share a value cannot be told apart by comparing it.
     */
    public static final int COURSE_STUDENT_ANSWER_INFO = 30047;
    public static final int OP_OBTAIN_DELETE = 30057; // 从分组中删除学生
    public static final int OP_OBTAIN_DELETECGROUP = 30053; // 删除分组
    public static final int OP_OBTAIN_DELETESTUDENT = 30015; // 删除班级学生
    public static final int SEND_EMALL = 30049; // 发送邮件
    public static final int OP_OBTAIN_STUDENTS = 30013; // 查询分组学生
    public static final int ZTSRV_TCH_DELCLASS_REQ = 30061;//删除班级成员
    public final static int ZTSRV_ACP_TIPMSG = 32888;
    public static final int ZTSRV_TCH_GETANSWER_REQ = 30025;
    public static final int ZTSRV_TCH_SETOCCUPY_REQ = 30081;        //教师设置学生占领教师频道
    public final static int ZTSRV_TCH_GETSTDANSWERLIST_REQ = 30047; // 查询学生答题详情

    // 此处为临时变量
    public static boolean	tempNotFullScreen = true;
    /**
     * These are instance fields, not static ones, so they exist only on a Constants object and
     * cannot be reached as Constants.url.
     */
    String url = "http://192.168.5.245:9015/XHDataCenter/api/v1/resource/get/page";
    String url1 = "http://datacenter.example/XHDataCenter/api/v1/resource/get/page";
}
