/*
 * Captures this process's logcat output into a file. It starts a shell, sends it a logcat command
 * piped through grep on the own pid, and appends each output line to the target path. The
 * overloads fill in a default path, size limit or command, and all of them lead into the
 * three-argument method. One static flag ties the calls together: stopCatchLog clears it to end
 * the read loop, and a start while it is set returns at once.
 */
package com.xh.xhcore.common.service;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.xh.xhcore.common.util.XHFileUtil;
import com.xh.xhcore.common.util.XHLog;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

/**
 * Logcat 抓日志输出到文件
 *
 */

class LogcatUtil {
    /**
     * Set when a capture starts; cleared by stopCatchLog and after the read loop ends.
     */
    private static boolean isRunning = false;

    public static boolean isRunning() {
        return LogcatUtil.isRunning;
    }

    /**
     * 停止抓日志
     */
    public static void stopCatchLog() {
        LogcatUtil.isRunning = false;
    }

    public static boolean startCatchLog(Context context) {
        // Builds "<external storage>/zalnerex/log/catch#<package>#.log".
        String path = String.format("%s/catch#%s#.log", Environment.getExternalStorageDirectory() + "/zalnerex" + "/log", context.getPackageName());
        return startCatchLog(path);
    }

    public static boolean startCatchLog(String path) {
        // Default limit is 2 * 1024 * 1024 = 2,097,152 bytes before rotation.
        return startCatchLog(path, 2 * 1024 * 1024);
    }

    public static boolean startCatchLog(String path, final long maxSize) {
        return startCatchLog("logcat -v time process |grep " + android.os.Process.myPid(), path, maxSize);
    }

    /**
     * 开始抓日志
     */
    public static boolean startCatchLog(String command, String path, final long maxSize) {
        XHLog.i("LogcatUtil", "command : "+command);
        // A second start during a capture returns true without opening another shell.
        if (isRunning) return true;
        isRunning = true;
        if (TextUtils.isEmpty(command)) {
            return false;
        }
        int code = -1;
        Process process = null;
        try {
            // The command goes to sh over stdin, so the shell interprets the pipe and grep rather
            // than exec.
            process = Runtime.getRuntime().exec("sh");
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            DataOutputStream writer = new DataOutputStream(process.getOutputStream());
            writer.write(command.getBytes());
            // The trailing newline makes the shell run the command.
            writer.writeBytes("\n");
            writer.flush();
            // Blocks the calling thread until stopCatchLog clears the flag or the stream ends, and
            // readLine blocks too, so a stop only takes effect once another line arrives.
            while (isRunning) {
                String line = reader.readLine();
                if (line != null) {
                    File f = new File(path);
                    // A missing file has length 0, so the first line is simply appended.
                    if (f.length() > maxSize) {
                        // rotate the full log into "<path>.1"; the current line is dropped
                        String bakPath = path + ".1";
                        f = new File(bakPath);
                        if (f.exists()) f.delete();
                        XHFileUtil.writeFileFromIS(f, new FileInputStream(path), false);
                        // With the file gone its length reads 0 again, so the next lines start a
                        // fresh log.
                        new File(path).delete();
                    } else {
                        XHFileUtil.writeFileFromString(path, line + "\n", true);
                    }
                } else {
                    // Null means the shell's output has ended.
                    break;
                }
            }
            isRunning = false;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (process != null) {
                try {
                    // Ends the shell whether the loop finished normally or threw.
                    process.destroy();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return code == 0;
    }
}
