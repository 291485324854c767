/*
 * Drives HandWritingView with real touch events and checks the rendered pixels. It covers pen
 * strokes restored into a view of another size, eraser marks that survive saving and restoring,
 * and a rectangle held as an editable shape until its save button is pressed.
 */
package com.pelnotor.xh_handwriting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Strokes drawn on HandWritingView by touch are saved as text and drawn again from it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HandWritingViewTest {
    private Activity activity;
    private HandWritingView view;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Every test starts from a 200 by 100 view with a red pen.
        view = new HandWritingView(activity, 200, 100);
        view.setPenColor(Color.RED);
    }

    /**
     * Sends a down, one move at the midpoint and an up, 10 ms apart, so each drag is one straight
     * stroke.
     */
    private void drag(HandWritingView v, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    @Test
    public void penStrokeIsSavedAndLoadedIntoAViewOfAnotherSize() {
        drag(view, 20, 50, 180, 50);
        // This is the middle of the line from (20, 50) to (180, 50).
        assertEquals(Color.RED, view.getBitmap().getPixel(100, 50));
        String saved = view.getStrokes();

        assertEquals(200, (int) HandWritingViewHelper.getWidthAndHeight(saved).get("width"));
        HandWritingView loaded = new HandWritingView(activity, 400, 200);
        // Restoring into a view twice the size scales the stroke: (100, 50) lands on (200, 100),
        // while (200, 50) stays transparent.
        loaded.restoreToImage(saved);
        assertEquals(Color.RED, loaded.getBitmap().getPixel(200, 100));
        assertEquals(0, loaded.getBitmap().getPixel(200, 50));
    }

    @Test
    public void eraserRemovesTheInkAndTheSavedStrokesKeepItRemoved() {
        drag(view, 20, 50, 180, 50);
        view.setToRubber();
        // A vertical eraser drag across x = 100 cuts the red line where the two cross.
        drag(view, 100, 20, 100, 80);
        assertTrue(view.isStrokeChange());
        assertEquals(0, view.getBitmap().getPixel(100, 50));

        HandWritingView loaded = new HandWritingView(activity, 200, 100);
        loaded.restoreToImage(view.getStrokes());
        assertEquals(0, loaded.getBitmap().getPixel(100, 50));
        // Away from the erased crossing, the reloaded line is still red.
        assertEquals(Color.RED, loaded.getBitmap().getPixel(30, 50));
    }

    @Test
    public void geometryShapeStaysEditableUntilSaved() {
        // An array is used so the anonymous listener can record the save.
        final boolean[] saved = {false};
        view.setGeometryPaintColor(Color.BLUE);
        view.setDrawType(DrawType.RECTANGLE);
        view.setGeometryViewListener(new HandWritingView.IGeometryViewListener() {
            @Override
            public void onSaveGeometry(HandWritingView handWritingView) {
                saved[0] = true;
            }

            @Override
            public void onCancelGeometry(HandWritingView handWritingView) {
            }
        });
        drag(view, 20, 20, 120, 80);
        assertTrue(view.isGeometryEditable());
        // Nothing is saved while the rectangle can still be edited, so there are no strokes yet.
        assertNull(view.getStrokes());

        view.findViewById(R.id.save_iv).performClick();
        assertTrue(saved[0]);
        // (20, 50) lies on the rectangle's left edge and (70, 50) lies inside it, so only the
        // outline is drawn.
        assertEquals(Color.BLUE, view.getBitmap().getPixel(20, 50));
        assertEquals(0, view.getBitmap().getPixel(70, 50));
        assertTrue(view.getStrokes().contains("RECTANGLE"));
    }
}
