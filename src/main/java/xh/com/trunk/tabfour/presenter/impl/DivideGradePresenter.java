/*
 * Passes a class-list request from the divide-grade screen to DivideGradeModel and hands the
 * returned StuGroup list back to the screen. It registers itself as the model's listener, so
 * getClassNames starts the request and getClassSuccess completes it.
 */
package xh.com.trunk.tabfour.presenter.impl;

import java.util.List;

import xh.com.trunk.bean.StuGroup;
import xh.com.trunk.tabfour.model.IDivideGradeModel;
import xh.com.trunk.tabfour.model.impl.DivideGradeModel;
import xh.com.trunk.tabfour.presenter.IDivideGradePresenter;
import xh.com.trunk.tabfour.ui.IDivideGradeActivity;

public class DivideGradePresenter implements IDivideGradePresenter , IDivideGradeModel.OnGetClassLitsner {

    private IDivideGradeModel model = new DivideGradeModel();

    private IDivideGradeActivity iDivideGradeActivity;

    public DivideGradePresenter(IDivideGradeActivity activity) {
        this.iDivideGradeActivity = activity;
    }

    @Override
    public void getClassNames() {
        model.getClassNames(this);
    }

    @Override
    public void getClassSuccess(List<StuGroup> names) {
        // The activity reference can be null, in which case the result is dropped.
        if (iDivideGradeActivity != null) {
            iDivideGradeActivity.getClassNames(names);
        }
    }

    @Override
    public void getClassError() {

    }

}
