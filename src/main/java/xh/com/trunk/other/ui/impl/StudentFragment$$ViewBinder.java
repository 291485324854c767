/*
 * Wires StudentFragment's classes row and listView grid to their views by id on bind, and clears
 * both fields on unbind so the fragment keeps no stale views.
 */
package xh.com.trunk.other.ui.impl;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import xh.com.trunk.R;

public class StudentFragment$$ViewBinder<T extends StudentFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name if the inflated layout lacks this id, so
    // whichever layout the fragment picks must contain both ids.
    view = finder.findRequiredView(source, R.id.group_classes, "field 'classes'");
    target.classes = finder.castView(view, R.id.group_classes, "field 'classes'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.list_view, "field 'listView'");
  }

  @Override
  public void unbind(T target) {
    target.classes = null;
    target.listView = null;
  }
}
