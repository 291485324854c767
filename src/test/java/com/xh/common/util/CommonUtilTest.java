/*
 * Stores one course marked as a micro course and one that is not, then checks which server type
 * CommonUtil picks for each course id.
 */
package com.xh.common.util;

import static org.junit.Assert.assertEquals;

import com.xh.common.db.DbUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import xh.com.trunk.bean.ClassRoom;

/** A course's requests go to the classroom box while it is in in-school mode, else to the cloud. */
@RunWith(RobolectricTestRunner.class)
public class CommonUtilTest {

    @Test
    public void inSchoolCourseGoesToTheBoxAndAnyOtherToTheCloud() {
        ClassRoom inSchool = new ClassRoom();
        inSchool.setCourseId("c-box");
        inSchool.setMicroCourse(true);
        ClassRoom cloud = new ClassRoom();
        cloud.setCourseId("c-cloud");
        DbUtil.getClassRoomService().insertOrUpdate(inSchool);
        DbUtil.getClassRoomService().insertOrUpdate(cloud);

        assertEquals("SA104002", CommonUtil.getRequestServerType("c-box"));
        assertEquals("SA104003", CommonUtil.getRequestServerType("c-cloud"));
        // A course id with no stored row gets the same server type as the unmarked course.
        assertEquals("SA104003", CommonUtil.getRequestServerType("not-stored"));
    }
}
