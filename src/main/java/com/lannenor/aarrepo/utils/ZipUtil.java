/*
 * Compresses a byte array into gzip format in memory.
 */
package com.lannenor.aarrepo.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

/**
 * Compression.
 */
public class ZipUtil {

    public static byte[] gzipCompress(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        gzip.write(data);
        // close finishes the gzip stream and writes its trailer, so the bytes are read only after
        // it.
        gzip.close();
        return out.toByteArray();
    }
}
