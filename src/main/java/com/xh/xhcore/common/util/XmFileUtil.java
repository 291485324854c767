/*
 * Makes sure a file exists at the given path, creating missing parent directories first. Returns
 * true if something already exists there or the file was created, and false if directory creation
 * fails or file creation throws (the exception message is logged).
 */
package com.xh.xhcore.common.util;

import java.io.File;
import java.io.IOException;

public class XmFileUtil {

    public static boolean createFileNotExists(String path) {
        boolean result = false;
        File file = new File(path);
        if (!file.exists()) {
            File dictFile = new File(path).getParentFile();
            if (dictFile != null && !dictFile.exists()) {
                boolean success = dictFile.mkdirs();
                if (!success) {
                    return result;
                }
            }
            try {
                result = file.createNewFile();
            } catch (IOException ex) {
                XHLog.w("", ex.getMessage());
            }
        } else {
            result = true;
        }
        return result;
    }
}
