/*
 * Runs the app against AppHost's servers and checks NetWorkManager's TCP link end to end through
 * the database. It waits until the nickname table fills after connecting, then pushes join
 * requests and waits for their course rows. Each wait polls the database through AppHost.await,
 * because the link works apart from the test thread.
 */
package com.xh.common.util;

import static org.junit.Assert.assertEquals;


import com.xh.common.db.DbUtil;
import com.xh.common.db.entity.CourseStudent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.Callable;

import xh.com.trunk.AppHost;
import xh.com.trunk.bean.UserNickName;

/**
 * The TCP link to the push server in NetWorkManager's framing: after the app has started, the
 * link is made (to the saved address once the service's own fails) and the client report is
 * answered with the teacher's nickname, which the app keeps; a pushed join request becomes a new
 * request of its course.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.xh.common.util.NetWorkManager") // its own sandbox: the manager is a process singleton
public class NetWorkManagerTest {
    /**
     * Brings up the servers the app talks to; they are stopped after every test.
     */
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void clientReportIsAnsweredWithTheNicknameOverTheLink() throws Exception {
        if (AppHost.enterMain() == null) {
            return; // inside the device-control hours
        }
        // Connecting runs on a thread of its own, so the test thread stays free to poll the
        // database.
        Thread connect = new Thread(new Runnable() {
            @Override
            public void run() {
                NetWorkManager.getInstance().tcpConnect();
            }
        });
        connect.start();
        // Waits up to 40, in AppHost.await's unit, for the nickname row written by the answer to
        // the client report.
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !DbUtil.getNickNameDaoFunction().queryAll().isEmpty();
            }
        }, 40);
        List<UserNickName> names = DbUtil.getNickNameDaoFunction().queryAll();
        assertEquals(AppHost.TEACHER_ID, names.get(0).getIUserId());
        assertEquals(host.servers.classroom().nickName(), names.get(0).getSUserNickName());
        // The manager reports the link as up after the exchange.
        assertEquals(true, NetWorkManager.getInstance().isTcpConnect());

        // a student's request to join a course is pushed and kept as a new request of the course
        host.servers.push().pushJoinRequest("50010001", 105);
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !DbUtil.getCourseStudentFunction().getCourseStudentList("50010001").isEmpty();
            }
        });
        CourseStudent request = DbUtil.getCourseStudentFunction().getCourseStudentList("50010001").get(0);
        // The pushed request is stored for course 50010001 with student 105 and isNewInfo 2.
        assertEquals(105, request.getStudentId());
        assertEquals(2, request.getIsNewInfo());

        // the same student asks to join another course too, then the first again once handled there
        host.servers.push().pushJoinRequest("50020002", 105);
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !DbUtil.getCourseStudentFunction().getCourseStudentList("50020002").isEmpty();
            }
        });
        // Marks the first request as handled locally before the student asks again.
        request.setHandleType(1);
        DbUtil.getCourseStudentFunction().update(request);
        host.servers.push().pushJoinRequest("50010001", 105);
        // The new push resets handleType to 0 on the first course's row.
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return DbUtil.getCourseStudentFunction().getCourseStudentList("50010001").get(0).getHandleType() == 0;
            }
        });
        // The first course's row now carries isNewInfo 1, while the other course's row keeps 2.
        assertEquals(1, DbUtil.getCourseStudentFunction().getCourseStudentList("50010001").get(0).getIsNewInfo());
        assertEquals(2, DbUtil.getCourseStudentFunction().getCourseStudentList("50020002").get(0).getIsNewInfo());
    }
}
