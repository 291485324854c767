/*
 * Binds the classes RecyclerView field of a ClassFragment to the layout view with id classes,
 * failing when that view is missing, and sets the field back to null on unbind.
 */
package xh.com.trunk.other.ui.impl;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import xh.com.trunk.R;

public class ClassFragment$$ViewBinder<T extends ClassFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    
    View view;
    view = (View) finder.findRequiredView(source, R.id.classes, "field 'classes'");
    target.classes = (RecyclerView) finder.castView(view, R.id.classes, "field 'classes'");
  }

  @Override
  public void unbind(T target) {
    
    target.classes = null;
  }
}
