/*
 * Binds the version TextView field of a SplashActivityActivity to the layout view with id version,
 * failing when that view is missing, and sets the field back to null on unbind.
 */
package xh.com.trunk.other.ui.impl;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import xh.com.trunk.R;

public class SplashActivityActivity$$ViewBinder<T extends SplashActivityActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    
    View view;
    view = (View) finder.findRequiredView(source, R.id.version, "field 'version'");
    target.version = (TextView) finder.castView(view, R.id.version, "field 'version'");
  }

  @Override
  public void unbind(T target) {
    
    target.version = null;
  }
}
