/*
 * Builds the relative paths and service ids for the teacher-side HTTP calls. Most paths start from
 * getCommonRootUtl, which embeds the teacher id read from shared preferences, and then pass
 * through getExchangeUrl, which returns its argument unchanged, as getExchangeServiceID does. The
 * resource-center, box-health and synchronize paths are assembled directly, without that
 * pass-through. Nothing is cached, so every call uses the ids stored at that moment.
 */
package com.xh.common.http;

import com.xh.common.base.XhApplication;
import com.xh.xhcore.common.util.XHSPUtil;

public class RequestUrls {

    /**
     * 微环境，1：线1
     */
    public static int microEnvironment = 1;
    /**
     * 课堂盒子service ID
     */
    public final static String BOX_SERVICE_ID = "SA104002";
    /**
     * Unlike the other service ids, this one is not final and can be reassigned at runtime.
     */
    public static String KT_SERVICE_ID = "SA104003";
    /**
     *  资源中心ID
     */
    public static final String PPT_SOURCE_CENTER_ID="SB103021";

    public final static String CHANNEL_SERVICE_ID = "SB104004";


    /**
     * 返回转换的serviceID
     */
    public static String getExchangeServiceID(String serviceID) {
        // Returns the id unchanged.
        return serviceID;
    }

    public static long getUserId() {
        // Read from shared preferences on every call, so a newly stored teacher id applies to the
        // next path built.
        return XHSPUtil.getLong("ztktTeacherUserId");
    }

    /**
     * 请求前缀
     */
    public static String getCommonRootUtl() {
        // With a stored id of 42, this yields "/api/v1/teachers/42".
        return "/api/v1/teachers/" + getUserId();
    }

    /**
     * 返回转换后的url
     */
    public static String getExchangeUrl(String getStr) {
        // Returns the path unchanged; every teacher-rooted builder calls it once.
        return getStr;
    }

    /**
     * 课程管理（增删改查）
     */
    public static String courseManage() {
        // The trailing slash lets callers append a course id directly. For example, id 42 and
        // course "7" give "/api/v1/teachers/42/courses/7".
        return getExchangeUrl(getCommonRootUtl() + "/courses/");
    }

    /**
     * 修改或删除课程接口
     *
     * @param courseID 课程ID
     */
    public static String courseManage(String courseID) {
        // The pass-through is already applied inside courseManage(), so it is not repeated here.
        return courseManage() + courseID;
    }

    /**
     * 读取班级学生信息
     */
    public static String courseManageGetJoinMsg(String courseID) {
        // For id 42 and course "7", this gives "/api/v1/teachers/42/courses/7/groups".
        return courseManage() + courseID + "/groups";
    }

    /**
     * 老师开启ppt
     */
    public static String sendOpenPpt(String courseID) {
        return courseManage() + courseID + "/ppt/open";
    }

    /**
     * 读取自定义分组
     *
     * @method GET
     */
    public static String getGroup() {
        // Reads under "/classes/", while creating, changing and member edits use
        // "/custom_classes/".
        return getExchangeUrl(getCommonRootUtl() + "/classes/");
    }

    /**
     * 创建分组
     *
     * @method POST
     */
    public static String createGroup() {
        return getExchangeUrl(getCommonRootUtl() + "/custom_classes/");
    }

    /**
     * 修改或删除自定义分组
     *
     * @param classId 自定义分组的ID
     * @method PUT || DELETE
     */
    public static String delOrUpdateGroup(int classId) {
        // The int id is appended after the slash; id 5 gives ".../custom_classes/5".
        return getExchangeUrl(getCommonRootUtl() + "/custom_classes/" + classId);
    }

    /**
     * 获取一个班级的所有学生的信息
     *
     * @method POST
     */
    public static String getGroupStudentInfo() {
        return getExchangeUrl(getCommonRootUtl() + "/students/fetch");
    }

    /**
     * 获取单一学生信息
     *
     * @method GET
     */
    public static String getUseinfo() {
        // Not teacher-rooted; the teacher id goes under "/api/v1/users/", with a slash before the
        // "?userType=2" query.
        return getExchangeUrl("/api/v1/users/" + getUserId() + "/?userType=2");
    }

    /**
     * 添加或删除自定义分组成员
     *
     * @param classId 自定义分组的ID
     * @method POST || DELETE
     */
    public static String addOrDelGroupMembers(int classId) {
        return getExchangeUrl(getCommonRootUtl() + "/custom_classes/" + classId + "/members");
    }

    /**
     * 2.1读取学生申请列表
     */
    public static String applicationList(String courseID) {
        return getExchangeUrl(getCommonRootUtl() + "/courses/" + courseID + "/requests/received");
    }

    /**
     * 2.2对加课申请的操作
     */
    public static String applicationManage(boolean agree, String courseID, long studentId) {
        // true selects the "/agree" suffix and false selects "/ignore". For example, course "7"
        // and student 9 with agree false give ".../courses/7/students/9/ignore".
        if (agree) {
            return getExchangeUrl(getCommonRootUtl() + "/courses/" + courseID + "/students/" + studentId + "/agree");
        } else {
            return getExchangeUrl(getCommonRootUtl() + "/courses/" + courseID + "/students/" + studentId + "/ignore");
        }

    }

    /**
     * 创建问题
     */
    public static String createQuestion(String courseId) {
        return getExchangeUrl(getCommonRootUtl() + "/courses/" + courseId + "/questions/");
    }

    /**
     * 更改昵称
     */
    public static String changeNickname() {
        // Returns the same path as getNickname.
        return getExchangeUrl(getCommonRootUtl() + "/info");
    }

    /**
     * 获取昵称
     */
    public static String getNickname() {
        return getExchangeUrl(getCommonRootUtl() + "/info");
    }
    /**
     * 修改顺序
     */
    public static String questionResort(String courseId) {
        // Same question collection path as createQuestion, with "sort" in place of the trailing
        // slash.
        return getExchangeUrl(getCommonRootUtl()+"/courses/"+courseId+"/questions/sort");
    }
    /**
     *修改问题
     */
    public static String changeOrDeleteQuestion(String courseId, String questionId) {
        // One path serves both change and delete.
        return getExchangeUrl(getCommonRootUtl()+ "/courses/"+courseId+"/questions/"+questionId);
    }

    /**
     * 批改作业
     */
    public static String correctWork(String courseId, String questionId) {
        // The trailing slash leaves the path open for an appended answer id.
        return getExchangeUrl(getCommonRootUtl()+ "/courses/"+courseId+"/questions/"+questionId+"/answers/");
    }

    /**
     * 发放学分
     */
    public static String sendCredits(String courseId, String questionId) {
        return getExchangeUrl(getCommonRootUtl()+ "/courses/"+courseId+"/questions/"+questionId+"/answers/credits");
    }

    /**
     * 获取展示列表
     */
    public static String getDisplayList(String courseId, String questionId) {
        return getExchangeUrl(getCommonRootUtl()+ "/courses/"+courseId+"/questions/"+questionId+"/answers/displays");
    }

    /**
     * 获取收藏列表
     */
    public static String getStoreList(String courseId, String questionId) {
        return getExchangeUrl(getCommonRootUtl()+ "/courses/"+courseId+"/questions/"+questionId+"/answers/favorites");
    }
    /**
     * 获取选择题答案
     */
    public static String getObjectiveAnswer(String courseId, String questionId) {
        return getExchangeUrl(getCommonRootUtl()+ "/courses/"+courseId+"/questions/"+questionId+"/answers/object");
    }

    /**
     * 撤回作业
     */
    public static String sendRedo(String courseId, String questionId){
        return getExchangeUrl(getCommonRootUtl()+"/courses/"+courseId+"/questions/"+questionId+"/answers/redo");
    }

    /**
     * 获取主观题答案
     */
    public static String getSubjective(String courseId, String questionId){
        return getExchangeUrl(getCommonRootUtl()+ "/courses/"+courseId+"/questions/"+questionId+"/answers/subject");
    }

    /**
     * 获取某一学生的选择题答案
     */
    public static String getPerStudentObjectiveAnswer(String courseId, String questionId, long studentId){
        // Adds the student segment between the question and its answers, for example
        // ".../questions/3/students/9/answers/object".
        return getExchangeUrl(getCommonRootUtl()+ "/courses/"+courseId+"/questions/"+questionId+"/students/"+studentId+"/answers/object");
    }
    /**
     * 获取学分排行榜
     */
    public static String getCreditsRank() {
        return getExchangeUrl(getCommonRootUtl()+"/credits/rank");
    }

    /**
     * 获取ppt资源列表
     */
    public static String getReasourCenter() {
        // A fixed absolute path with no teacher id and no pass-through.
        return "/XHDataCenter/api/v1/resource/get/page";
    }

    public static String boxHealth() {
        // Requested by CommonRequestUtil.checkBox against the box service id.
        return "/api/v1/box/health";
    }

    /**
     * 课堂模式课程
     */
    public static String lockCourse(String courseId) {
        // The synchronize paths embed the teacher id directly and skip getExchangeUrl.
        return "/api/v1/synchronize/teachers/" + getUserId() + "/courses/" + courseId + "/lock";
    }


    /**
     * 非课堂模式课程（解锁）
     */
    public static String unlockCourse(String courseId) {
        // Same path as lockCourse, ending in "/unlock" instead of "/lock".
        return "/api/v1/synchronize/teachers/" + getUserId() + "/courses/" + courseId + "/unlock";
    }

    /**
     * pad端模式切换至课堂
     */
    public static String toBox(String courseId) {
        return "/api/v1/synchronize/teachers/" + getUserId() + "/courses/" + courseId + "/to/box";
    }

    /**
     * 课堂模式切换至pad端
     */
    public static String padToIdc(String courseId) {
        // The bare synchronize course path with no suffix; for id 42 and course "7", it is
        // "/api/v1/synchronize/teachers/42/courses/7".
        return "/api/v1/synchronize/teachers/" + getUserId() + "/courses/" + courseId;
    }

    /**
     * 课堂模式切换至idc端
     */
    public static String inschoolToIdc(String courInfoId) {
        // Uses the school id from the application object as well as the teacher id, and ends in
        // "/idc".
        return "/api/v1/synchronize/school/" + XhApplication.getXHApplication().getSchoolId() + "/teachers/" + getUserId() + "/micro-courses/" + courInfoId + "/idc";
    }
}
