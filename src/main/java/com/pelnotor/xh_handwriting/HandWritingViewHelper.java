/*
 * Parses the stroke JSON with gson into HandWritingView.StrokeData and returns only its width and
 * height as a two-entry map. The strokes themselves are never read here.
 */
package com.pelnotor.xh_handwriting;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads saved stroke data (the text HandWritingView.getStrokes gives) without a view.
 */
public class HandWritingViewHelper {

    /**
     * The size of the canvas the strokes were drawn on, under the keys "width" and "height".
     */
    public static Map<String, Integer> getWidthAndHeight(String strokes) {
        HandWritingView.StrokeData data = new Gson().fromJson(strokes, HandWritingView.StrokeData.class);
        HashMap<String, Integer> size = new HashMap<>();
        size.put("width", data.width);
        size.put("height", data.height);
        return size;
    }
}
