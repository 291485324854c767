/*
 * Message type codes kept as six-digit strings. They must be compared with equals against string
 * values, never against the matching integers.
 */
package com.xh.common.constants;

public class WsConstants {
    public static final String APPLY_COURSE = "300001"; // 申请加入课堂
    public static final String SUBMIT_ANSWER = "300002"; // 提交答案
    public static final String CORRECT_PUSH = "300011"; // 推送题目
    public static final String REDO_PUSH = "300012"; // 推送重做题目
    public static final String CONNECT_SUC = "310001"; // 连接成功
    public static final String PPT_RESULT = "330001";
    public static final String NOTIFY_TEACHER = "340000"; //  通知教师心跳
    public static final String HEART_BEAT = "330000"; // 心跳
    /**
     * These two entries share a comment but hold different codes, so each must be matched on its
     * own.
     */
    public static final String PPT_SAME_VISION = "300021"; // 同屏操作
    public static final String PPT_SAME_VISION_OPERATE = "300022"; // 同屏操作
    public static final String PPT_OLD_OPERATE = "300023"; // 界面同步
    public static final String PPT_SAME_VISION_STROKE = "300024"; // 同屏笔画
    public static final String PUSH_ALL_STROKE = "300025"; // 推送所有笔画
    public static final String PPT_FULL_SCREEN = "300026";

    /**
     * No value in this class repeats, so each code maps to exactly one name.
     */
    public static final String IN_SCHOOL = "340001";
    public static final String OUT_SCHOOL = "340002";
}
