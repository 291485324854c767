/*
 * Hashes bytes with MD5 and writes the 16-byte digest as 32 upper-case hex characters.
 */
package com.xh.xhcore.common.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class XHEncryptUtil {

    /**
     * The MD5 digest of data as upper-case hex; "" for null data.
     */
    public static String encryptMD5ToString(byte[] data) {
        if (data == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // The mask turns each signed byte into 0–255, so every byte gives exactly two
                // digits.
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide MD5, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
