/*
 * init must run before any line is kept, and it may run again to switch to another user. write
 * reads logDir at the moment a line is logged but reads userId only when the background thread
 * writes it. Each write appends one line to the file for its user and day.
 */
package com.xh.common.util;

import android.content.Context;
import android.os.Environment;

import com.xh.xhcore.common.util.XHFileUtil;
import com.zalnerex.provider.core.dto.CPVDUser;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's own running log: once init has named the signed-in user, every line goes, with its
 * time, level and tag, to that user's file of the day under external storage's
 * zalnerex/log/&lt;package&gt;. Lines logged before init are not kept. Writing happens on one
 * background thread, in the order the lines were logged.
 */
public class LogToFile {
    /**
     * One thread means the lines are written strictly in the order they were queued; it is never
     * shut down.
     */
    private static final ExecutorService WRITER = Executors.newSingleThreadExecutor();
    private static volatile File logDir;
    private static volatile String userId;

    public static void init(Context context, CPVDUser user) {
        // user must be non-null, because its id is read right away.
        userId = String.valueOf(user.getUserId());
        logDir = new File(Environment.getExternalStorageDirectory() + "/zalnerex/log/" + context.getPackageName());
    }

    public static void d(String tag, String msg) {
        write("D", tag, msg);
    }

    public static void e(String tag, String msg) {
        write("E", tag, msg);
    }

    private static void write(final String level, final String tag, final String msg) {
        // Copied to a local once, so a later init cannot change where this line goes; null means
        // init has not run and the line is dropped.
        final File dir = logDir;
        if (dir == null) {
            return;
        }
        // The time is taken when the line is logged, not when it is written, so both the stamp and
        // the choice of day file follow the logging moment.
        final Date now = new Date();
        WRITER.execute(new Runnable() {
            @Override
            public void run() {
                // Locale.ROOT keeps the digits plain ASCII on every device, so file names and
                // stamps look the same whatever the user's language; a userId of 42 gives "42_"
                // followed by the day and ".log".
                String day = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(now);
                String time = new SimpleDateFormat("HH:mm:ss.SSS", Locale.ROOT).format(now);
                File file = new File(dir, userId + "_" + day + ".log");
                // true appends to the day's file, so later lines add to it instead of replacing
                // it.
                XHFileUtil.writeFileFromString(file, time + " " + level + "/" + tag + ": " + msg + "\n", true);
            }
        });
    }
}
