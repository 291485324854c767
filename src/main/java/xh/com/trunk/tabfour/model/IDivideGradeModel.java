/*
 * Declares loading student groups, reported through OnGetClassLitsner, and divider, which places
 * one student into exactly the given group ids.
 */
package xh.com.trunk.tabfour.model;

import java.util.List;

import xh.com.trunk.bean.StuGroup;
import xh.com.trunk.bean.StuList;

public interface IDivideGradeModel {

    void getClassNames(OnGetClassLitsner l);

    void divider(List<Integer> newGroupIds, StuList stuList);

    interface OnGetClassLitsner{

        void getClassSuccess(List<StuGroup> groups);

        void getClassError();
    }
}
