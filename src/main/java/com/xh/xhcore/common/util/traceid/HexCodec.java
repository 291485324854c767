/*
 * Writes a long as fixed-width lower-case hex into a char array.
 */
package com.xh.xhcore.common.util.traceid;

class HexCodec {
    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    /**
     * Writes v as 16 lower-case hex digits into data from pos, most significant digit first.
     */
    static void writeHexLong(char[] data, int pos, long v) {
        for (int i = 0; i < 16; i++) {
            // Step i takes the nibble at bit 60 − 4i, so the high digit comes first. For example,
            // 255 is written as "00000000000000ff". data must have room from pos to pos + 15.
            data[pos + i] = HEX_DIGITS[(int) (v >>> (60 - 4 * i)) & 0xf];
        }
    }
}
