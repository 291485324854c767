/*
 * Adds only the constructor with XML attributes to ZoomImageView, so layouts can inflate it under
 * this name.
 */
package com.xh.common.widget.imagedialog;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The zoomable picture of ImageDialog: the pinch-zoom ZoomImageView of this package under the
 * name the dialog uses (it must sit in a FrameLayout).
 */
public class ZoomableImageView extends ZoomImageView {

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
