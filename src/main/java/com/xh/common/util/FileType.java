/*
 * Tags archive types with an int header value, read through getHeadHex.
 */
package com.xh.common.util;

/**
 * zip和7z
 * 文件压缩包类型
 */
public enum FileType {
    /**
     * 未知类型
     */
    UNKNOWN(0),
    /**
     * zip
     */
    ZIP((Integer.parseInt("50", 16) << 24) | (Integer.parseInt("4B", 16) << 16) | (Integer.parseInt("03", 16) << 8) | (Integer.parseInt("04", 16))),
    /**
     * 7z
     */
    _7Z((byte) Integer.parseInt("AF", 16));

    /**
     * ZIP packs its four hex bytes big-endian, with the first byte in the top 8 bits. _7Z casts AF
     * to a byte, so it widens to -81.
     */
    private final int headHex;

    FileType(int hex) {
        this.headHex = hex;
    }

    public int getHeadHex() {
        return headHex;
    }
}
