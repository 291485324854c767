/*
 * Connects the question fragment's view fields to the widgets in its inflated layout, then clears
 * them again. bind finds each id through the finder as a required view, casts it to the type of
 * the matching field and stores it on the target. unbind nulls the same fields, so the fragment
 * keeps no widget references once its view is gone. The quoted field description passed with each
 * lookup is used only in the error the finder raises when an id is absent or has the wrong type.
 */
package xh.com.trunk.course.review.ui.impl;

import android.view.View;

import butterknife.ButterKnife;

import xh.com.trunk.R;

/**
 * The type bound is the fragment or a subclass, so the binder writes straight into the fragment's
 * package-private fields. That only works because both classes are in the same package.
 */
public class QuestionSubjectiveFragment$$ViewBinder<T extends QuestionSubjectiveFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so bind must run after the layout has been inflated. An absent id
   * throws at that step, and the fields after it are left unset. source is the root that the
   * finder searches.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.switch_sighStatus, "field 'switchSighStatus'");
    target.switchSighStatus = finder.castView(view, R.id.switch_sighStatus, "field 'switchSighStatus'");
    view = finder.findRequiredView(source, R.id.switch_answerStatus, "field 'switchAnswerStatus'");
    target.switchAnswerStatus = finder.castView(view, R.id.switch_answerStatus, "field 'switchAnswerStatus'");
    view = finder.findRequiredView(source, R.id.switch_name, "field 'switchName'");
    target.switchName = finder.castView(view, R.id.switch_name, "field 'switchName'");
    view = finder.findRequiredView(source, R.id.content_list, "field 'layoutContentList'");
    target.layoutContentList = finder.castView(view, R.id.content_list, "field 'layoutContentList'");
    view = finder.findRequiredView(source, R.id.btn_moreInput, "field 'btnMoreInput'");
    target.btnMoreInput = finder.castView(view, R.id.btn_moreInput, "field 'btnMoreInput'");
    view = finder.findRequiredView(source, R.id.btn_moreColor, "field 'btnMoreColor'");
    target.btnMoreColor = finder.castView(view, R.id.btn_moreColor, "field 'btnMoreColor'");
    view = finder.findRequiredView(source, R.id.btn_moreLine, "field 'btnMoreLine'");
    target.btnMoreLine = finder.castView(view, R.id.btn_moreLine, "field 'btnMoreLine'");
    view = finder.findRequiredView(source, R.id.btn_moreShowType, "field 'btnMoreShow'");
    target.btnMoreShow = finder.castView(view, R.id.btn_moreShowType, "field 'btnMoreShow'");
    view = finder.findRequiredView(source, R.id.btn_moreFilter, "field 'btnMoreFilter'");
    target.btnMoreFilter = finder.castView(view, R.id.btn_moreFilter, "field 'btnMoreFilter'");
    view = finder.findRequiredView(source, R.id.btn_sendCorrect, "field 'btnSendCorrect'");
    target.btnSendCorrect = finder.castView(view, R.id.btn_sendCorrect, "field 'btnSendCorrect'");
    view = finder.findRequiredView(source, R.id.btn_rubber, "field 'btnRubber'");
    target.btnRubber = finder.castView(view, R.id.btn_rubber, "field 'btnRubber'");
    view = finder.findRequiredView(source, R.id.chartStudentCount, "field 'studentCountView'");
    target.studentCountView = finder.castView(view, R.id.chartStudentCount, "field 'studentCountView'");
    view = finder.findRequiredView(source, R.id.btn_moreLine1, "field 'btnmoreLine1'");
    target.btnmoreLine1 = finder.castView(view, R.id.btn_moreLine1, "field 'btnmoreLine1'");
    view = finder.findRequiredView(source, R.id.btn_moreLine2, "field 'btnmoreLine2'");
    target.btnmoreLine2 = finder.castView(view, R.id.btn_moreLine2, "field 'btnmoreLine2'");
    view = finder.findRequiredView(source, R.id.btn_moreLine3, "field 'btnmoreLine3'");
    target.btnmoreLine3 = finder.castView(view, R.id.btn_moreLine3, "field 'btnmoreLine3'");
    view = finder.findRequiredView(source, R.id.btn_moreLine4, "field 'btnmoreLine4'");
    target.btnmoreLine4 = finder.castView(view, R.id.btn_moreLine4, "field 'btnmoreLine4'");
    view = finder.findRequiredView(source, R.id.btn_more, "field 'btnmore'");
    target.btnmore = finder.castView(view, R.id.btn_more, "field 'btnmore'");
    // Both the active and the inactive shape buttons are bound; the fragment switches which of the
    // two is visible.
    view = finder.findRequiredView(source, R.id.btn_package, "field 'btnPackage'");
    target.btnPackage = finder.castView(view, R.id.btn_package, "field 'btnPackage'");
    view = finder.findRequiredView(source, R.id.btn_package_unclick, "field 'btnPackageUnclick'");
    target.btnPackageUnclick = finder.castView(view, R.id.btn_package_unclick, "field 'btnPackageUnclick'");
    view = finder.findRequiredView(source, R.id.btn_redo_filter, "field 'btnRedoFilter'");
    target.btnRedoFilter = finder.castView(view, R.id.btn_redo_filter, "field 'btnRedoFilter'");
    // btn_favorite is bound to switchfavorite, which the fragment declares as an ImageView, so the
    // cast follows the field's type rather than the id name.
    view = finder.findRequiredView(source, R.id.btn_favorite, "field 'switchfavorite'");
    target.switchfavorite = finder.castView(view, R.id.btn_favorite, "field 'switchfavorite'");
  }

  /**
   * Clears every field that bind set, in the same order. After this the fragment's widget fields
   * are null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.switchSighStatus = null;
    target.switchAnswerStatus = null;
    target.switchName = null;
    target.layoutContentList = null;
    target.btnMoreInput = null;
    target.btnMoreColor = null;
    target.btnMoreLine = null;
    target.btnMoreShow = null;
    target.btnMoreFilter = null;
    target.btnSendCorrect = null;
    target.btnRubber = null;
    target.studentCountView = null;
    target.btnmoreLine1 = null;
    target.btnmoreLine2 = null;
    target.btnmoreLine3 = null;
    target.btnmoreLine4 = null;
    target.btnmore = null;
    target.btnPackage = null;
    target.btnPackageUnclick = null;
    target.btnRedoFilter = null;
    target.switchfavorite = null;
  }
}
