/*
 * Builds per-school, per-user storage paths under external storage and answers simple
 * file-existence questions. mSchoolId and mUserId are public static fields; the path getters read
 * them at call time, so whatever values they hold then end up in the path. A null field is
 * concatenated as the text null. The package name is read once, when the class is initialised,
 * from XhApplication.
 */
package com.xh.common.db;

import android.os.Environment;

import com.xh.common.base.XhApplication;
import com.xh.xhcore.common.util.XHLog;

import java.io.File;

public class FileUtil {
    public static final String DIR_ZALNEREX = "zalnerex";
    public static final String DIR_FILE = "filebases";
    public static final String DIR_DATABASE = "databases";
    private static final String TAG = "File";
    public static String mSchoolId, mUserId;
    /**
     * This runs during class initialisation, so XhApplication must already be available the first
     * time FileUtil is touched.
     */
    private static String mPackageName = XhApplication.getXHApplication().getPackageName();

    public static File createFile(String dir, String fileName) {
        File fileDir = new File(dir);
        // Only the directory chain is created; the returned File itself may not exist yet.
        if (!fileDir.exists()) fileDir.mkdirs();

        return new File(dir + File.separator + fileName);
    }

    public static String getBaseFilePath() {
        File sdDir = Environment.getExternalStorageDirectory();
        // Layout: storage root/zalnerex/schoolId/filebases/package/userId.
        String path = sdDir.getPath() + File.separator + DIR_ZALNEREX + File.separator
                + mSchoolId + File.separator + DIR_FILE + File.separator + mPackageName
                + File.separator + mUserId;

        return path;
    }

    public static String getBaseDatabasePath() {
        File sdDir = Environment.getExternalStorageDirectory();
        // Uses the same layout as getBaseFilePath, with databases in place of filebases, and logs
        // the result.
        String dbPath = sdDir.getPath() + File.separator + DIR_ZALNEREX + File.separator
                + mSchoolId + File.separator + DIR_DATABASE + File.separator + mPackageName
                + File.separator + mUserId;
        XHLog.d(TAG, "dbpath=" + dbPath);
        return dbPath;
    }

    public static String getUnZipDbPath() {
        // No separator is added before db, so a base path ending in userId 42 becomes …/42db/
        // rather than …/42/db/.
        String path = getBaseDatabasePath() + "db" + File.separator;
        File file = new File(path);
        // Creates the directory if it is missing, then returns the path with a trailing separator.
        if (!file.exists()) file.mkdirs();
        return path;
    }

    /**
     * 根据路径，获取文件名称
     */
    public static String getFileNameByUrl(String url) {
        // Null or empty input gives an empty string. Otherwise the last slash-separated piece is
        // returned: a/b/c.png gives c.png. Because split drops trailing empty strings, a/b/ gives
        // b, and a lone / gives an empty array and so an empty name.
        String fileName = "";
        if (url == null || url.length() == 0) {
            return fileName;
        }
        String[] split = url.split("/");
        if (split.length > 0) {
            fileName = split[split.length - 1];
        }
        return fileName;
    }

    /**
     * 判断指定文件是否存在 filePath 文件路径
     *
     * @return true 文件存在:false 文件不存在
     */
    public static boolean isFileExist(String filePath) {

        boolean isDirExist = false;

        // Null, empty or whitespace-only paths count as missing without touching the file system.
        // Directories also count as existing, since exists() is true for them.
        if (!(filePath == null) && !("".equals(filePath.trim()))) {
            File filePathFile = new File(filePath);
            isDirExist = filePathFile.exists();
        }
        return isDirExist;
    }

    /**
     * 判断指定文件是否存在 targetDir 文件所在文件夹 destFile 文件名
     *
     * @return true 文件存在:false 文件不存在
     */
    public static boolean isFileExist(String targetDir, String destFile) {

        boolean isFileExist = false;

        if ((targetDir == null) || (destFile == null)) {
            return isFileExist;
        }

        if ("".equals(destFile.trim()) || "".equals(targetDir.trim())) {
            return isFileExist;
        }
        File dirFile = new File(targetDir);        // 目标目录封装
        File[] files = dirFile.listFiles();        // 获得目标文件列表
        // listFiles returns null when targetDir is not a readable directory, and that case counts
        // as not found.
        if (files == null) {
            return isFileExist;
        }
        for (int iFileLength = 0; iFileLength < files.length; iFileLength++) {
            // Subdirectories are skipped, so a folder with the wanted name is not a match.
            if (!files[iFileLength].isDirectory()) {// 如果不是目录
                String fileName = files[iFileLength].getName();
                // The name being looked for is trimmed, and both names are compared without
                // regard to case.
                if (destFile.trim().toLowerCase().equals(fileName.toLowerCase())) {
                    isFileExist = true;
                    break;
                }//if end
            }//if end
        }//for end
        return isFileExist;
    }
}
