/*
 * Holds the access-time rules: one nightly curfew window and a list of periods that are not open.
 * Stored times are passed through XmUtil.transTodayMillis before they are compared with the
 * caller's now. Each rule type also has a getForwardMinute method, which returns the whole minutes
 * left when now is less than five minutes before a start, and -1 otherwise. The fields start as
 * null until their setters are called.
 */
package com.zalnerex.service.control;

import com.zalnerex.service.XmUtil;
import com.zalnerex.service.date.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 访问时间段控制
 */
public class ForbidTime {
    /**
     * 宵禁时间控制
     */
    private NightForbid curfew;
    /**
     * 常规时间点非开放期间
     */
    private List<LongTime> periods;
    /**
     * 开头5分钟提醒
     */
    private static final long TIP_OFFSET = 5*60000;

    public NightForbid getCurfew() {
        return curfew;
    }

    public void setCurfew(NightForbid nightForbid) {
        this.curfew = nightForbid;
    }

    public List<LongTime> getPeriods() {
        return periods;
    }

    /**
     * Stores the given list reference itself, so later changes to that list are seen here.
     */
    public void setPeriods(List<LongTime> longTimes) {
        this.periods = longTimes;
    }

    /**
     * Curfew window whose begin and end both start at 0 until they are set.
     */
    public static class NightForbid {
        /**
         * 夜晚宵禁开始时间
         * 只限于时分秒计算
         */
        private long beginTime =0;
        /**
         * 夜晚宵禁结束时间
         * 只限于时分秒计算
         */
        private long endTime=0;

        public long getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(long beginTime) {
            this.beginTime = beginTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        @Override
        public String toString() {
            return "NightForbid{" +
                    "beginTime=" + beginTime +
                    ", endTime=" + endTime +
                    '}';
        }
        public long getFormatBeginTime(){
            return XmUtil.transTodayMillis(beginTime);
        }
        /**
         * 结束时间落在次日
         */
        public long getFormatEndTime(){
            // Adds one day (86400000 ms) to the converted end time.
            return XmUtil.transTodayMillis(endTime) + 86400000L;
        }
        /**
         * 是否在宵禁时间内
         * @param now 当前系统时间
         */
        public boolean isInCurfew(long now){
            // The one-day offset is added on both sides and cancels, so this is true when now is
            // after the converted begin or before the converted end; e.g. with a converted begin
            // of 22:30 and end of 06:00 on the same day, 23:00 and 03:00 give true and 12:00 gives
            // false.
            return now > getFormatBeginTime() || (now + 86400000L) < getFormatEndTime();
        }

        /**
         * 获取宵禁提前提示时间(5分钟)
         * @return 返回剩余时间(分钟) -1未在范围内
         */
        public int getForwardMinute(long now){
            int minute = -1;
            // No warning is given while already inside the curfew.
            if(!isInCurfew(now)){
                long beforeTime = getFormatBeginTime();
                // Both comparisons are strict, so exactly five minutes before the begin, or
                // exactly at it, still gives -1.
                if ((now + TIP_OFFSET) > beforeTime && beforeTime>now) {
                    // Rounds up, so a partial minute counts as a full one; e.g. 150000 ms left
                    // gives 2.5 and then 3.
                    minute = (int) Math.ceil(1F*(beforeTime - now)/60000.0F);
                }
            }
            return minute;
        }
        public  static NightForbid getDefaultNightForbid(){
            NightForbid nightForbid=new NightForbid();
            // Begin is the DateUtil day start plus 81000000 ms (22:30) and end is the day start
            // plus 21600000 ms (06:00), both taken from the clock at the time of the call.
            nightForbid.setBeginTime(DateUtil.getDayStart(System.currentTimeMillis())+3600000L*22+30*60000L);
            nightForbid.setEndTime( DateUtil.getDayStart(System.currentTimeMillis())+3600000L*6);
            return nightForbid;
        }
    }

    /**
     * 长时间未开放
     */
    public static class LongTime {
        private long beginTime;
        private long endTime;
        private long classId;
        private String packageName;
        private long schoolId;
        private long status;

        public void setBeginTime(long beginTime) {
            this.beginTime = beginTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public long getClassId() {
            return classId;
        }

        public void setClassId(long classId) {
            this.classId = classId;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public long getSchoolId() {
            return schoolId;
        }

        public void setSchoolId(long schoolId) {
            this.schoolId = schoolId;
        }

        public long getStatus() {
            return status;
        }

        public void setStatus(long status) {
            this.status = status;
        }

        /**
         * Returns the converted value, not the stored one, so toString (which prints the raw
         * fields) can differ from these getters, and a set then get need not give back the same
         * number.
         */
        public long getBeginTime(){
            return XmUtil.transTodayMillis(beginTime);
        }
        public long getEndTime(){
            return XmUtil.transTodayMillis(endTime);
        }

        @Override
        public String toString() {
            return "LongTime{" +
                    "beginTime=" + beginTime +
                    ", endTime=" + endTime +
                    ", classId=" + classId +
                    ", packageName='" + packageName + '\'' +
                    ", schoolId=" + schoolId +
                    ", status=" + status +
                    '}';
        }
        /**
         * Builds a new list on each call, filled with the two fixed periods for one package name.
         */
        public static List<LongTime> getDefaultLongTime(){
            List<LongTime> list=new ArrayList<>();
            loadIntoLongTime(list,"com.xh.aartunc");
            return list;
        }
        private static void loadIntoLongTime(List<LongTime> list, String packagename){
            long longTime=DateUtil.getDayStart(System.currentTimeMillis());
            // Two periods measured from the day start: 07:50 to 11:50 and 13:10 to 17:50.
            list.add(createLongTime(packagename, longTime + 3600000L*7+50*60000L,longTime+3600000L*11+50*60000L));
            list.add(createLongTime(packagename,longTime+3600000L*13+10*60000L,longTime+3600000L*17+50*60000L));
        }

        /**
         * classId, schoolId and status are left at 0.
         */
        private static LongTime createLongTime(String packagename,long begintime,long endtime){
            LongTime longTime=new LongTime();
            longTime.setBeginTime(begintime);
            longTime.setEndTime(endtime);
            longTime.setPackageName(packagename);
            return longTime;
        }
        /**
         * 获取提前提示时间(5分钟)
         * @return 返回剩余时间(分钟) -1未在范围内
         */
        public int getForwardMinute(long now){
            int minute = -1;
            long beforeTime = getBeginTime();
            // Unlike the curfew version, this has no inside-the-period check; it uses the same
            // strict five-minute window.
            if (beforeTime>now && (now + TIP_OFFSET) > beforeTime) {
                minute = (int) Math.ceil(1F*(beforeTime - now)/60000.0F);
            }
            return minute;
        }
    }

    @Override
    public String toString() {
        return "ForbidTime{" +
                "curfew=" + curfew +
                ", periods=" + periods +
                '}';
    }
}
