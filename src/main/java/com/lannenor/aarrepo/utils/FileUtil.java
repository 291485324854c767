/*
 * Reads a whole text file into a StringBuffer.
 */
package com.lannenor.aarrepo.utils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * File helpers.
 */
public class FileUtil {

    /**
     * The text of the UTF-8 file at path, lines joined by '\n'; empty when the file can't be read.
     */
    public static StringBuffer readFromFile(String path) {
        StringBuffer sb = new StringBuffer();
        // A null path gives an empty buffer instead of an exception.
        if (path == null) {
            return sb;
        }
        // try-with-resources closes the reader and the streams under it on both success and
        // failure.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // The test is on the buffer's length, so leading empty lines add nothing. A file
                // holding an empty line and then "a" reads as "a".
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(line);
            }
        } catch (IOException e) {
            // An error after some lines were read leaves those lines in the result.
            e.printStackTrace();
        }
        return sb;
    }
}
