/*
 * Binds the profile screen's views to the activity's fields by resource id, after the base class
 * has bound its own. Each lookup is required, and the quoted description names the field or method
 * in the error raised when a view is missing. The network-down icon and the nickname view also get
 * debounced click listeners that call setNetBad and onClick. unbind sets every field bound here
 * back to null.
 */
package xh.com.trunk.tabfour.ui.impl;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.xh.common.base.AbstractWsBaseActivity$$ViewBinder;

import xh.com.trunk.R;

// Generated code from Butter Knife. Do not modify!
public class PersonalInfoActivity$$ViewBinder<T extends xh.com.trunk.tabfour.ui.impl.PersonalInfoActivity> extends AbstractWsBaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base class binds its fields first, so everything it relies on is set before this class's
    // fields are.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.personalName, "field 'infoName'");
    target.infoName = finder.castView(view, R.id.personalName, "field 'infoName'");
    view = finder.findRequiredView(source, R.id.personalSex, "field 'infoSex'");
    target.infoSex = finder.castView(view, R.id.personalSex, "field 'infoSex'");
    view = finder.findRequiredView(source, R.id.personalSchool, "field 'infoSchool'");
    target.infoSchool = finder.castView(view, R.id.personalSchool, "field 'infoSchool'");
    view = finder.findRequiredView(source, R.id.personalDiscipline, "field 'infoDiscipline'");
    target.infoDiscipline = finder.castView(view, R.id.personalDiscipline, "field 'infoDiscipline'");
    view = finder.findRequiredView(source, R.id.im_avatar, "field 'avatarImage'");
    target.avatarImage = finder.castView(view, R.id.im_avatar, "field 'avatarImage'");
    // A single lookup serves both the field and the click listener, so the description names both.
    view = finder.findRequiredView(source, R.id.toolbar_left_net_bad, "field 'netBad' and method 'setNetBad'");
    target.netBad = finder.castView(view, R.id.toolbar_left_net_bad, "field 'netBad'");
    // The debouncing listener drops a second tap that arrives straight after the first, so one
    // quick double tap opens the dialog only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.setNetBad();
      }
    });
    view = finder.findRequiredView(source, R.id.personalNickName, "field 'personalNickName' and method 'onClick'");
    target.personalNickName = finder.castView(view, R.id.personalNickName, "field 'personalNickName'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_left_center_bad, "field 'centerBad'");
    target.centerBad = finder.castView(view, R.id.toolbar_left_center_bad, "field 'centerBad'");
    view = finder.findRequiredView(source, R.id.toolbar_left_box_bad, "field 'boxBad'");
    target.boxBad = finder.castView(view, R.id.toolbar_left_box_bad, "field 'boxBad'");
  }

  @Override public void unbind(T target) {
    // The base class's fields are released first. Only the fields are nulled here, and the click
    // listeners stay on their views.
    super.unbind(target);

    target.infoName = null;
    target.infoSex = null;
    target.infoSchool = null;
    target.infoDiscipline = null;
    target.avatarImage = null;
    target.netBad = null;
    target.personalNickName = null;
    target.centerBad = null;
    target.boxBad = null;
  }
}
