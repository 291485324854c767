/*
 * Binds the image viewer's pager and dot container to the fields of QuestionImageViewerActivity,
 * failing if either id is absent from the layout, and nulls both fields on unbind. It has no base
 * binder, so these two fields are the only ones it manages.
 */
package xh.com.trunk.course.review.ui.impl;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.xh.common.widget.UnPagingViewPager;

import xh.com.trunk.R;

// Generated code from Butter Knife. Do not modify!
public class QuestionImageViewerActivity$$ViewBinder<T extends QuestionImageViewerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewpager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.point_container, "field 'pointLinear'");
    target.pointLinear = finder.castView(view, R.id.point_container, "field 'pointLinear'");
  }

  @Override public void unbind(T target) {
    target.viewPager = null;
    target.pointLinear = null;
  }
}
