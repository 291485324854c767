package xh.com.trunk;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnotor.xh_handwriting.HandWritingView;
import com.yanzhenjie.recyclerview.swipe.Closeable;

import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What a teacher can use of a window on the tablet (1280x800 landscape): each view shown that the
 * code listens on (click, long click or touch) is on screen with a size, shows what it is (text,
 * a picture, or content of its own), and a tap at its centre reaches it.
 */
public final class ScreenAudit {
    private ScreenAudit() {
    }

    /** Fails with one line for each control of the window that a person can't see or tap. */
    public static void assertUsable(View anyView) {
        List<String> problems = problems(anyView);
        if (!problems.isEmpty()) {
            // All problems go into one message, so a single run lists every unusable control
            // instead of stopping at the first.
            throw new AssertionError(problems.size() + " controls can't be used:\n" + String.join("\n", problems));
        }
    }

    /**
     * Returns an empty list when every control passes; the view given may be any view of the
     * window, since only its root is used.
     */
    public static List<String> problems(View anyView) {
        View root = layOut(anyView);
        List<View> controls = new ArrayList<>();
        // Collected before the listeners are swapped, so the list holds only the views the app
        // itself listens on.
        collect(root, controls);
        // while tapping, each control only records the touch, so no job runs
        Map<View, View.OnTouchListener> touch = new HashMap<>();
        for (View control : controls) {
            // The previous listener is kept for restoring; it is null for a control that has only
            // click listeners, and HashMap accepts that null value.
            touch.put(control, (View.OnTouchListener) listener(control, "mOnTouchListener"));
            // For an enabled control, a listener returning true consumes the touch-down, so the
            // control becomes the touch target that hit() reads and its own onTouchEvent never
            // runs.
            control.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
        List<String> problems = new ArrayList<>();
        try {
            for (View control : controls) {
                // A swipe row's hidden menu is skipped before any check, since no part of it is
                // visible until the row is dragged.
                if (parkedInSwipeRow(control)) {
                    continue;
                }
                String problem = problem(root, control);
                if (problem != null) {
                    problems.add(name(control) + ": " + problem);
                }
            }
        } finally {
            // Restoring in finally keeps the app's listeners in place even when a check throws.
            for (Map.Entry<View, View.OnTouchListener> entry : touch.entrySet()) {
                entry.getKey().setOnTouchListener(entry.getValue());
            }
        }
        return problems;
    }

    /** The window of the view, laid out anew at its size (the tablet's screen for a view in no window yet). */
    private static View layOut(View anyView) {
        // Runs posted work first, so the views reflect it before they are measured.
        ShadowLooper.idleMainLooper();
        View root = anyView.getRootView();
        // anew, as a test may have laid a list out at a size of its own
        int width = root.getWidth() == 0 ? 1280 : root.getWidth();
        int height = root.getHeight() == 0 ? 800 : root.getHeight();
        // Flags every view for layout, so measure and layout recompute all the way down instead of
        // reusing earlier results.
        forceLayout(root);
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(root.getLeft(), root.getTop(), root.getLeft() + width, root.getTop() + height);
        return root;
    }

    /**
     * The pen bar round an eraser button. While the eraser is on, the code swaps the colour, line
     * and shapes tools for greyed stand-ins that take no tap; the pen swaps the tools back.
     */
    public static final class PenBar {
        /** Each tool the eraser turns off, then the stand-ins that the code may show for it. */
        private static final int[][] TOOLS = {
                {R.id.btn_moreColor, R.id.btn_moreColor1, R.id.btn_more},
                {R.id.btn_moreLine, R.id.btn_moreLine1, R.id.btn_moreLine2, R.id.btn_moreLine3, R.id.btn_moreLine4},
                {R.id.btn_package, R.id.btn_package_unclick},
                {R.id.btn_package_rl, R.id.btn_package_rl_unclick}};
        /**
         * The eraser's parent; every id in TOOLS is looked up within it.
         */
        private final ViewGroup bar;
        /**
         * The bottom of the last shown child while the pen draws, recorded once; standIns() fails
         * if it later differs.
         */
        private final int length;
        private final Map<Integer, Integer> heights = new HashMap<>();

        /** The bar of the eraser button, as it is while the pen draws. */
        public PenBar(View eraser) {
            bar = (ViewGroup) eraser.getParent();
            layOut(bar);
            length = length();
            for (int[] tool : TOOLS) {
                View active = bar.findViewById(tool[0]);
                if (active != null) {
                    heights.put(tool[0], active.getHeight());
                }
            }
            if (!standIns().isEmpty()) {
                throw new AssertionError("stand-ins shown while the pen draws");
            }
        }

        /**
         * The words of the greyed stand-ins shown now, in the tools' order; none while the tools
         * show. Fails if a tool and its stand-in, or neither, show, if a stand-in differs in height
         * from its tool or isn't grey, or if the bar's length changed.
         */
        public List<String> standIns() {
            layOut(bar);
            List<String> words = new ArrayList<>();
            for (int[] tool : TOOLS) {
                // A tool absent from this bar is skipped, so a bar with only some of the tools
                // still passes.
                if (bar.findViewById(tool[0]) == null) {
                    continue;
                }
                List<View> shown = new ArrayList<>();
                for (int id : tool) {
                    View view = bar.findViewById(id);
                    if (view != null && view.isShown()) {
                        shown.add(view);
                    }
                }
                if (shown.size() != 1) {
                    throw new AssertionError(shown.size() + " shown in place of " + name(bar.findViewById(tool[0])));
                }
                View view = shown.get(0);
                // The tool itself showing adds no words.
                if (view.getId() == tool[0]) {
                    continue;
                }
                View look = ((ViewGroup) view).getChildAt(0);
                boolean greyText = !(look instanceof TextView) || grey(((TextView) look).getCurrentTextColor());
                if (view.getHeight() != heights.get(tool[0]) || !(look.getBackground() instanceof ColorDrawable)
                        || !grey(((ColorDrawable) look.getBackground()).getColor()) || !greyText) {
                    throw new AssertionError(name(view) + " isn't a greyed tool " + view.getWidth() + "x" + view.getHeight());
                }
                if (look instanceof TextView) {
                    words.add(((TextView) look).getText().toString());
                }
            }
            if (length() != length) {
                throw new AssertionError("the pen bar's length went from " + length + " to " + length());
            }
            return words;
        }

        /**
         * The eraser tapped, then the pen, each a second after the last tap as the tools take one
         * a second: the words of the stand-ins shown while erasing. Fails if the pen leaves any.
         */
        public static String eraseThenDraw(View eraser, View pen) throws InterruptedException {
            PenBar bar = new PenBar(eraser);
            // These are real sleeps, not Robolectric's clock, so each call adds two seconds of
            // wall time.
            Thread.sleep(1000);
            eraser.performClick();
            String words = bar.standIns().toString();
            Thread.sleep(1000);
            pen.performClick();
            if (!bar.standIns().isEmpty()) {
                throw new AssertionError("stand-ins left shown by the pen");
            }
            return words;
        }

        /** Where the bar's last shown piece ends. */
        private int length() {
            // Starts at 0, so a bar with nothing shown has length 0.
            int end = 0;
            for (int i = 0; i < bar.getChildCount(); i++) {
                if (bar.getChildAt(i).isShown()) {
                    end = Math.max(end, bar.getChildAt(i).getBottom());
                }
            }
            return end;
        }

        /** A grey between white and black, as a tool turned off shows. */
        private static boolean grey(int color) {
            // For example, 0xff9e9e9e has equal channels of 0x9e, between 0x40 and 0xe0, so it
            // counts; opaque white (channels 0xff) and black (channels 0) fall outside, and any
            // alpha below 0xff fails.
            int red = Color.red(color);
            return Color.alpha(color) == 0xff && red == Color.green(color) && red == Color.blue(color)
                    && red >= 0x40 && red <= 0xe0;
        }
    }

    private static String problem(View root, View control) {
        int[] at = new int[2];
        // Window coordinates, the same space root.dispatchTouchEvent uses in hit().
        control.getLocationInWindow(at);
        String where = " at " + at[0] + "," + at[1] + " " + control.getWidth() + "x" + control.getHeight();
        if (control.getWidth() == 0 || control.getHeight() == 0) {
            return "no size" + where;
        }
        // The tap goes to the control's centre: a 50x40 control at 100,200 is tapped at 125,220.
        float x = at[0] + control.getWidth() / 2f;
        float y = at[1] + control.getHeight() / 2f;
        // A control lying beyond its nearest scrolling parent's edges passes without further
        // checks.
        if (scrolledAway(control, x, y)) {
            return null;
        }
        // The centre must lie inside the root, with 0 <= x < width and 0 <= y < height.
        if (x < 0 || y < 0 || x >= root.getWidth() || y >= root.getHeight()) {
            return "off the screen" + where;
        }
        if (!shows(control)) {
            return "shows nothing" + where;
        }
        View hit = hit(root, x, y);
        // A hit on the control itself, or one that meant() accepts, passes.
        if (hit == control || meant(control, hit)) {
            return null;
        }
        // a container whose centre is another control's (the toolbar's left part round its back
        // button) is tapped on its own content, such as its text; with none, on its controls
        if (control instanceof ViewGroup && hit != null && isInside(hit, control)) {
            ViewGroup group = (ViewGroup) control;
            boolean ownContent = false;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                // Children that are controls, or that contain one, don't count as the group's own
                // content.
                if (child.isShown() && shows(child) && !hasControl(child)) {
                    ownContent = true;
                    child.getLocationInWindow(at);
                    // Passes as soon as a tap at the centre of any own-content child reaches the
                    // group.
                    if (hit(root, at[0] + child.getWidth() / 2f, at[1] + child.getHeight() / 2f) == control) {
                        return null;
                    }
                }
            }
            // A group whose every shown child is or holds a control passes, since those children
            // take the taps.
            if (!ownContent) {
                return null;
            }
        }
        return "a tap at its centre reaches " + (hit == null ? "nothing" : name(hit)) + where;
    }

    /**
     * Starts at the parent, so a view is never inside itself.
     */
    private static boolean isInside(View view, View group) {
        for (Object parent = view.getParent(); parent instanceof View; parent = ((View) parent).getParent()) {
            if (parent == group) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reuses collect(), so invisible subtrees and WebViews count as holding no control.
     */
    private static boolean hasControl(View view) {
        List<View> controls = new ArrayList<>();
        collect(view, controls);
        return !controls.isEmpty();
    }

    /** A closed side menu of a swipe row, out of sight until the row is dragged. */
    private static boolean parkedInSwipeRow(View control) {
        // Any visible part means the control is in sight and is checked as usual.
        if (control.getGlobalVisibleRect(new Rect())) {
            return false;
        }
        for (Object parent = control.getParent(); parent instanceof View; parent = ((View) parent).getParent()) {
            if (parent instanceof Closeable) {
                return true;
            }
        }
        return false;
    }

    /** A control of a list or scroll view, out of its sight: a scroll brings it in. */
    private static boolean scrolledAway(View control, float x, float y) {
        // Only the nearest scrollable ancestor decides, since the loop returns at the first one it
        // meets.
        for (ViewParent parent = control.getParent(); parent instanceof View; parent = parent.getParent()) {
            View list = (View) parent;
            if (list.canScrollVertically(1) || list.canScrollVertically(-1)
                    || list.canScrollHorizontally(1) || list.canScrollHorizontally(-1)) {
                int[] at = new int[2];
                list.getLocationInWindow(at);
                Rect sight = new Rect(at[0], at[1], at[0] + list.getWidth(), at[1] + list.getHeight());
                // An empty sight rectangle, as for a list with no size, gives false, so the
                // control is checked as usual.
                return !sight.isEmpty() && !sight.contains((int) x, (int) y);
            }
        }
        return false;
    }

    /**
     * A tap taken elsewhere as meant: by an ink layer of the control's size laid over it in its
     * own frame (the pen writes on the picture there), or, for a group that only listens for
     * touches, by a view of its own (the group takes what its children leave).
     */
    private static boolean meant(View control, View hit) {
        // The ink layer must have the same width and height and be either a child of the control
        // or its sibling.
        if (hit instanceof HandWritingView && hit.getWidth() == control.getWidth() && hit.getHeight() == control.getHeight()
                && (hit.getParent() == control || hit.getParent() == control.getParent())) {
            return true;
        }
        // A group with a click or long-click listener must take the tap itself; only a touch-only
        // group accepts a hit on a descendant.
        if (!(control instanceof ViewGroup) || listener(control, "mOnClickListener") != null
                || listener(control, "mOnLongClickListener") != null) {
            return false;
        }
        return hit != null && isInside(hit, control);
    }

    /** The view that takes a touch-down at the point, as the window dispatches it. */
    private static View hit(View root, float x, float y) {
        // Both events share one time and point, with metaState 0.
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, x, y, 0);
        try {
            // False means no view in the tree took the touch-down, so nothing would receive the
            // tap.
            if (!root.dispatchTouchEvent(down)) {
                return null;
            }
            View view = root;
            // Follows the first touch targets from the root down; a ViewGroup with none handled
            // the touch itself.
            while (view instanceof ViewGroup) {
                Object target = field(ViewGroup.class, "mFirstTouchTarget", view);
                if (target == null) {
                    break;
                }
                view = (View) field(target.getClass(), "child", target);
            }
            return view;
        } finally {
            // The cancel clears the touch targets the down left in each group, so the next hit
            // starts with none left over; both events are then recycled.
            root.dispatchTouchEvent(cancel);
            down.recycle();
            cancel.recycle();
        }
    }

    private static boolean shows(View view) {
        // A hidden or sizeless view shows nothing, whatever it holds.
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            return false;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Any compound drawable, on any side, is enough.
            for (Object drawable : text.getCompoundDrawables()) {
                if (drawable != null) {
                    return true;
                }
            }
            // Text, a non-empty hint, or a CompoundButton, which draws its button drawable, each
            // count.
            return text.getText().length() > 0 || text.getHint() != null && text.getHint().length() > 0
                    || view instanceof CompoundButton;
        }
        if (view instanceof ImageView) {
            return ((ImageView) view).getDrawable() != null || view.getBackground() != null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i))) {
                    return true;
                }
            }
            // A group's own background doesn't count; the group must have a showing child or paint
            // in its own onDraw.
            return drawsItself(view);
        }
        // Any other view shows if it paints itself or has a background.
        return drawsItself(view) || view.getBackground() != null;
    }

    /** A widget of the app's that paints its own content. */
    private static boolean drawsItself(View view) {
        // Stops at the first class whose name starts with android.; the support library's
        // android.support. classes match too, so their onDraw overrides are not counted.
        for (Class<?> type = view.getClass(); !type.getName().startsWith("android."); type = type.getSuperclass()) {
            try {
                // getDeclaredMethod finds only methods declared on this exact class, so each
                // superclass is tried in turn.
                type.getDeclaredMethod("onDraw", android.graphics.Canvas.class);
                return true;
            } catch (NoSuchMethodException e) {
                // its parent class may
            }
        }
        return false;
    }

    private static void forceLayout(View view) {
        // forceLayout flags only one view, so the recursion is needed to reach every descendant.
        view.forceLayout();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                forceLayout(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void collect(View view, List<View> controls) {
        // Robolectric lays no WebView out (its shadow doesn't call through); the app's listener on
        // one only keeps a long press from the page
        if (view.getVisibility() != View.VISIBLE || view instanceof WebView) {
            // Returning here skips the whole subtree, so children of a GONE or INVISIBLE view are
            // never collected.
            return;
        }
        if (view.getParent() instanceof android.support.v4.view.ViewPager) {
            View pager = (View) view.getParent();
            // Pages lie side by side in scroll space. With a pager 1280 wide at scrollX 1280, a
            // page spanning 0 to 1280 ends at the scroll and is left out, while one spanning 1280
            // to 2560 is kept.
            if (view.getRight() <= pager.getScrollX() || view.getLeft() >= pager.getScrollX() + pager.getWidth()) {
                return; // another page of a pager, shown by paging to it
            }
        }
        // A view counts as a control if any of the three listeners is set; its enabled or
        // clickable state is not looked at.
        if (listener(view, "mOnClickListener") != null || listener(view, "mOnLongClickListener") != null
                || listener(view, "mOnTouchListener") != null) {
            controls.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), controls);
            }
        }
    }

    private static Object listener(View view, String name) {
        // mListenerInfo stays null until a listener of any kind is set, so null here means the
        // view has no listeners.
        Object info = field(View.class, "mListenerInfo", view);
        return info == null ? null : field(info.getClass(), name, info);
    }

    /**
     * Reads a declared field of exactly that class, private or not; a missing field or refused
     * access becomes an IllegalStateException.
     */
    private static Object field(Class<?> type, String name, Object owner) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String name(View view) {
        // Every message uses this form: the id's resource entry name or (no id), then the simple
        // class name.
        String id = view.getId() == View.NO_ID ? "(no id)" : view.getResources().getResourceEntryName(view.getId());
        return id + " " + view.getClass().getSimpleName();
    }
}
