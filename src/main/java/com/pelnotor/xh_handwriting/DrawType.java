/*
 * Lists the kinds of pen gesture and maps int codes to them by position.
 */
package com.pelnotor.xh_handwriting;

/**
 * What a pen gesture on HandWritingView draws. The first four are line types drawn at once; the
 * rest are geometry shapes that stay editable (moved, resized, saved or cancelled) after the pen
 * is lifted.
 */
public enum DrawType {
    CURVE, LINE, DASHLINE, ARROW, NUMBER_AXIS, COORDINATE, RECTANGLE, TRIANGLE, OVAL, TRAPEZIUM;

    /**
     * Line type codes: 0 curve, 1 straight line, 2 dashed line, 3 arrow.
     */
    public static DrawType toDrawType(int code) {
        // The declaration order is the code, so 4 to 9 give shapes and other values throw.
        // Reordering the constants changes every code.
        return values()[code];
    }
}
