/*
 * Shows one view and hides another around network work, through the NetworkViewHandler show and
 * dismiss calls. show() passes false to ViewUtils.setGone for the show view and true for the
 * dismiss view, and dismiss() swaps both flags, so the two views always get opposite flags. The
 * pair can be looked up by id in an Activity or a parent View, passed in directly, or replaced
 * later through the chained setters.
 */
package com.velrotro.httpclient.load;

import android.app.Activity;
import android.view.View;

import com.velrotro.httpclient.NetworkViewHandler;
import com.velrotro.httpclient.utils.ViewUtils;

public class ContentLoading implements NetworkViewHandler {
  
  private View showView;
  
  private View dismissView;
  
  public ContentLoading(Activity activity , int showViewId , int dismissViewId) {
    // Checking first makes a missing activity fail with a message naming the argument, before
    // either id lookup runs.
    if(activity == null) throw new NullPointerException("activity is null");
    showView = activity.findViewById(showViewId);
    dismissView = activity.findViewById(dismissViewId);
  }
  
  public ContentLoading(View view , int showViewId , int dismissViewId) {
    if(view == null) throw new NullPointerException("view is null");
    showView = view.findViewById(showViewId);
    dismissView = view.findViewById(dismissViewId);
  }
  
  /**
   * Views passed here are stored as given, with no lookup and no null check.
   */
  public ContentLoading(View showView , View dismissView){
    this.showView = showView;
    this.dismissView = dismissView;
  }
  
  /**
   * Returns this so it can be chained after any constructor; it replaces whichever view that
   * constructor stored.
   */
  public ContentLoading showView(View showView) {
    this.showView = showView;
    return this;
  }
  
  public ContentLoading dismissView(View dismissView) {
    this.dismissView = dismissView;
    return this;
  }
  
  @Override
  public void show() {
    ViewUtils.setGone(showView , false);
    ViewUtils.setGone(dismissView , true);
  }

  @Override
  public void dismiss() {
    ViewUtils.setGone(showView , true);
    ViewUtils.setGone(dismissView , false);
  }

}
