/*
 * Static helpers with no instances. The only state is the main-thread Handler, made when the class
 * loads, and the cached stylus check. getRequestServerType picks a service per course from the
 * ClassRoom table. put and getString use this class's own private preferences file, while the
 * screen-sharing course id goes to the XHSPUtil store instead, so the two are separate. The list
 * helpers convert between comma-separated text and lists, so a list written by list2String or
 * listInt2String reads back through the matching string2List method.
 */
package com.xh.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.InputDevice;

import com.xh.common.db.DbUtil;
import com.xh.common.http.RequestUrls;
import com.xh.xhcore.common.util.XHSPUtil;
import com.zalnerex.greendao.ClassRoomDao;

import java.util.ArrayList;
import java.util.List;

import xh.com.trunk.bean.ClassRoom;
import xh.com.trunk.bean.request.CreateCourseReqBean;

/**
 * Small helpers shared by the screens: the server a course's requests go to, the app's own
 * settings file, the comma-separated id lists stored in the database, the main thread and the pen.
 */
public class CommonUtil {
    private static final String PREFS_NAME = "common_util";
    private static final String KEY_SAME_VISION_COURSE_ID = "sameVisionCourseId";
    private static final String SEPARATOR = ",";
    /**
     * Background colour of the full-screen progress.
     */
    public static final String FULL_PROGRESS_COLOR = "#66000000";
    /**
     * Bound to the main looper when the class loads, so a runnable posted from any thread runs on
     * the main thread.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    /**
     * Null until the first isDeviceWithoutPen call; after that the first answer is kept for the
     * life of the process.
     */
    private static Boolean withoutPen;

    /**
     * The service a course's requests go to: the classroom box (SA104002) while the course is in
     * in-school mode, else the cloud classroom service (SA104003).
     */
    public static String getRequestServerType(String courseId) {
        // A course with no ClassRoom row gets the cloud service. greenDAO's unique() throws if
        // more than one row has the course id.
        ClassRoom classRoom = DbUtil.getClassRoomService().queryBuilder()
                .where(ClassRoomDao.Properties.CourseId.eq(courseId)).unique();
        if (classRoom != null && classRoom.getMicroCourse()) {
            return RequestUrls.BOX_SERVICE_ID;
        }
        return RequestUrls.KT_SERVICE_ID;
    }

    public static void put(Context context, String key, String value) {
        // apply() writes the file in the background, but the in-memory value changes at once, so a
        // getString right after already sees it.
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        // A missing key gives an empty string, never null.
        return prefs(context).getString(key, "");
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Remembers the course whose screen sharing is open, so it can be closed after a restart.
     */
    public static void saveCourseId(String courseId) {
        // Goes to the XHSPUtil store, not to the common_util file used by put and getString.
        XHSPUtil.put(KEY_SAME_VISION_COURSE_ID, courseId);
    }

    public static String getCourseId() {
        return XHSPUtil.getString(KEY_SAME_VISION_COURSE_ID);
    }

    public static void clearCourseId() {
        // Stores an empty string rather than removing the key, so callers must treat an empty id
        // as "none".
        XHSPUtil.put(KEY_SAME_VISION_COURSE_ID, "");
    }

    public static float dpToPx(Context context, float dp) {
        // Returns an unrounded float: 2 dp at density 2.0 gives 4.0 px, and at density 1.5 gives
        // 3.0.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static Handler getHandler() {
        return HANDLER;
    }

    public static void runOnUIThread(Runnable runnable) {
        // On the main thread the runnable runs at once, before this method returns. From any other
        // thread it is queued and runs later, after the caller has moved on.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            HANDLER.post(runnable);
        }
    }

    /**
     * True when no input device of this device is a stylus; the screens then use their layouts for
     * finger input.
     */
    public static boolean isDeviceWithoutPen() {
        if (withoutPen == null) {
            boolean pen = false;
            // Stops at the first device that reports stylus input; devices that are gone by the
            // time they are looked up come back null and are skipped.
            for (int id : InputDevice.getDeviceIds()) {
                InputDevice device = InputDevice.getDevice(id);
                if (device != null && device.supportsSource(InputDevice.SOURCE_STYLUS)) {
                    pen = true;
                    break;
                }
            }
            withoutPen = !pen;
        }
        return withoutPen;
    }

    /**
     * The entries of a comma-separated list, as a new list the caller may change; "" gives one
     * empty entry, null an empty list.
     */
    public static List<String> string2List(String s) {
        List<String> list = new ArrayList<>();
        if (s == null) {
            return list;
        }
        // The limit of -1 keeps trailing empty entries, so "1,2," gives ["1","2",""] and "" gives
        // [""].
        for (String item : s.split(SEPARATOR, -1)) {
            list.add(item);
        }
        return list;
    }

    public static List<Integer> string2ListInt(String s) {
        List<Integer> list = new ArrayList<>();
        for (String item : string2List(s)) {
            // Blank entries are skipped, so "1, ,3" gives [1, 3]. An entry that is not a number
            // throws NumberFormatException.
            if (!TextUtils.isEmpty(item.trim())) {
                list.add(Integer.valueOf(item.trim()));
            }
        }
        return list;
    }

    public static List<Long> string2ListLong(String s) {
        List<Long> list = new ArrayList<>();
        for (String item : string2List(s)) {
            if (!TextUtils.isEmpty(item.trim())) {
                list.add(Long.valueOf(item.trim()));
            }
        }
        return list;
    }

    /**
     * Both null and an empty list give "", which string2List reads back as one empty entry, not as
     * an empty list.
     */
    public static String list2String(List<String> list) {
        return list == null ? "" : TextUtils.join(SEPARATOR, list);
    }

    /**
     * Takes Longs despite its name: [3, 7] gives "3,7", which string2ListLong reads back as [3,
     * 7].
     */
    public static String listInt2String(List<Long> list) {
        return list == null ? "" : TextUtils.join(SEPARATOR, list);
    }

    /**
     * The class group ids of the list, comma-separated.
     */
    public static String listGroupIdString(List<CreateCourseReqBean.GroupIdListBean> list) {
        List<String> ids = new ArrayList<>();
        if (list != null) {
            for (CreateCourseReqBean.GroupIdListBean bean : list) {
                // Each class id is written as decimal text in list order, so groups with ids 12
                // and 5 give "12,5".
                ids.add(String.valueOf(bean.getClazzId()));
            }
        }
        return list2String(ids);
    }
}
