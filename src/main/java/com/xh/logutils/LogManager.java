/*
 * Writes error text into files stamped by day, one line per call with a millisecond time stamp.
 * init stores the application context once, and uploadNetworkErrorLog uses its package name as the
 * file prefix. saveStrInfo2File is static and does not need init.
 */
package com.xh.logutils;

import android.content.Context;
import android.os.Environment;

import com.xh.xhcore.common.statistic.ConstStatistics;
import com.xh.xhcore.common.util.XHFileUtil;
import com.xh.xhcore.common.util.XHLog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's error logs, saved as files under external storage's zalnerex/log, a folder for each
 * kind. No log server is known here, so network errors are kept in their log file too.
 */
public class LogManager {
    private static final String TAG = "LogManager";
    private static final LogManager INSTANCE = new LogManager();
    private static Context appContext;

    private LogManager() {
    }

    public static LogManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Keeps the application context rather than the one passed in, so an Activity given here
        // is not held.
        appContext = context.getApplicationContext();
    }

    public void uploadNetworkErrorLog(String message) {
        saveStrInfo2File(appContext == null ? "network" : appContext.getPackageName(), message,
                ConstStatistics.ErrorLogPath.NETWORK);
    }

    /**
     * Appends content to today's file of that kind, named after filePrefix and the date.
     */
    public static boolean saveStrInfo2File(String filePrefix, String content, ConstStatistics.ErrorLogPath errorLogPath) {
        // New formatters on each call, since SimpleDateFormat is not thread-safe; Locale.ROOT
        // keeps the digits ASCII whatever the device language.
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
        String time = new SimpleDateFormat("HH:mm:ss.SSS", Locale.ROOT).format(new Date());
        // Example: prefix com.app gives a file named com.app_ followed by the yyyy-MM-dd date and
        // .log, in the folder the kind's getDirName names, so each day starts a new file.
        File file = new File(Environment.getExternalStorageDirectory() + "/zalnerex/log/" + errorLogPath.getDirName(),
                filePrefix + "_" + day + ".log");
        // The true flag appends, so each call adds one line of time, a space and the content.
        boolean saved = XHFileUtil.writeFileFromString(file, time + " " + content + "\n", true);
        if (!saved) {
            XHLog.w(TAG, "could not save to " + file);
        }
        return saved;
    }
}
