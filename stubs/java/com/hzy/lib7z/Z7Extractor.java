package com.hzy.lib7z;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Replacement for the unserved native 7z library com.hzy.lib7z (only the members the app calls):
 * extractFile unpacks a .7z archive into a folder through commons-compress's SevenZFile, on the
 * calling thread, and reports through the callback.
 */
public class Z7Extractor {

    public static final int RESULT_OK = 0;
    public static final int ERROR_EXTRACT = 1;

    public static int extractFile(String filePath, String outPath, ExtractCallback callback) {
        File outDir = new File(outPath);
        byte[] buffer = new byte[8192];
        try (SevenZFile sevenZFile = new SevenZFile(new File(filePath))) {
            SevenZArchiveEntry entry;
            while ((entry = sevenZFile.getNextEntry()) != null) {
                File target = new File(outDir, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                File parent = target.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                if (callback != null) {
                    callback.onProgress(entry.getName(), entry.getSize());
                }
                try (OutputStream out = new FileOutputStream(target)) {
                    int n;
                    while ((n = sevenZFile.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        } catch (IOException e) {
            if (callback != null) {
                callback.onError(ERROR_EXTRACT, e.getMessage());
            }
            return ERROR_EXTRACT;
        }
        if (callback != null) {
            callback.onSucceed();
        }
        return RESULT_OK;
    }
}
