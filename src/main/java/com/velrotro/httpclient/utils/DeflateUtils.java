/*
 * Compresses a string to zlib-deflated bytes wrapped in single-line Base64, and reverses that. One
 * static charset, ENCODE, turns text into bytes and back in every method, so both directions must
 * run with the same setting. compressToString and unCompressToString(String) are the text-facing
 * pair, delegating to compressToByte and unCompressToString(byte[]). Caught failures are printed
 * and come back as a null result rather than an exception.
 */
package com.velrotro.httpclient.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

public class DeflateUtils {

    public static final String UTF_8 = "utf-8";

    /**
     * Static and mutable, so one call to encode() changes the charset for every later caller in
     * the process.
     */
    private static String ENCODE = UTF_8;

    public static void encode(String encode) {
        ENCODE = encode;
    }

    public static String compressToString(String input) {
        String output = null;
        // Null or empty input returns null without compressing.
        if (!TextUtils.isEmpty(input)) {
            byte[] data = compressToByte(input);
            try {
                output = new String(data, ENCODE);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return output;
    }

    public static byte[] compressToByte(String input) {
        ByteArrayOutputStream out = null;
        DeflaterOutputStream deflater = null;
        try {
            out = new ByteArrayOutputStream();
            deflater = new DeflaterOutputStream(out);
            // Unlike compressToString, there is no empty check here, so a null input throws
            // NullPointerException.
            deflater.write(input.getBytes(ENCODE));
            // Closing finishes the deflate stream, which writes the final compressed data into out
            // before it is read below.
            deflater.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (deflater != null) {
                    deflater.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // NO_WRAP keeps the Base64 text on one line, and since Base64 is ASCII, converting it with
        // an ASCII-compatible charset such as utf-8 keeps it intact.
        byte[] encode = Base64.encode(out.toByteArray(), Base64.NO_WRAP);
        return encode;
    }

    public static String unCompressToString(String zippedStr) {
        String uncompressed = null;
        // Null or empty input returns null before any decoding.
        if (TextUtils.isEmpty(zippedStr)) {
            return null;
        }
        try {
            uncompressed = unCompressToString(zippedStr.getBytes(ENCODE));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return uncompressed;
    }

    public static String unCompressToString(byte[] zippedStr) {
        String result = null;
        // Base64.decode throws IllegalArgumentException on malformed input, which the IOException
        // handler below does not catch.
        byte[] decode = Base64.decode(zippedStr, Base64.NO_WRAP);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayInputStream in = new ByteArrayInputStream(decode);
        InflaterInputStream inflater = null;
        try {
            inflater = new InflaterInputStream(in);
            byte[] buffer = new byte[256];
            int offset = -1;
            // read returns -1 once the inflated data is exhausted, and each pass copies up to 256
            // bytes.
            while ((offset = inflater.read(buffer)) >= 0) {
                out.write(buffer, 0, offset);
            }
            result = out.toString(ENCODE);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
                if (inflater != null) {
                    inflater.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
