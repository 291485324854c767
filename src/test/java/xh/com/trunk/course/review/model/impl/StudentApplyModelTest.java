/*
 * Runs StudentApplyModel against the AppHost services. setUp stores the teacher id, then loads the
 * micro-service list through XHMicroServer and waits for its answer, since the model's calls need
 * that list first. The test lists a course's join requests, agrees one, and lists again. Every
 * callback appends to the shared events list and awaitEvents polls its size, so the asserted
 * strings keep the order in which callbacks ran.
 */
package xh.com.trunk.course.review.model.impl;

import static org.junit.Assert.assertEquals;

import com.xh.common.db.DbUtil;
import com.xh.common.db.entity.CourseStudent;
import com.xh.xhcore.common.http.XHMicroServer;
import com.xh.xhcore.common.http.XHRequestCallBack;
import com.xh.xhcore.common.util.XHSPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import xh.com.trunk.AppHost;
import xh.com.trunk.course.review.ModelCallback;
import xh.com.trunk.other.presenter.impl.SplashActivityPresenter;

/** A course's join requests from the service: listed into the local table, then one agreed. */
@RunWith(RobolectricTestRunner.class)
public class StudentApplyModelTest {
    private AppHost host;
    /**
     * Written by callbacks and read by the test thread; cleared between phases so each assertion
     * sees only its own events.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        // The teacher id is stored as a long under the key the model reads, before any model call.
        XHSPUtil.put("ztktTeacherUserId", Long.parseLong(AppHost.TEACHER_ID));
        // Success and failure both add an event, so awaitEvents(1) returns either way; a failed
        // registry shows up later as errors in the asserted list.
        XHMicroServer.getInstance().setClassServers(new SplashActivityPresenter(AppHost.context()).getClassServerTypesBeans())
                .getMicroServiceIPListWithRESTFul(new XHRequestCallBack.HttpCallBack<String>() {
                    @Override
                    public void success(String s) {
                        events.add("registry");
                    }

                    @Override
                    public void failed(int errorCode, String errorMsg) {
                        events.add("registry failed");
                    }
                });
        awaitEvents(1);
        // Cleared so the test counts only model events.
        events.clear();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void requestsAreStoredThenAnAgreedOneComesBackHandled() throws Exception {
        StudentApplyModel model = new StudentApplyModel();
        model.getStudentApplyList("50010001", new Recorder<List<CourseStudent>>() {
            @Override
            public void onNext(List<CourseStudent> list) {
                for (CourseStudent student : list) {
                    // One "studentId:handleType" entry per listed request.
                    events.add(student.getStudentId() + ":" + student.getHandleType());
                }
            }
        }, null, false);
        awaitEvents(2);
        // One request from 104 with handle type 0, then completion, and exactly one row written to
        // the local table for the course.
        assertEquals("[104:0, done]", events.toString());
        assertEquals(1, DbUtil.getCourseStudentFunction().getCourseStudentList("50010001").size());

        events.clear();
        // The base Recorder ignores data, so agreeing adds only "done" or an error line.
        model.passStudentApply("50010001", 104, new Recorder<CourseStudent>());
        awaitEvents(1);
        model.getStudentApplyList("50010001", new Recorder<List<CourseStudent>>() {
            @Override
            public void onNext(List<CourseStudent> list) {
                events.add(list.get(0).getStudentId() + ":" + list.get(0).getHandleType());
            }
        }, null, false);
        awaitEvents(3);
        // The agree completes first; the second listing then reports 104 with handle type 1.
        assertEquals("[done, 104:1, done]", events.toString());
    }

    /**
     * Records completion and errors as text, so a failed call shows its number and message in the
     * asserted list; onNext records nothing unless a test overrides it.
     */
    private class Recorder<T> implements ModelCallback<T> {
        @Override
        public void onCompleted() {
            events.add("done");
        }

        @Override
        public void onError(String from, int errorNo, String strMsg) {
            events.add("error " + errorNo + " " + strMsg);
        }

        @Override
        public void onNext(T data) {
        }
    }

    /**
     * Waits for at least count events, not exactly count; the equality assertions catch extra
     * ones.
     */
    private void awaitEvents(final int count) throws Exception {
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return events.size() >= count;
            }
        });
    }
}
