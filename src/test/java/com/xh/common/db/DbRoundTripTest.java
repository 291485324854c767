/*
 * Runs the app's DAO services against a real SQLite database. Rows are written, the session cache
 * is cleared so that reads come from the tables, and the filters the screens use are checked
 * before the rows are deleted. A second test writes a version 1 database by hand and opens it
 * through MyDaoMaster's helper to check the upgrade path.
 */
package com.xh.common.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zalnerex.greendao.ClassRoomDao;
import com.zalnerex.greendao.DaoSession;
import com.zalnerex.greendao.StuGroupDao;
import com.zalnerex.greendao.WorkDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import xh.com.trunk.bean.ClassRoom;
import xh.com.trunk.bean.StuGroup;
import xh.com.trunk.bean.Work;

/**
 * The database as the app opens it (XhApplication through DbCore): the rows that the course
 * list, the group list and the answer list rest on, and an upgrade that keeps its rows.
 */
@RunWith(RobolectricTestRunner.class)
public class DbRoundTripTest {

    @Test
    public void courseGroupAndAnswerRowsGoInComeBackByTheirFiltersAndGo() {
        ClassRoomDaoFunction rooms = DbUtil.getClassRoomService();
        rooms.insertOrUpdate(Arrays.asList(room("c1", 10, "7,8"), room("c2", 20, "9")));
        // Clears the session's cached entities, so the query below reads what was stored rather
        // than the objects just inserted.
        DbCore.getDaoSession().clear();
        // LIKE "%7%" matches any group list whose text holds a 7: "7,8" matches and "9" does not.
        List<ClassRoom> inGroup7 = rooms.queryBuilder().where(ClassRoomDao.Properties.GroupIdList.like("%7%"))
                .orderDesc(ClassRoomDao.Properties.UpdateTime).list();
        assertEquals(1, inGroup7.size());
        // Newest first: c2, with update time 20, comes before c1, with 10.
        assertEquals("c2", rooms.queryBuilder().orderDesc(ClassRoomDao.Properties.UpdateTime).list().get(0).getCourseId());
        // The course id is the row key.
        rooms.deleteByKey("c1");
        assertNull(rooms.query("c1"));

        StuGroupDaoFunction groups = DbUtil.getStuGroupService();
        groups.insertOrUpdate(new StuGroup(null, 5, "一班", "30", 100, "1,2", true, "math"));
        groups.insertOrUpdate(new StuGroup(null, 6, "二班", "31", 200, "3", false, "math"));
        // Only the first group was stored with admin set to true.
        List<StuGroup> admin = groups.queryBuilder().where(StuGroupDao.Properties.Admin.eq(true)).list();
        assertEquals("[一班]", descriptions(admin));
        groups.delete(admin.get(0));
        assertEquals(1, groups.queryAll().size());

        WorkDaoFunction works = DbUtil.getWorkService();
        works.insertOrUpdate(new Work(null, "q1", 42, 1, 5, "d", "u", 1, "s", "sp", "su", 2, 2, 9, 1, 10, true, 77, 3, true));
        DbCore.getDaoSession().clear();
        // unique() needs at most one row to match both the question id and the redo flag.
        Work redo = works.queryBuilder().where(WorkDao.Properties.QuestionId.eq("q1"), WorkDao.Properties.RedoCommit.eq(true)).unique();
        assertEquals(42, redo.getStudentId());
        works.delete(redo);
        assertEquals(0, works.queryAll().size());
    }

    @Test
    public void upgradeFromAnOlderDatabaseKeepsItsRows() {
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase old = context.openOrCreateDatabase("old.db", 0, null);
        // Builds a version 1 schema holding only the group table with one row; the course table is
        // absent.
        old.execSQL("CREATE TABLE xh_ztkt_stugroup (_id INTEGER PRIMARY KEY AUTOINCREMENT, GROUP_ID INTEGER NOT NULL, GROUP_DESC TEXT)");
        old.execSQL("INSERT INTO xh_ztkt_stugroup (GROUP_ID, GROUP_DESC) VALUES (4, 'x')");
        old.setVersion(1);
        old.close();

        // Opening through the app's helper must bring the file up to the current schema: the old
        // row survives, and the course table can be read and is empty.
        DaoSession session = new MyDaoMaster(new MyDaoMaster.OpenSdcardDbHelper(context, "old.db", null)
                .getWritableDatabase()).newSession();
        List<StuGroup> kept = session.getStuGroupDao().loadAll();
        assertEquals("[x]", descriptions(kept));
        assertEquals(4, kept.get(0).getGroupId());
        assertTrue(session.getClassRoomDao().loadAll().isEmpty());
    }

    private static ClassRoom room(String id, long updateTime, String groups) {
        ClassRoom room = new ClassRoom();
        room.setCourseId(id);
        room.setUpdateTime(updateTime);
        room.setGroupIdList(groups);
        return room;
    }

    private static String descriptions(List<StuGroup> groups) {
        StringBuilder text = new StringBuilder("[");
        for (StuGroup group : groups) {
            // A separator is added only once something follows the opening bracket.
            text.append(text.length() > 1 ? ", " : "").append(group.getGroupDesc());
        }
        return text.append("]").toString();
    }
}
