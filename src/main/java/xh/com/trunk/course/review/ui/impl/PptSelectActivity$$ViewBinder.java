/*
 * Attaches the views of the PPT selection screen to the fields of PptSelectActivity and detaches
 * them again. bind lets the base binder fill the inherited fields first, then looks up the
 * recycler view and the six toolbar views by id and casts each to its field's type. unbind clears
 * the base fields and then nulls the same seven fields, so bind must run before the fields are
 * read and unbind after their last use.
 */
package xh.com.trunk.course.review.ui.impl;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.xh.common.base.AbstractWsBaseActivity$$ViewBinder;

import xh.com.trunk.R;

// Generated code from Butter Knife. Do not modify!
public class PptSelectActivity$$ViewBinder<T extends PptSelectActivity> extends AbstractWsBaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails instead of returning null when the layout lacks the id, so a missing
    // toolbar view surfaces at bind time; the quoted text only names the field in that error.
    view = finder.findRequiredView(source, R.id.pptrecyclerview, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.pptrecyclerview, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.toolbar_left_text, "field 'textLeft'");
    target.textLeft = finder.castView(view, R.id.toolbar_left_text, "field 'textLeft'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'textTitle'");
    target.textTitle = finder.castView(view, R.id.toolbar_title, "field 'textTitle'");
    view = finder.findRequiredView(source, R.id.toolbar_action_1, "field 'textRight'");
    target.textRight = finder.castView(view, R.id.toolbar_action_1, "field 'textRight'");
    view = finder.findRequiredView(source, R.id.toolbar_left_net_bad, "field 'netBad'");
    target.netBad = finder.castView(view, R.id.toolbar_left_net_bad, "field 'netBad'");
    view = finder.findRequiredView(source, R.id.toolbar_left_center_bad, "field 'centerBad'");
    target.centerBad = finder.castView(view, R.id.toolbar_left_center_bad, "field 'centerBad'");
    view = finder.findRequiredView(source, R.id.toolbar_left_box_bad, "field 'boxBad'");
    target.boxBad = finder.castView(view, R.id.toolbar_left_box_bad, "field 'boxBad'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.recyclerView = null;
    target.textLeft = null;
    target.textTitle = null;
    target.textRight = null;
    target.netBad = null;
    target.centerBad = null;
    target.boxBad = null;
  }
}
