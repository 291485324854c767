/*
 * Binds the login activity's name field, password field and button to their layout views, and
 * nulls them on unbind.
 */
package xh.com.trunk.tabfour.ui.impl;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import xh.com.trunk.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // If a view is missing, findRequiredView fails with a message that names the field.
    view = (View) finder.findRequiredView(source, R.id.name_et, "field 'mNameEt'");
    target.mNameEt = (EditText) finder.castView(view, R.id.name_et, "field 'mNameEt'");
    view = (View) finder.findRequiredView(source, R.id.pwd_et, "field 'mPwdEt'");
    target.mPwdEt = (EditText) finder.castView(view, R.id.pwd_et, "field 'mPwdEt'");
    view = (View) finder.findRequiredView(source, R.id.login_bt, "field 'mLoginBt'");
    target.mLoginBt = (Button) finder.castView(view, R.id.login_bt, "field 'mLoginBt'");
  }

  @Override
  public void unbind(T target) {
    target.mNameEt = null;
    target.mPwdEt = null;
    target.mLoginBt = null;
  }
}
