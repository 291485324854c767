/*
 * Builds a crash report as "key=value" lines. obtain fills a new instance with package and version
 * data, the user's school id, storage and memory figures from ErrorSnapshotManager, then every
 * static field declared on android.os.Build. Callers may attach coreInfo; toString joins the lines
 * with newlines and appends coreInfo last, and saveToFile writes that text through LogManager.
 * Setters return this so calls can be chained.
 */
package com.xh.logutils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;

import com.xh.xhcore.common.base.XhBaseApplication;
import com.xh.xhcore.common.http.strategy.LogUtils;
import com.xh.xhcore.common.statistic.ConstStatistics;
import com.xh.xhcore.common.statistic.error.ErrorSnapshotManager;
import com.zalnerex.provider.core.db.CPVDUserData;
import com.zalnerex.provider.core.dto.CPVDUser;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * App崩溃时会统计的信息
 */
public class CrashOrErrorStatisticsInfo {
    /**
     * 崩溃时统计的信息
     */
    @NonNull
    private List<String> crashStatisticsInfo = new ArrayList<String>();
    /**
     * 核心的崩溃信息
     */
    @NonNull
    private String coreInfo = "";


    /**
     * 使用Context获取统计信息
     */
    public static CrashOrErrorStatisticsInfo obtain(Context context) {
        // A fresh instance per call, so reports never share list state.
        CrashOrErrorStatisticsInfo result = new CrashOrErrorStatisticsInfo();
        // 获取app的信息
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                // A missing versionName is written as the literal text "null" so the line is never
                // dropped.
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                // The user is read through XhBaseApplication.mContext, not the passed context;
                // with no user, schoolId is written as "null".
                CPVDUser user = CPVDUserData.getUser(XhBaseApplication.mContext);
                result.addListItem("packageName=" + context.getPackageName())
                        .addListItem("versionName=" + versionName).addListItem("versionCode=" + versionCode)
                        .addListItem("crashHappenTime=" + System.currentTimeMillis())
                        .addListItem("schoolId=" + (user != null ? user.getSchoolId() : "null"))
                        .addListItem("sdcardTotalSpaceSize=" + ErrorSnapshotManager.getSdcardTotalSpaceSizeString())
                        .addListItem("sdcardAvailableSpaceSize=" + ErrorSnapshotManager.getSdcardAvailableSpaceSizeString())
                        .addListItem("totalMemory=" + ErrorSnapshotManager.getTotalMemoryString(XhBaseApplication.mContext))
                        .addListItem("availableMemory=" + ErrorSnapshotManager.getAvailableMemoryString(XhBaseApplication.mContext))
                        .addListItem("xhcoreVersionName=3.4.13");
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A failed package lookup only logs; collection goes on with the Build fields, so the
            // report then lacks the app lines.
            LogUtils.e("an error occured when collect package info");
        }

        // 获取设备的Build信息
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                // Lets private static fields on Build be read.
                field.setAccessible(true);
                // get(null) reads a static value; an instance field, or a null value whose
                // toString throws, lands in the catch and that field is skipped.
                result.addListItem(field.getName() + "=" + field.get(null).toString());
                LogUtils.v(field.getName() + "=" + field.get(null));
            } catch (Exception e) {
                LogUtils.d("an error occured when collect crash info");
            }
        }

        return result;
    }

    public void saveToFile(String filePrefix, ConstStatistics.ErrorLogPath errorLogPath) {
        LogManager.saveStrInfo2File(filePrefix, toString(), errorLogPath);
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // For lines ["a=1", "b=2"] and coreInfo "X" the result is "a=1\nb=2\nX"; each line ends
        // with a newline and coreInfo gets none.
        for (int i = 0; i < crashStatisticsInfo.size(); i++) {
            sb.append(crashStatisticsInfo.get(i) + "\n");
        }
        sb.append(coreInfo);
        return sb.toString();
    }


    // getter setter


    @NonNull
    public List<String> getCrashStatisticsInfo() {
        return crashStatisticsInfo;
    }

    public CrashOrErrorStatisticsInfo setCrashStatisticsInfo(@NonNull List<String> crashStatisticsInfo) {
        // The given list itself is kept, so later additions show up in the caller's list too.
        this.crashStatisticsInfo = crashStatisticsInfo;
        return this;
    }

    @NonNull
    public String getCoreInfo() {
        return coreInfo;
    }

    public CrashOrErrorStatisticsInfo setCoreInfo(@NonNull String coreInfo) {
        this.coreInfo = coreInfo;
        return this;
    }

    /**
     * Used only by obtain; returns this so the report lines can be chained.
     */
    private CrashOrErrorStatisticsInfo addListItem(@NonNull String info) {
        this.crashStatisticsInfo.add(info);
        return this;
    }
}
