/*
 * Declares the data operations behind classroom editing: loading classes and students, reading
 * classroom properties, adding or removing a group's students, and creating the classroom. Each
 * operation reports its result through a listener instead of a return value.
 */
package xh.com.trunk.other.model;

import android.content.Context;

import java.util.HashSet;
import java.util.List;

import xh.com.trunk.bean.AreaGroupBean;
import xh.com.trunk.bean.GroupStus;
import xh.com.trunk.bean.StuGroup;
import xh.com.trunk.bean.request.CreateCourseReqBean;
import xh.com.trunk.bean.response.GetObjectOutput;
import xh.com.trunk.other.presenter.IGetStudentListener;

public interface IEditClassRoomModel {

    /**
     * 获取班级列表
     *
     * @param listener 回调
     */
    void getClassList(OnGetStudentListListener listener);

    /**
     * 获取对象属性
     *
     * @param classRoomId 课堂id
     * @param listener    回调
     */
    void getObjectReq(String classRoomId, OnGetObjectListener listener);

    /**
     * 添加或移除课堂的学生信息
     *
     * @param groupId 组id
     * @param add 添加学生
     * @param rem 移除学生
     */
    void addOrRemoveGroupStuReq(int groupId, List<AreaGroupBean> add, List<AreaGroupBean> rem, OnAddOrRemListListener listener);

    // 获取学生信息
    void getStudents(HashSet<Integer> ids, IGetStudentListener listener);

    /**
     * 创建课堂
     *
     */
    void foundClassRoom(Context context,String className, List<CreateCourseReqBean.GroupIdListBean> groupIdList,
                        List<Long> stdIdList, int signStatus, String mClassid,
                        OnFoundFinishedListener listener,String pptUrl,boolean syncState,String subject);

    /**
     * Shares OnGetStudentListListener with getClassList; the implementation decides which of its
     * callbacks fire.
     */
    void getStudentList(OnGetStudentListListener listener);

    /**
     * Has separate success callbacks for class groups and for students, plus one error callback
     * that carries a numeric code.
     */
    interface OnGetStudentListListener {

        void onGetClassSuccess(List<StuGroup> groupList);

        /**
         * Student ids arrive next to the student list as a set.
         */
        void onGetListSuccess(List<GroupStus> studentList,HashSet<Integer> stuIds);

        void onGetListError(int resultCode, String resultMsg);
    }

    interface OnGetObjectListener {

        void onSuccess(GetObjectOutput obj);

        /**
         * Errors carry a message, a numeric code and a description, the same shape used by the
         * other listeners here.
         */
        void onError(String errorMsg, int errorCode, String description);
    }

    interface OnFoundFinishedListener{

        /**
         * editStatus is "Success" for a created classroom and "AlterSuccess" for a changed one.
         */
        void onSuccess(Object result,String editStatus);

        void onError(String errorMsg, int errorCode, String description);
    }

    interface OnAddOrRemListListener {

        /**
         * Success carries no data; the caller already holds the lists it sent.
         */
        void onSuccess();

        void onError(String errorMsg, int errorCode, String description);
    }
}
