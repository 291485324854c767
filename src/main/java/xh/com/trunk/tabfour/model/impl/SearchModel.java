/*
 * Searches the locally stored classrooms for a keyword and reports the matches to the listener at
 * once.
 */
package xh.com.trunk.tabfour.model.impl;

import com.xh.common.db.DbUtil;
import com.xh.xhcore.common.util.XHLog;
import com.zalnerex.greendao.ClassRoomDao;

import java.util.ArrayList;
import java.util.List;

import xh.com.trunk.bean.ClassRoom;
import xh.com.trunk.tabfour.model.ISearchModel;

public class SearchModel implements ISearchModel {


    @Override
    public void search(String keyWord, OnSearchFinishedListener listener) {
        List<ClassRoom> rooms=new ArrayList<>();
        // Ordering by CreateTime descending puts the newest rooms first in the results; a null
        // query result counts as no rooms.
        List<ClassRoom> mClassRooms= DbUtil.getClassRoomService().queryBuilder().orderDesc(ClassRoomDao.Properties.CreateTime).list();
        if (mClassRooms == null) {
            mClassRooms = new ArrayList<>();
        }
        for(ClassRoom classRoom:mClassRooms){
            String classDesc = classRoom.getClassDesc();
            classRoom.getCourseId();
            String classIdChn = classRoom.getClassIdChn();
            // Matches on class description or on classIdChn. A null field never matches; a null
            // keyword throws here. An empty keyword matches every room.
            if ((classDesc != null && classDesc.contains(keyWord)) || (classIdChn != null && classIdChn.contains(keyWord))) {
                rooms.add(classRoom);
                XHLog.d("searchClassroom", "search: " + classIdChn + "classname:: " + classDesc);
            }
        }
        // The listener is called once even when nothing matches, with an empty list; searchError
        // is never used here.
        listener.searchSuccess(rooms);

    }
}
