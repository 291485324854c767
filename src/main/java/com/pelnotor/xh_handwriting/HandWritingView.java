/*
 * Records touch input as Stroke objects in model coordinates and renders them into an off-screen
 * bitmap the size of the canvas, which onDraw shows through the zoom matrix. onTouchEvent maps
 * each touch through the inverse matrix and then sends it to the pinch detector, to moving the
 * editable shape, or to building the current stroke. Freehand and eraser strokes are drawn into
 * the cache segment by segment, while lines and shapes are drawn live in onDraw and reach the
 * cache only on commit. A finished shape becomes the editable geometry, with a floating overlay of
 * corner handles and save and cancel buttons, and saving commits it. Resizing scales stored points
 * to the new canvas, and the saved text carries the canvas size so that restored strokes are
 * rescaled.
 */
package com.pelnotor.xh_handwriting;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Pen view: strokes drawn by touch in the pen colour and width, an eraser, the geometry shapes of
 * DrawType (editable until saved or cancelled), the strokes saved as JSON text and restored from
 * it, and exported as a bitmap of the canvas size. With the is_can_scale attribute two fingers
 * zoom the drawing.
 */
public class HandWritingView extends FrameLayout {

    /**
     * Told when an editable geometry shape is saved into the strokes or dropped.
     */
    public interface IGeometryViewListener {
        void onSaveGeometry(HandWritingView handWritingView);

        void onCancelGeometry(HandWritingView handWritingView);
    }

    /** One stroke; points are x, y pairs, for a geometry shape left, top, right, bottom. */
    static class Stroke {
        DrawType type;
        int color;
        float size;
        boolean eraser;
        /**
         * Starts empty so add can always grow it. drawStroke draws nothing for a stroke with no
         * whole point.
         */
        float[] points = new float[0];

        void add(float x, float y) {
            // Copies into an array two longer on each call, so the array always holds whole x, y
            // pairs.
            points = Arrays.copyOf(points, points.length + 2);
            points[points.length - 2] = x;
            points[points.length - 1] = y;
        }
    }

    /** The saved form: the canvas size and the strokes in drawing order. */
    static class StrokeData {
        int width;
        int height;
        /**
         * Gson reads and writes these fields by name, so renaming them breaks text saved earlier.
         */
        List<Stroke> strokes;
    }

    /**
     * The upper bound on total zoom. The lower bound is 1, so the drawing never shrinks below its
     * own size.
     */
    private static final float MAX_SCALE = 4f;

    /**
     * The committed strokes in drawing order. redraw rebuilds the cache from these alone.
     */
    private final List<Stroke> strokes = new ArrayList<>();
    /**
     * The stroke under the pen, which is null between gestures.
     */
    private Stroke current;
    /**
     * The shape being edited. While this is not null, touches move it instead of drawing.
     */
    private Stroke geometry;
    private View floatingView;
    /**
     * Handles in the order dragCorner and layoutGeometry use.
     */
    private final View[] dragPoints = new View[4];

    /**
     * The size of the model coordinate space. It can differ from the view's size until
     * onSizeChanged resizes it.
     */
    private int canvasWidth, canvasHeight;
    /**
     * Holds every committed stroke plus the freehand stroke in progress, in model coordinates.
     */
    private Bitmap cache;
    private Canvas cacheCanvas;
    /**
     * One paint is shared by all drawing. drawStroke resets the colour, width, xfermode and path
     * effect each time, so no setting carries over from one stroke to the next.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

    private DrawType drawType = DrawType.CURVE;
    private int penColor = Color.BLACK;
    private int geometryPaintColor = Color.BLACK;
    /**
     * Multiplies the base pen width. The eraser width ignores it.
     */
    private float paintSizeThreshold = 1f;
    private boolean rubber;
    private boolean canDraw = true;
    /**
     * Besides pen strokes, this is also set when a shape is saved with the button, which happens
     * outside any pen gesture.
     */
    private boolean strokeChange;
    /**
     * True only while a drag that began inside the shape's bounds is moving it.
     */
    private boolean movingGeometry;
    /**
     * The previous touch point in model coordinates, used to get the drag offset.
     */
    private float lastX, lastY;

    private boolean canScale;
    /**
     * Stays true from the second finger until the gesture ends, so the events of the remaining
     * finger do not start a stroke.
     */
    private boolean scaling;
    /**
     * Maps model coordinates to the screen. inverse is kept in step with it so touches can be
     * mapped back.
     */
    private final Matrix matrix = new Matrix();
    private final Matrix inverse = new Matrix();
    private ScaleGestureDetector scaleDetector;

    private MotionEventCallback motionEventCallback;
    private IGeometryViewListener geometryViewListener;

    public HandWritingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // canScale must be read before init, which creates the scale detector only when it is set.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HandWritingView);
        canScale = a.getBoolean(R.styleable.HandWritingView_is_can_scale, false);
        a.recycle();
        init();
    }

    /**
     * A view with a canvas of the given size from the start, so strokes can be restored and
     * exported before (or without) a layout pass.
     */
    public HandWritingView(Context context, int width, int height) {
        // This constructor never sets canScale, so this view cannot zoom.
        super(context);
        init();
        // Called after init. With no earlier canvas size, no strokes are scaled.
        resizeCanvas(width, height);
    }

    private void init() {
        // A FrameLayout skips onDraw by default, and this turns it back on.
        setWillNotDraw(false);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        if (canScale) {
            scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    float[] values = new float[9];
                    matrix.getValues(values);
                    // The matrix only ever scales uniformly, so MSCALE_X is the total zoom.
                    float scale = values[Matrix.MSCALE_X];
                    // Clamps the step so the total zoom stays between 1 and MAX_SCALE. At zoom 3,
                    // a factor of 2 becomes 4/3 and lands exactly at 4.
                    float factor = Math.max(1f / scale, Math.min(MAX_SCALE / scale, detector.getScaleFactor()));
                    // Scaling about the focus point keeps the spot between the fingers fixed on
                    // screen.
                    matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    // Touch mapping and the shape's handles must follow the new zoom at once.
                    matrix.invert(inverse);
                    layoutGeometry();
                    invalidate();
                    return true;
                }
            });
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Skips zero sizes and unchanged sizes, but still builds the cache when the size matches
        // one that restoreToImage set while there was no bitmap yet.
        if (w > 0 && h > 0 && (w != canvasWidth || h != canvasHeight || cache == null)) {
            resizeCanvas(w, h);
        }
    }

    /** The strokes keep their place relative to the canvas when its size changes. */
    private void resizeCanvas(int w, int h) {
        // Only an earlier non-zero size gives a ratio. For example, going from 400x300 to 800x600
        // doubles every coordinate.
        if (canvasWidth > 0 && canvasHeight > 0) {
            scaleStrokes((float) w / canvasWidth, (float) h / canvasHeight);
        }
        canvasWidth = w;
        canvasHeight = h;
        if (w > 0 && h > 0) {
            cache = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            cacheCanvas = new Canvas(cache);
        } else {
            cache = null;
            cacheCanvas = null;
        }
        // The new bitmap starts empty, so every committed stroke is drawn again. With a zero size,
        // redraw returns at once.
        redraw();
    }

    private void scaleStrokes(float sx, float sy) {
        for (Stroke s : strokes) {
            // The condition i + 1 < length stops at the last whole pair, so an odd-length array
            // leaves its last value unscaled.
            for (int i = 0; i + 1 < s.points.length; i += 2) {
                s.points[i] *= sx;
                s.points[i + 1] *= sy;
            }
        }
    }

    private void redraw() {
        if (cacheCanvas == null) {
            return;
        }
        // Clearing to transparent lets eraser strokes and the exported bitmap show whatever lies
        // behind.
        cache.eraseColor(Color.TRANSPARENT);
        for (Stroke s : strokes) {
            drawStroke(cacheCanvas, s);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // Everything below is in model coordinates, and the matrix zooms it.
        canvas.concat(matrix);
        if (cache != null) {
            canvas.drawBitmap(cache, 0, 0, null);
        }
        // A freehand stroke is drawn into the cache as it goes; the others are shown here until
        // the pen is lifted.
        if (current != null && !isFreehand(current)) {
            drawStroke(canvas, current);
        }
        if (geometry != null) {
            drawStroke(canvas, geometry);
        }
        canvas.restore();
    }

    private boolean isFreehand(Stroke s) {
        // A stroke counts as freehand whenever it is an eraser, whatever its type.
        return s.eraser || s.type == DrawType.CURVE;
    }

    private static boolean isGeometryType(DrawType type) {
        // Relies on the enum order: every constant after ARROW is a shape, so a new line type must
        // be declared before NUMBER_AXIS.
        return type.ordinal() > DrawType.ARROW.ordinal();
    }

    private void drawStroke(Canvas canvas, Stroke s) {
        paint.setColor(s.color);
        paint.setStrokeWidth(s.size);
        // CLEAR makes eraser strokes wipe cache pixels to transparent instead of painting.
        paint.setXfermode(s.eraser ? new PorterDuffXfermode(PorterDuff.Mode.CLEAR) : null);
        // Dashes are 4 widths on and 3 off, so a 2-pixel pen gives dashes of 8 and gaps of 6.
        paint.setPathEffect(s.type == DrawType.DASHLINE && !s.eraser
                ? new DashPathEffect(new float[]{s.size * 4, s.size * 3}, 0) : null);
        float[] p = s.points;
        // A stroke without a whole point, such as one restored with an empty points array, draws
        // nothing.
        if (p.length < 2) {
            return;
        }
        if (isFreehand(s)) {
            // A tap leaves one point, which is drawn with a round cap as a dot the pen's width.
            if (p.length == 2) {
                canvas.drawPoint(p[0], p[1], paint);
                return;
            }
            Path path = new Path();
            path.moveTo(p[0], p[1]);
            for (int i = 2; i + 1 < p.length; i += 2) {
                path.lineTo(p[i], p[i + 1]);
            }
            canvas.drawPath(path, paint);
            return;
        }
        // Lines and shapes use only the first and last points, and the min and max below make
        // shapes work whatever order the corners are in.
        float x0 = p[0], y0 = p[1];
        float x1 = p[p.length - 2], y1 = p[p.length - 1];
        if (!isGeometryType(s.type)) {
            canvas.drawLine(x0, y0, x1, y1, paint);
            if (s.type == DrawType.ARROW) {
                drawArrowHead(canvas, x0, y0, x1, y1, s.size);
            }
            return;
        }
        RectF r = new RectF(Math.min(x0, x1), Math.min(y0, y1), Math.max(x0, x1), Math.max(y0, y1));
        float cx = r.centerX(), cy = r.centerY();
        Path path = new Path();
        switch (s.type) {
            case RECTANGLE:
                canvas.drawRect(r, paint);
                break;
            case OVAL:
                canvas.drawOval(r, paint);
                break;
            case TRIANGLE:
                path.moveTo(cx, r.top);
                path.lineTo(r.right, r.bottom);
                path.lineTo(r.left, r.bottom);
                path.close();
                canvas.drawPath(path, paint);
                break;
            case TRAPEZIUM:
                path.moveTo(r.left + r.width() / 4, r.top);
                path.lineTo(r.right - r.width() / 4, r.top);
                path.lineTo(r.right, r.bottom);
                path.lineTo(r.left, r.bottom);
                path.close();
                canvas.drawPath(path, paint);
                break;
            case COORDINATE:
                canvas.drawLine(r.left, cy, r.right, cy, paint);
                drawArrowHead(canvas, r.left, cy, r.right, cy, s.size);
                canvas.drawLine(cx, r.bottom, cx, r.top, paint);
                drawArrowHead(canvas, cx, r.bottom, cx, r.top, s.size);
                break;
            case NUMBER_AXIS:
                canvas.drawLine(r.left, cy, r.right, cy, paint);
                drawArrowHead(canvas, r.left, cy, r.right, cy, s.size);
                // Nine ticks split the axis into ten equal parts. Each tick rises three pen widths
                // above the axis, since y grows downward.
                float step = r.width() / 10;
                for (int i = 1; i < 10; i++) {
                    canvas.drawLine(r.left + i * step, cy, r.left + i * step, cy - s.size * 3, paint);
                }
                break;
            default:
                break;
        }
    }

    private void drawArrowHead(Canvas canvas, float x0, float y0, float x1, float y1, float size) {
        double angle = Math.atan2(y1 - y0, x1 - x0);
        // Arrow arms are five pen widths long, but never under 20 pixels. They sit 30 degrees
        // either side of the line and point back from the tip.
        float len = Math.max(size * 5, 20);
        for (double side : new double[]{Math.PI / 6, -Math.PI / 6}) {
            canvas.drawLine(x1, y1, (float) (x1 - len * Math.cos(angle + side)),
                    (float) (y1 - len * Math.sin(angle + side)), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With drawing off, touches get FrameLayout's default handling and the motion callback is
        // not told.
        if (!canDraw) {
            return super.onTouchEvent(event);
        }
        // Once scaling starts, every event goes to the detector until the last finger lifts, even
        // after only one finger remains.
        if (scaleDetector != null && (event.getPointerCount() > 1 || scaling)) {
            // A second finger turns the gesture into a zoom and drops the stroke begun by the first.
            if (!scaling) {
                scaling = true;
                current = null;
                // The cache may already hold part of a freehand stroke, and redrawing from the
                // committed strokes removes it.
                redraw();
            }
            scaleDetector.onTouchEvent(event);
            // ACTION_POINTER_UP keeps scaling on. Only the final ACTION_UP or a cancel ends it.
            if (event.getActionMasked() == MotionEvent.ACTION_UP
                    || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                scaling = false;
            }
            return true;
        }
        // Touch points are in view coordinates. The inverse matrix turns them into model
        // coordinates so strokes keep their place at any zoom.
        float[] pt = {event.getX(), event.getY()};
        inverse.mapPoints(pt);
        // While a shape is being edited, every touch drags it and no stroke starts. The motion
        // callback is not told either.
        if (geometry != null) {
            moveGeometry(event, pt[0], pt[1]);
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                strokeChange = false;
                current = new Stroke();
                // The eraser end of a stylus erases even when rubber mode is off.
                current.eraser = rubber || event.getToolType(0) == MotionEvent.TOOL_TYPE_ERASER;
                current.type = current.eraser ? DrawType.CURVE : drawType;
                // Shapes use their own colour, while line types and freehand strokes use the pen
                // colour.
                current.color = isGeometryType(current.type) ? geometryPaintColor : penColor;
                // Both base widths come from dimension resources, and only the pen width is
                // scaled. For example, a threshold of 2 doubles it.
                current.size = getResources().getDimension(current.eraser ? R.dimen.hw_dp_20 : R.dimen.hw_dp_2)
                        * (current.eraser ? 1f : paintSizeThreshold);
                current.add(pt[0], pt[1]);
                break;
            case MotionEvent.ACTION_MOVE:
                if (current == null) {
                    break;
                }
                // Batched history points come first, so a fast stroke keeps every sample between
                // events.
                if (isFreehand(current)) {
                    for (int h = 0; h < event.getHistorySize(); h++) {
                        float[] hp = {event.getHistoricalX(h), event.getHistoricalY(h)};
                        inverse.mapPoints(hp);
                        addFreehandPoint(hp[0], hp[1]);
                    }
                    addFreehandPoint(pt[0], pt[1]);
                } else {
                    // Non-freehand strokes keep just the start point and the current end, which is
                    // replaced on every move.
                    current.points = new float[]{current.points[0], current.points[1], pt[0], pt[1]};
                }
                break;
            case MotionEvent.ACTION_UP:
                if (current == null) {
                    break;
                }
                if (isFreehand(current)) {
                    addFreehandPoint(pt[0], pt[1]);
                } else {
                    current.points = new float[]{current.points[0], current.points[1], pt[0], pt[1]};
                }
                if (isGeometryType(current.type)) {
                    float[] p = current.points;
                    // A shape needs at least 1 unit of width or height, so a tap with no movement
                    // is dropped instead of edited.
                    if (Math.abs(p[2] - p[0]) >= 1 || Math.abs(p[3] - p[1]) >= 1) {
                        // The points are sorted into left, top, right and bottom, which
                        // moveGeometry, dragCorner and layoutGeometry assume.
                        current.points = new float[]{Math.min(p[0], p[2]), Math.min(p[1], p[3]),
                                Math.max(p[0], p[2]), Math.max(p[1], p[3])};
                        // The shape is not in the strokes yet and stays apart from them until it
                        // is saved.
                        geometry = current;
                        showGeometry();
                    }
                } else {
                    // Freehand, eraser, line, dashed line and arrow strokes become permanent at
                    // once.
                    commit(current);
                }
                current = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                current = null;
                // Drops any partial freehand stroke that was already drawn into the cache.
                redraw();
                break;
            default:
                break;
        }
        invalidate();
        if (motionEventCallback != null) {
            // The callback sees each drawing event after the view has handled it.
            motionEventCallback.onTouchEvent(event);
        }
        return true;
    }

    private void addFreehandPoint(float x, float y) {
        float[] p = current.points;
        // Reads the previous point before add moves the end of the array.
        float px = p[p.length - 2], py = p[p.length - 1];
        current.add(x, y);
        if (cacheCanvas != null) {
            // Only the new segment is drawn into the cache, so each move costs one line instead of
            // the whole path.
            Stroke segment = new Stroke();
            segment.type = current.type;
            segment.color = current.color;
            segment.size = current.size;
            segment.eraser = current.eraser;
            segment.points = new float[]{px, py, x, y};
            drawStroke(cacheCanvas, segment);
        }
    }

    private void commit(Stroke s) {
        strokes.add(s);
        // A freehand stroke of two or more points is already in the cache from addFreehandPoint. A
        // single-point tap was never drawn, and lines and shapes only appeared in onDraw, so those
        // are drawn here.
        if (!isFreehand(s) || s.points.length == 2) {
            if (cacheCanvas != null) {
                drawStroke(cacheCanvas, s);
            }
        }
        strokeChange = true;
    }

    /** Drags the editable shape by a touch inside it. */
    private void moveGeometry(MotionEvent event, float x, float y) {
        float[] p = geometry.points;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A drag moves the shape only if it starts inside the shape's bounds. Touches that
                // start outside do nothing.
                movingGeometry = x >= p[0] && x <= p[2] && y >= p[1] && y <= p[3];
                break;
            case MotionEvent.ACTION_MOVE:
                if (movingGeometry) {
                    // lastX and lastY are set at the end of every call, so this is the step since
                    // the previous event.
                    float dx = x - lastX, dy = y - lastY;
                    geometry.points = new float[]{p[0] + dx, p[1] + dy, p[2] + dx, p[3] + dy};
                    layoutGeometry();
                    invalidate();
                }
                break;
            default:
                // Up, cancel and any other action end the drag.
                movingGeometry = false;
                break;
        }
        lastX = x;
        lastY = y;
    }

    private void showGeometry() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with this view as parent gives it layout params, but it is attached by
        // addView, so removeGeometry can take it out again.
        floatingView = inflater.inflate(R.layout.layout_floating_shape_view, this, false);
        addView(floatingView);
        ViewGroup geometryRl = (ViewGroup) floatingView.findViewById(R.id.geometry_rl);
        for (int i = 0; i < 4; i++) {
            dragPoints[i] = inflater.inflate(R.layout.item_drag_point_view, geometryRl, false);
            geometryRl.addView(dragPoints[i]);
            final int corner = i;
            dragPoints[i].setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Adds the handle's layout position and translation to the touch to get a
                    // point relative to the handle's parent, then maps that point back through the
                    // zoom.
                    float[] pt = {v.getLeft() + v.getTranslationX() + event.getX(),
                            v.getTop() + v.getTranslationY() + event.getY()};
                    inverse.mapPoints(pt);
                    dragCorner(corner, pt[0], pt[1]);
                    return true;
                }
            });
        }
        floatingView.findViewById(R.id.cancel_iv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelGeometryView();
            }
        });
        floatingView.findViewById(R.id.save_iv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the shape before removeGeometry clears the field, then commits it so it is
                // drawn into the cache.
                Stroke s = geometry;
                removeGeometry();
                commit(s);
                invalidate();
                if (geometryViewListener != null) {
                    geometryViewListener.onSaveGeometry(HandWritingView.this);
                }
            }
        });
        layoutGeometry();
    }

    /** Corners 0 to 3: left-top, right-top, right-bottom, left-bottom. */
    private void dragCorner(int corner, float x, float y) {
        float[] p = geometry.points;
        // Each edge stays at least 1 unit from the opposite edge, so dragging a corner past the
        // other side stops there instead of flipping the shape. With the right edge at 100, the
        // left edge can go no further than 99.
        if (corner == 0 || corner == 3) p[0] = Math.min(x, p[2] - 1);
        else p[2] = Math.max(x, p[0] + 1);
        if (corner < 2) p[1] = Math.min(y, p[3] - 1);
        else p[3] = Math.max(y, p[1] + 1);
        layoutGeometry();
        invalidate();
    }

    private void layoutGeometry() {
        if (geometry == null) {
            return;
        }
        float[] p = geometry.points;
        // The four corners in handle order, left-top, right-top, right-bottom and left-bottom, are
        // mapped to the screen so the handles follow the zoom.
        float[] corners = {p[0], p[1], p[2], p[1], p[2], p[3], p[0], p[3]};
        matrix.mapPoints(corners);
        // Offsetting by half the diameter centres each handle on its corner.
        float half = getResources().getDimension(R.dimen.hw_drag_point_diameter) / 2;
        for (int i = 0; i < 4; i++) {
            dragPoints[i].setTranslationX(corners[i * 2] - half);
            dragPoints[i].setTranslationY(corners[i * 2 + 1] - half);
        }
        View controller = floatingView.findViewById(R.id.controller_rl);
        // The save and cancel bar sits under the left-bottom corner, half a handle lower.
        controller.setTranslationX(corners[6]);
        controller.setTranslationY(corners[7] + half);
    }

    private void removeGeometry() {
        // Removing the overlay takes the handles with it. dragPoints keeps the old views until the
        // next showGeometry replaces them.
        if (floatingView != null) {
            removeView(floatingView);
        }
        floatingView = null;
        geometry = null;
        movingGeometry = false;
    }

    /** Drops the shape being edited without adding it to the strokes. */
    public void cancelGeometryView() {
        removeGeometry();
        invalidate();
        if (geometryViewListener != null) {
            geometryViewListener.onCancelGeometry(this);
        }
    }

    public boolean isGeometryEditable() {
        return geometry != null;
    }

    /**
     * The strokes as JSON text with the canvas size, or null when there are none.
     */
    public String getStrokes() {
        // Returns null instead of an empty list, so callers can tell there is nothing to save.
        if (strokes.isEmpty()) {
            return null;
        }
        StrokeData data = new StrokeData();
        data.width = canvasWidth;
        data.height = canvasHeight;
        // The live list goes to Gson directly. The text holds the canvas size plus each stroke's
        // type, colour, size, eraser flag and points.
        data.strokes = strokes;
        return new Gson().toJson(data);
    }

    /**
     * Replaces the strokes by those of getStrokes' text, fitted to this canvas; null or empty
     * text clears the view.
     */
    public void restoreToImage(String strokeText) {
        // Any shape being edited and any stroke in progress are dropped without telling the
        // geometry listener.
        removeGeometry();
        current = null;
        strokes.clear();
        if (!TextUtils.isEmpty(strokeText)) {
            StrokeData data = new Gson().fromJson(strokeText, StrokeData.class);
            if (data.strokes != null) {
                strokes.addAll(data.strokes);
            }
            if (data.width > 0 && data.height > 0 && canvasWidth > 0 && canvasHeight > 0) {
                // Fits the saved strokes to this canvas. A drawing saved at 400x300 and restored
                // into 800x600 has every x and y doubled.
                scaleStrokes((float) canvasWidth / data.width, (float) canvasHeight / data.height);
            } else if (data.width > 0 && data.height > 0 && cache == null) {
                // No canvas yet: keep the saved size so the first layout fits the strokes.
                canvasWidth = data.width;
                // onSizeChanged then sees a different size, and resizeCanvas scales the strokes
                // from the saved size to the laid-out one.
                canvasHeight = data.height;
            }
        }
        // With no canvas yet this draws nothing, and the first layout draws the strokes.
        redraw();
    }

    /** A copy of the drawn strokes at the canvas size, transparent elsewhere; null before the view has a size. */
    public Bitmap getBitmap() {
        // Returns a copy, so later drawing does not change the returned bitmap. Its pixels are at
        // canvas size, not zoomed.
        return cache == null ? null : cache.copy(Bitmap.Config.ARGB_8888, false);
    }

    /** Whether the last pen gesture added a stroke. */
    public boolean isStrokeChange() {
        return strokeChange;
    }

    /**
     * Turning drawing off blocks drawing, zooming and shape dragging, but the corner handles and
     * the save and cancel buttons still respond.
     */
    public void setCanDraw(boolean canDraw) {
        this.canDraw = canDraw;
    }

    public void openHandWrite() {
        setCanDraw(true);
    }

    public void closeHandWrite() {
        setCanDraw(false);
    }

    /**
     * Takes effect at the next pen down, and a stroke in progress keeps its type.
     */
    public void setDrawType(DrawType drawType) {
        this.drawType = drawType;
    }

    public void setPenColor(int penColor) {
        this.penColor = penColor;
    }

    public int getPenColor() {
        return penColor;
    }

    public void setGeometryPaintColor(int geometryPaintColor) {
        this.geometryPaintColor = geometryPaintColor;
    }

    /** The pen width as a multiple of the base width. */
    public void setPaintSizeThreshold(float paintSizeThreshold) {
        this.paintSizeThreshold = paintSizeThreshold;
    }

    /**
     * Makes every stroke from the next pen down an eraser stroke, whatever the draw type.
     */
    public void setToRubber() {
        rubber = true;
    }

    public void setToWriting() {
        rubber = false;
    }

    public boolean isRubber() {
        return rubber;
    }

    public void setMotionEventCallback(MotionEventCallback motionEventCallback) {
        this.motionEventCallback = motionEventCallback;
    }

    public void setGeometryViewListener(IGeometryViewListener geometryViewListener) {
        this.geometryViewListener = geometryViewListener;
    }
}
