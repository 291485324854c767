/*
 * Presenter for the slide fragment. It holds the pen options, the current slide index and two
 * lists of slide views, one for normal and one for full-screen display, both built from ClassPpt
 * database rows of the class given to setClassId. switchPPT first writes the view's strokes into
 * the slide being left, then restores the strokes of the new slide. saveStroke persists every
 * slide marked dirty. pptIndex is shared by both lists. Most calls that reach the view skip it
 * when it is null, but restoreStroke, initTools and initStoreSwitch need an attached view.
 */
package xh.com.trunk.classroom.presenter;

import com.xh.common.db.DbUtil;
import com.xh.common.http.AbstractHttpCodeCallback;
import com.xh.common.util.CommonDialogUtil;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.xhcore.common.util.XHLog;
import com.xh.xhcore.common.util.XHSPUtil;
import com.zalnerex.greendao.ClassPptDao;
import com.zalnerex.greendao.ClassRoomDao;
import com.pelnotor.xh_handwriting.DrawType;

import java.util.ArrayList;
import java.util.List;

import xh.com.trunk.R;
import xh.com.trunk.bean.ClassPpt;
import xh.com.trunk.bean.ClassRoom;
import xh.com.trunk.classroom.model.PptFragmentModel;
import xh.com.trunk.classroom.ui.IpptFragment;
import xh.com.trunk.classroom.ui.impl.PptFragment;
import xh.com.trunk.other.model.impl.MainModel;

public class PptFragmentPresenter extends XhBasePresenter<IpptFragment> {

    public static final int COLOR_RED = R.color.util_color_red;
    public static final int COLOR_ORANGE = R.color.util_color_orange;
    public static final int COLOR_BLUE = R.color.util_color_blue;
    public static final int COLOR_DEEP_BLUE = R.color.util_color_deep_blue;
    public static final int COLOR_GREEN = R.color.util_color_green;
    public static final int COLOR_PURPLE = R.color.util_color_purple;
    public static final int COLOR_SHALLOW_BLUE = R.color.util_color_shallow_blue;
    public static final int COLOR_YELLOW = R.color.util_color_yellow;
    public static final int LINE_CURVE = 1;
    public static final int LINE_BEE = 2;
    public static final int LINE_DASH = 3;
    public static final int LINE_ARROW = 4;
    public static final int INPUT_PEN = 1;
    public static final int INPUT_SLIM = 2;
    public static final int INPUT_OVERSIZE = 3;
    private static final String TAG = "onPPTUrlUpdate";
    /**
     * Position of the shown slide in the current list. It is -1 until the first successful
     * switchPPT, so the first switch has no slide to save.
     */
    int pptIndex = -1;

    /**
     * Each array holds all options of one pen setting, with the current option at index 0. swap
     * reorders the array in place, so positions change after every set call.
     */
    int[] input = new int[]{INPUT_PEN, INPUT_SLIM, INPUT_OVERSIZE};
    int[] color = new int[]{COLOR_RED, COLOR_ORANGE, COLOR_BLUE, COLOR_DEEP_BLUE, COLOR_GREEN, COLOR_PURPLE, COLOR_SHALLOW_BLUE, COLOR_YELLOW};
    int[] line = new int[]{LINE_CURVE, LINE_BEE, LINE_DASH, LINE_ARROW};

    // moves the chosen option to the front; the first element is the current selection
    public static void swap(int[] array, int index) {
        // Index 0 changes nothing; otherwise the two entries trade places, e.g. [RED, ORANGE,
        // BLUE] with index 2 becomes [BLUE, ORANGE, RED].
        if (index != 0) {
            int origin = array[0];
            array[0] = array[index];
            array[index] = origin;
        }
    }

    public int getInput() {
        return input[0];
    }

    /**
     * option is a position in input's current order, which earlier calls change. The view receives
     * that same position, then setPenStyle applies the pen.
     */
    public void setInput(int option) {
        swap(input, option);
        if (mView != null){
            mView.setInput(option);
            mView.setPenStyle();
        }
    }

    public int getColor() {
        return color[0];
    }

    /**
     * From the initial order, setColor(2) makes BLUE current and moves RED to position 2, so a
     * second setColor(2) makes RED current again.
     */
    public void setColor(int option) {
        swap(color, option);
        if (mView != null){
            mView.setColor(option);
            mView.setPenStyle();
        }
    }

    public int getLine() {
        return line[0];
    }

    public void setLine(int option) {
        swap(line, option);
        if (mView != null){
            mView.setLine(option);
            mView.setPenStyle();
        }
    }

    /**
     * drawType is only stored and returned here.
     */
    public DrawType getDrawType() {
        return drawType;
    }

    public void setDrawType(DrawType drawType) {
        this.drawType = drawType;
    }

    private DrawType drawType;


    public void switchPPT(int pptIndex, boolean fullScreen) {
        // Negative, out-of-range and repeated indexes are ignored. The bound is checked against
        // the list that fullScreen selects.
        List<PptFragment.ClassPptView> list = fullScreen ? classFullPPTViewList : classPptViewList;
        if (!(pptIndex < 0 || pptIndex == this.pptIndex || pptIndex >= list.size())) {
            // The view's strokes are saved into the slide being left before pptIndex changes. The
            // bound check is needed because pptIndex is -1 before the first switch and the two
            // lists may differ in size.
            if (this.pptIndex >= 0 && this.pptIndex < list.size()) {
                PptFragment.ClassPptView classPPTOrigin;
                if (fullScreen) {
                    classPPTOrigin = classFullPPTViewList.get(this.pptIndex);
                } else {
                    classPPTOrigin = classPptViewList.get(this.pptIndex);
                }
                if (mView != null) {
                    mView.updateStroke(classPPTOrigin);
                }
            }

            // Example: with 8 slides and pptIndex 2, switchPPT(5, false) saves slide 2, sets 5,
            // then restores slide 5; calling switchPPT(5, false) again does nothing.
            this.pptIndex = pptIndex;
            PptFragment.ClassPptView classPPTNew;
            if (fullScreen) {
                classPPTNew = classFullPPTViewList.get(pptIndex);
            } else {
                classPPTNew = classPptViewList.get(pptIndex);
            }

            if (mView != null) {
                mView.restoreStroke(classPPTNew);
            }
        }
    }

    /**
     * Used when the display mode changes. It keeps pptIndex and only restores that slide from the
     * list fullScreen selects, so pptIndex must already lie within that list.
     */
    public void reloadScreenChangePpt(boolean fullScreen) {
        PptFragment.ClassPptView classPPTNew;
        if (fullScreen) {
            classPPTNew = classFullPPTViewList.get(pptIndex);
        } else {
            classPPTNew = classPptViewList.get(pptIndex);
        }
        if (mView != null) {
            mView.restoreStroke(classPPTNew);
        }
    }

    /**
     * The path is kept even when no view is attached.
     */
    public void loadPPTFromHTML(String foldPath) {
        this.pptPath = foldPath;
        if (mView != null) {
            mView.loadPPTFromHTML(foldPath);
        }
    }

    String pptPath = "";

    /**
     * Slide views for normal and full-screen display. Both are indexed by pptIndex and rebuilt by
     * the two init methods.
     */
    List<PptFragment.ClassPptView> classPptViewList = new ArrayList<>();
    List<PptFragment.ClassPptView> classFullPPTViewList = new ArrayList<>();

    /**
     * Needs classId set first. It loads the class's non-full-screen slides. If there are none and
     * a ClassRoom row whose CourseId equals classId exists, MainModel.initPPTData creates them
     * from the room's PPT path and the query runs again. With no rows and no room, the list ends
     * up empty.
     */
    public void initPPTData() {
        List<ClassPpt> classPptList = DbUtil.getClassPptFunction().queryBuilder().where(ClassPptDao.Properties.ClassId.eq(classId),
                ClassPptDao.Properties.FullScreen.eq(false)).list();
        ClassRoom classRoom = DbUtil.getClassRoomService().queryBuilder().where(ClassRoomDao.Properties.CourseId.eq(classId)).unique();
        if (classPptList.size() < 1 && classRoom != null) {
            String pptPath = classRoom.getPptPath();
            MainModel.initPPTData(pptPath, classId);
            classPptList = DbUtil.getClassPptFunction().queryBuilder().
                    where(ClassPptDao.Properties.ClassId.eq(classId), ClassPptDao.Properties.FullScreen.eq(false)).list();
        }
        // The list is cleared before refilling, so repeated calls do not duplicate slides. Each
        // row gets initStroke before it is wrapped in a view.
        classPptViewList.clear();
        for (ClassPpt classPpt : classPptList) {

            classPpt.initStroke();
            PptFragment.ClassPptView classPptView = new PptFragment.ClassPptView();
            classPptView.setClassPpt(classPpt);
            classPptViewList.add(classPptView);
        }
        XHLog.d(TAG, "0062 onPPTUrlUpdate.size=" + classPptViewList.size());
    }

    /**
     * Same flow as initPPTData for rows with FullScreen true, using MainModel.initFulPPTData and
     * filling classFullPPTViewList.
     */
    public void initFullScreenPPTData() {
        List<ClassPpt> classPptList = DbUtil.getClassPptFunction().queryBuilder().where(ClassPptDao.Properties.ClassId.eq(classId),
                ClassPptDao.Properties.FullScreen.eq(true)).list();
        ClassRoom classRoom = DbUtil.getClassRoomService().queryBuilder().where(ClassRoomDao.Properties.CourseId.eq(classId)).unique();
        if (classPptList.size() < 1 && classRoom != null) {
            String pptPath = classRoom.getPptPath();
            MainModel.initFulPPTData(pptPath, classId);
            classPptList = DbUtil.getClassPptFunction().queryBuilder().
                    where(ClassPptDao.Properties.ClassId.eq(classId), ClassPptDao.Properties.FullScreen.eq(true)).list();
        }
        classFullPPTViewList.clear();
        for (ClassPpt classPpt : classPptList) {
            classPpt.initStroke();
            PptFragment.ClassPptView classPptView = new PptFragment.ClassPptView();
            classPptView.setClassPpt(classPpt);
            classFullPPTViewList.add(classPptView);
        }
        XHLog.d(TAG, "0062 onPPTUrlUpdate.size=" + classFullPPTViewList.size());
    }


    /**
     * No bound or null-view check is made here, so pptIndex must be valid for the chosen list and
     * a view must be attached.
     */
    public void restoreStroke(boolean fullscreen) {
        if (fullscreen) {
            mView.restoreStroke(classFullPPTViewList.get(pptIndex));
        } else {
            mView.restoreStroke(classPptViewList.get(pptIndex));
        }
    }

    /**
     * First the view's live strokes are copied into the current slide, only when pptIndex is in
     * range and a view exists. Then every dirty slide of the chosen list is prepared and written
     * in one batch update.
     */
    public void saveStroke(boolean fullscreen) {
        if (pptIndex >= 0 && pptIndex < (fullscreen ? classFullPPTViewList : classPptViewList).size() && mView != null) {
            if (fullscreen) {
                mView.updateStroke(classFullPPTViewList.get(pptIndex));
            } else {
                mView.updateStroke(classPptViewList.get(pptIndex));
            }
        }
        List<ClassPpt> classPptDirtyList = new ArrayList<>();
        if (fullscreen) {
            for (PptFragment.ClassPptView pptView : classFullPPTViewList) {
                if (pptView.isDirty()) {
                    ClassPpt classPpt = pptView.getClassPpt();
                    // The stroke file name comes from the class and slide index, e.g. classId "c7"
                    // and slide 3 give "/c7_3.str".
                    classPpt.beforeSaveStroke(String.format("/%s_%d.str", classId, classPpt.getPptIndex()));
                    classPptDirtyList.add(pptView.getClassPpt());
                }
            }
        } else {
            for (PptFragment.ClassPptView pptView : classPptViewList) {
                if (pptView.isDirty()) {
                    ClassPpt classPpt = pptView.getClassPpt();

                    classPpt.beforeSaveStroke(String.format("/%s_%d.str", classId, classPpt.getPptIndex()));
                    classPptDirtyList.add(pptView.getClassPpt());
                }
            }
        }
        // When no slide is dirty, update receives an empty list.
        DbUtil.getClassPptFunction().update(classPptDirtyList);
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    String classId;
    PptFragmentModel model = new PptFragmentModel();

    /**
     * On success the flag is stored locally under "ppt" plus classId whether or not a view is
     * attached. On failure mView must be a PptFragment, because its activity hosts the dialog or
     * toast.
     */
    public void openPPTFlag() {
        model.openPPTFlag(classId, new AbstractHttpCodeCallback<Object>() {
            @Override
            public void success(Object object) {
                if (mView != null) {
                    mView.showToast("发送成功");
                }
                XHSPUtil.put("ppt" + classId, true);
                if (mView != null) {
                    mView.showSendText();
                }
            }

            @Override
            public void convertFailed(int code, String desc) {
                if (mView != null) {
                    CommonDialogUtil.showDialogOrToast(((PptFragment) mView).getActivity(), "发送失败", code, desc);
                }
            }
        });

    }

    /**
     * 1 shows the tools and 0 hides them. setShowToolsFlag flips between the two with 1 - flag and
     * reapplies at once.
     */
    private int showToolsFlag = 1;

    public void initTools() {
        if (showToolsFlag == 1) {
            mView.showTools();
        } else {
            mView.hideTools();
        }
    }

    public void setShowToolsFlag() {
        showToolsFlag = 1 - showToolsFlag;
        initTools();
    }

    /**
     * Both indexes go to the view unchanged, and this presenter's pptIndex is not updated here.
     */
    public void initStoreSwitch(int pptIndex, int pptIndexRaw) {
        mView.switchPPT(pptIndex, pptIndexRaw);
    }

    public int getPptIndex() {
        return pptIndex;
    }

}
