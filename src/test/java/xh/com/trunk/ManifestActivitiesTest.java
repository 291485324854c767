/*
 * Sets up one world shared by every screen: a provider holding the signed-in user, a course row
 * with an empty PPT folder, a question, a class group and a picture file. Each activity class is
 * then registered in screens with its layout and the intent to start it. The test builds them in
 * turn and checks that each content root has the layout's root class and every view of the layout
 * that has an id. The opened names must equal the manifest's activities, so an activity added to
 * the manifest without a screen() line fails.
 */
package xh.com.trunk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.xh.common.db.DbUtil;
import com.xh.common.entity.builder.IMGBaseBuilder;
import com.xh.common.entity.builder.IMGCropBuilder;
import com.xh.common.entity.builder.IMGMultiSelectBuilder;
import com.xh.common.entity.builder.IMGSinglePreviewBuilder;
import com.xh.image.code.camera.ui.impl.ImageActivity;
import com.xh.image.code.crop.ui.impl.IMGCropActivity;
import com.xh.image.code.preview.ui.impl.IMGPreviewActivity;
import com.zalnerex.provider.constants.CPVDConstants;
import com.zalnerex.provider.core.db.CPVDUserData;
import com.zalnerex.provider.core.dto.CPVDUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

import stubs.launcher.SharedDataProvider;
import xh.com.trunk.bean.ClassRoom;
import xh.com.trunk.bean.Question;
import xh.com.trunk.bean.StuGroup;
import xh.com.trunk.bean.StuList;
import xh.com.trunk.classroom.ui.impl.SameVisionActivity;
import xh.com.trunk.course.review.ui.impl.*;
import xh.com.trunk.other.ui.impl.EditClassRoomActivity;
import xh.com.trunk.other.ui.impl.SplashActivityActivity;
import xh.com.trunk.other.ui.impl.WelcomeActivity;
import xh.com.trunk.tabfour.ui.impl.DivideGradeActivity;
import xh.com.trunk.tabfour.ui.impl.LoginActivity;
import xh.com.trunk.tabfour.ui.impl.PersonalInfoActivity;
import xh.com.trunk.tabfour.ui.impl.SearchActivity;
import xh.com.trunk.tabone.ui.impl.AddStudentActivity;
import xh.com.trunk.tabone.ui.impl.ClassInfoActivity;
import xh.com.trunk.tabone.ui.impl.ClassInstallActivity;
import xh.com.trunk.tabone.ui.impl.MyStudentActivity;
import xh.com.trunk.tabone.ui.impl.ObjectManagementActivity;

/**
 * Each activity of the manifest, started under the app's XhApplication with the extras its
 * callers give (the signed-in teacher, a course with its PPT, a question and a class group in
 * place), shows its layout with every view of it; the binders throw on a missing view. The
 * platform's registry is a closed local port, so the screens' requests fail.
 */
@RunWith(RobolectricTestRunner.class)
// Robolectric makes System.loadLibrary a no-op in the classes it instruments: the webp library
// that AddTopicImageActivity loads is the Java replacement com.google.webp.libwebp here.
@Config(instrumentedPackages = "xh.com.trunk.course.review.ui.impl.AddTopicImageActivity")
public class ManifestActivitiesTest {
    /**
     * Shared by the course row, the question and the extras below, so the screens look up the rows
     * inserted here.
     */
    private static final String COURSE = "c-3001";
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Holds one entry per screen: its activity class, its layout resource id and the intent that
     * starts it, in that order; screen() fills it and the test's loop reads it.
     */
    private final List<Object[]> screens = new ArrayList<>();

    @Test
    public void everyManifestActivityOpensWithItsLayout() throws Exception {
        // Must come before saveUser below, so the user is stored behind CPVDConstants.AUTHORITY in
        // the stub provider.
        Robolectric.setupContentProvider(SharedDataProvider.class, CPVDConstants.AUTHORITY);
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        CPVDUserData.saveUser(app, new Gson().fromJson("{\"userId\":1001,\"username\":\"王老师\",\"schoolId\":17,"
                + "\"accessToken\":\"tok\",\"microServerArray\":[\"127.0.0.1:" + closedPort + "\"]}", CPVDUser.class));
        // Creates an empty index.html in a ppt folder under the cache dir; the course row's
        // PptPath points at this folder.
        File ppt = new File(app.getCacheDir(), "ppt");
        ppt.mkdirs();
        new FileOutputStream(new File(ppt, "index.html")).close();
        File picture = new File(app.getCacheDir(), "picture.png");
        // A 40x30 bitmap is written out as a PNG file for the crop and preview builders and kept
        // in memory for the image viewer's list.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ClassRoom course = new ClassRoom();
        course.setCourseId(COURSE);
        course.setClassDesc("分数");
        course.setPptPath(ppt.getPath());
        // Students 7 and 8 are the same ids as the group's list and the student given to
        // DivideGradeActivity.
        course.setAllStudentId("7,8");
        DbUtil.getClassRoomService().insertOrUpdate(course);
        // Its course is COURSE and it carries q-1, the question_id that the collect, answer and
        // scrawl screens are given; the whole object also travels as the q and question extras.
        Question question = new Question(null, true, 0, true, true, true, "{}", COURSE, 1, 0, "q-1", "第1题", 1, 0);
        DbUtil.getClassReviewService().insertOrUpdate(question);
        StuGroup group = new StuGroup(null, 21, "一班", "2", 0, "7,8", false, "01");
        DbUtil.getStuGroupService().insertOrUpdate(group);
        // Not stored in the database; it goes only into DivideGradeActivity's stu extra.
        StuList student = new StuList();
        student.setStdId(7);
        student.setSUserName("李明");
        // Set on the class before any activity is built; KEY_POSITION 0 below indexes this
        // one-element list.
        QuestionImageViewerActivity.bitmapList = Collections.singletonList(bitmap);

        // screen() returns the registered intent, so each putExtra chain here fills the same
        // intent the loop later starts.
        screen(SplashActivityActivity.class, R.layout.activity_splash_activity)
                .putExtra("usid", "1001").putExtra("ussessionid", "tok").putExtra("school_id", 17);
        screen(WelcomeActivity.class, R.layout.activity_welcome);
        screen(EditClassRoomActivity.class, R.layout.activity_edit_class_room).putExtra("classid", COURSE);
        screen(SameVisionActivity.class, R.layout.copy_activity_same_vision).putExtra("KEY_CLASS_ID", COURSE);
        screen(AddTopicAudioActivity.class, R.layout.activity_course_audio_);
        screen(AddTopicImageActivity.class, R.layout.activity_image).putExtra("checkImage", 1);
        screen(AddTopicInputActivity.class, R.layout.activity_edit);
        screen(CollectActivity.class, R.layout.activity_collect)
                .putExtra("course_id", COURSE).putExtra("question_id", "q-1");
        screen(CourseReviewActivity.class, R.layout.activity_course_review).putExtra("classid", COURSE);
        screen(DemoActivity.class, R.layout.activity_main);
        screen(HelperActivity.class, R.layout.activity_helper);
        screen(IntegralRankActivity.class, R.layout.activity_integral_rank);
        screen(ObjectiveQuestionStatisticsActivity.class, R.layout.activity_objective_question_statistics_single)
                .putExtra("KEY_QUESTION", question).putExtra("KEY_TOPIC_ID", 1).putExtra("KEY_CLASS_ID", COURSE);
        screen(ObjectiveUserAnswerActivity.class, R.layout.activity_objective_user_answer)
                .putExtra("course_id", COURSE).putExtra("question_id", "q-1").putExtra("student_id", 7L)
                .putExtra("q", question);
        screen(PptSelectActivity.class, R.layout.ppt_select);
        screen(QuestionImageViewerActivity.class, R.layout.activity_question_image_viewer).putExtra("KEY_POSITION", 0);
        screen(QuestionScrawlActivity.class, R.layout.activity_question_scrawl)
                .putExtra("classid", COURSE).putExtra("KEY_QUESTION_TYPE", 0).putExtra("KEY_QUESTION_ID", "q-1");
        screen(ShowTopicInputActivity.class, R.layout.activity_show_edit)
                .putExtra("content", "二分之一").putExtra("question", question);
        screen(StudentApplyActivity.class, R.layout.activity_student_apply).putExtra("course_id", COURSE);
        screen(WorkSubjectiveReviewActivity.class, R.layout.activity_work_objective_review)
                .putExtra("q", question).putExtra("KEY_WORK_POSITION", 0).putExtra("WORK_ID", 0L)
                .putExtra("KEY_FILTER", 0).putExtra("CLASSID", COURSE).putExtra("ORDER", 0);
        screen(DivideGradeActivity.class, R.layout.activity_divider).putExtra("stu", student);
        screen(LoginActivity.class, R.layout.activity_login);
        screen(PersonalInfoActivity.class, R.layout.activity_personalinfo);
        screen(SearchActivity.class, R.layout.activity_search);
        screen(AddStudentActivity.class, R.layout.activity_add_student).putExtra("bean", group);
        screen(ClassInfoActivity.class, R.layout.activity_class_info).putExtra("bean", group);
        screen(ClassInstallActivity.class, R.layout.activity_class_install).putExtra("bean", group);
        screen(MyStudentActivity.class, R.layout.activity_my_student);
        screen(ObjectManagementActivity.class, R.layout.activity_object_management);
        // The camera, crop and preview screens go through image(), so their intent holds the
        // builder and its request code.
        image(ImageActivity.class, R.layout.img_activity_camera, IMGMultiSelectBuilder.init().camera().preview().maxCount(2));
        image(IMGCropActivity.class, R.layout.img_activity_crop, IMGCropBuilder.init().path(picture.getPath()));
        image(IMGPreviewActivity.class, R.layout.img_activity_preview, IMGSinglePreviewBuilder.init().preview(picture.getPath()));

        // GET_ACTIVITIES fills activities with the manifest's entries. ActivityInfo.name is the
        // full class name, the same form as Class.getName() below, and a TreeSet makes the final
        // comparison ignore order.
        TreeSet<String> manifest = new TreeSet<>();
        for (ActivityInfo info : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            manifest.add(info.name);
        }
        TreeSet<String> opened = new TreeSet<>();
        for (Object[] screen : screens) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) screen[0];
            // Activities are built in the order they were registered, all against the same
            // database rows; a throw during setup fails the test here.
            Activity activity = Robolectric.buildActivity(type, (Intent) screen[2]).setup().get();
            ViewGroup content = activity.findViewById(android.R.id.content);
            // setContentView puts exactly one root under android.R.id.content, so a count other
            // than one means the screen filled its content some other way.
            assertEquals(type.getName(), 1, content.getChildCount());
            // Inflated against a throwaway FrameLayout with attachToRoot false: the parent only
            // lets the root's layout params be read, and this copy is never shown.
            View layout = LayoutInflater.from(activity).inflate((int) screen[1], new FrameLayout(activity), false);
            // Comparing root classes catches a screen that shows a different layout from the one
            // listed for it.
            assertEquals(type.getName(), layout.getClass(), content.getChildAt(0).getClass());
            assertViewsShown(type.getName(), layout, content);
            opened.add(type.getName());
        }
        // Both sets hold full class names, so a manifest activity with no screen() entry, or a
        // screen missing from the manifest, makes them differ.
        assertEquals(manifest, opened);
    }

    /**
     * Registers a screen and hands back its intent for extras; the Object[] holds the same intent
     * object, so extras added after the call reach the loop.
     */
    private Intent screen(Class<? extends Activity> type, int layout) {
        Intent intent = new Intent(app, type);
        screens.add(new Object[]{type, layout, intent});
        return intent;
    }

    /** The intent IMGUtils.start builds for a builder. */
    private void image(Class<? extends Activity> type, int layout, IMGBaseBuilder builder) {
        screen(type, layout).putExtra("requestCode", builder.getRequestCode()).putExtra("requestData", builder);
    }

    /** Every view of the layout that has an id (a ViewStub is replaced when inflated) is shown. */
    private static void assertViewsShown(String screen, View layout, ViewGroup content) {
        if (layout.getId() != View.NO_ID && !(layout instanceof ViewStub)) {
            // The failure message names the screen's class followed by the resource entry name of
            // the missing view's id.
            assertNotNull(screen + " " + layout.getResources().getResourceEntryName(layout.getId()),
                    content.findViewById(layout.getId()));
        }
        // Recurses into every child, so ids nested anywhere in the inflated copy must also be
        // found in the shown content.
        if (layout instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) layout).getChildCount(); i++) {
                assertViewsShown(screen, ((ViewGroup) layout).getChildAt(i), content);
            }
        }
    }
}
