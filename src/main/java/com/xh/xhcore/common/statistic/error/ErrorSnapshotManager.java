/*
 * Reports free and total storage and memory, each as text in megabytes. Storage figures come from
 * StatFs on the external storage directory. Memory figures come from ActivityManager.MemoryInfo,
 * which is filled in fresh on every call. All values are formatted by toMb.
 */
package com.xh.xhcore.common.statistic.error;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.util.Locale;

/**
 * The device's storage and memory at the moment of an error, as text in MB.
 */
public class ErrorSnapshotManager {

    public static String getSdcardTotalSpaceSizeString() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return toMb(statFs.getTotalBytes());
    }

    public static String getSdcardAvailableSpaceSizeString() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return toMb(statFs.getAvailableBytes());
    }

    public static String getTotalMemoryString(Context context) {
        return toMb(memoryInfo(context).totalMem);
    }

    public static String getAvailableMemoryString(Context context) {
        return toMb(memoryInfo(context).availMem);
    }

    /**
     * A new snapshot is taken on each call, so reading total and available memory separately takes
     * two readings.
     */
    private static ActivityManager.MemoryInfo memoryInfo(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }

    private static String toMb(long bytes) {
        // Locale.ROOT keeps the decimal point as "." whatever the device's language. For example,
        // 1,610,612,736 bytes divided by 1024 twice gives "1536.00MB".
        return String.format(Locale.ROOT, "%.2fMB", bytes / 1024.0 / 1024.0);
    }
}
