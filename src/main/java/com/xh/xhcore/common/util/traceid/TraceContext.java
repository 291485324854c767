/*
 * Renders a trace ID as hex text: 16 characters from the low word alone, or 32 when the high word
 * is nonzero, with the high word first and the low word from index 16.
 */
package com.xh.xhcore.common.util.traceid;

public class TraceContext {
    /**
     * Returns the hex representation of the trace ID.
     */
    public static String traceIdString(long traceIdHigh, long traceId) {
        if (traceIdHigh != 0L) {
            char[] result = new char[32];
            HexCodec.writeHexLong(result, 0, traceIdHigh);
            HexCodec.writeHexLong(result, 32 - 16, traceId);
            return new String(result);
        }
        char[] result = new char[16];
        HexCodec.writeHexLong(result, 0, traceId);
        return new String(result);
    }
}
