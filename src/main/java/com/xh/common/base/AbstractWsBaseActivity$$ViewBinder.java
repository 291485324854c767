/*
 * Both bind and unbind do nothing, because the generic base activity declares no annotated views
 * to look up or release.
 */
package com.xh.common.base;

import butterknife.ButterKnife;

/**
 * Binder of AbstractWsBaseActivity, which binds no views of its own; the binders of the course
 * and screen-share screens extend it and bind theirs after calling super.
 */
public class AbstractWsBaseActivity$$ViewBinder<T extends AbstractWsBaseActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
  }

  @Override public void unbind(T target) {
  }
}
