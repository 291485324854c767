/*
 * Offers static helpers for whole-file reads and writes, listing, directory creation and deletion.
 * Text paths go through getFileByPath, so a null or empty path acts as a null File, and each
 * method then returns false, null or an empty list instead of throwing. Writers create missing
 * parent directories first with createOrExistsDir. I/O errors are logged with XHLog and turned
 * into false or null.
 */
package com.xh.xhcore.common.util;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Files: read and write whole files, list, create and delete. Paths may be given as text or as
 * File; a blank path is no file.
 */
public class XHFileUtil {
    private static final String TAG = "XHFileUtil";

    public static File getFileByPath(String filePath) {
        return TextUtils.isEmpty(filePath) ? null : new File(filePath);
    }

    /**
     * True when dir is a directory afterwards.
     */
    public static boolean createOrExistsDir(File dir) {
        // An existing regular file at dir's path gives false. mkdirs also creates any missing
        // parents.
        return dir != null && (dir.exists() ? dir.isDirectory() : dir.mkdirs());
    }

    /**
     * True when no such file is left afterwards.
     */
    public static boolean deleteFile(String filePath) {
        return deleteFile(getFileByPath(filePath));
    }

    public static boolean deleteFile(File file) {
        // An absent file counts as success. A directory is left alone and gives false.
        return file != null && (!file.exists() || file.isFile() && file.delete());
    }

    /**
     * Deletes everything inside dir and keeps dir itself; true when all of it is gone.
     */
    public static boolean deleteFilesInDir(File dir) {
        if (dir == null || !dir.exists()) {
            // A missing directory counts as already emptied.
            return true;
        }
        File[] files = dir.listFiles();
        // listFiles returns null when dir is not a directory or cannot be read.
        if (files == null) {
            return false;
        }
        boolean all = true;
        for (File file : files) {
            if (file.isDirectory()) {
                // A subdirectory is removed only after it has been emptied. &= keeps the loop
                // going after a failure, so as much as possible is deleted.
                all &= deleteFilesInDir(file) && file.delete();
            } else {
                all &= file.delete();
            }
        }
        return all;
    }

    /**
     * The files directly in dirPath whose names end with suffix, in any case; empty when there is
     * no such directory.
     */
    public static List<File> listFilesInDirWithFilter(String dirPath, String suffix) {
        List<File> list = new ArrayList<>();
        File dir = getFileByPath(dirPath);
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            // Matching ignores case, so ".TXT" matches "a.txt", and an empty suffix matches every
            // file. suffix must not be null once the directory exists.
            String end = suffix.toLowerCase(Locale.ROOT);
            for (File file : files) {
                if (file.isFile() && file.getName().toLowerCase(Locale.ROOT).endsWith(end)) {
                    list.add(file);
                }
            }
        }
        return list;
    }

    public static boolean writeFileFromString(String filePath, String content, boolean append) {
        return writeFileFromString(getFileByPath(filePath), content, append);
    }

    /**
     * Writes content in UTF-8, making the parent directories; false when nothing could be written.
     */
    public static boolean writeFileFromString(File file, String content, boolean append) {
        // A bare name such as new File("a.txt") has a null parent, so it fails here and gives
        // false.
        if (file == null || content == null || !createOrExistsDir(file.getParentFile())) {
            return false;
        }
        // With append false, the file is truncated first.
        try (OutputStream out = new FileOutputStream(file, append)) {
            out.write(content.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            XHLog.e(TAG, "writeFileFromString " + file + ": " + e.getMessage());
            return false;
        }
    }

    /**
     * Copies the stream into file and closes the stream.
     */
    public static boolean writeFileFromIS(File file, InputStream is, boolean append) {
        // Listing the given stream as a resource closes it on every path, including the early
        // false return. A null stream is skipped when closing.
        try (InputStream in = is) {
            if (file == null || in == null || !createOrExistsDir(file.getParentFile())) {
                return false;
            }
            try (OutputStream out = new FileOutputStream(file, append)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return true;
            }
        } catch (IOException e) {
            XHLog.e(TAG, "writeFileFromIS " + file + ": " + e.getMessage());
            return false;
        }
    }

    public static String readFile2String(String filePath, String charsetName) {
        return readFile2String(getFileByPath(filePath), charsetName);
    }

    /**
     * The whole file as text, or null when it can't be read.
     */
    public static String readFile2String(File file, String charsetName) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            // A null or empty charsetName falls back to UTF-8. An unknown name throws
            // UnsupportedEncodingException, which is an IOException, so null is returned.
            return bytes.toString(TextUtils.isEmpty(charsetName) ? "UTF-8" : charsetName);
        } catch (IOException e) {
            XHLog.e(TAG, "readFile2String " + file + ": " + e.getMessage());
            return null;
        }
    }
}
