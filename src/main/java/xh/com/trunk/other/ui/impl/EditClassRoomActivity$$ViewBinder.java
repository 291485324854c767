/*
 * Copies the views of the room-editing layout into the matching fields of an EditClassRoomActivity
 * and attaches click handlers to some of them. bind looks up each id in source through the Finder,
 * casts the view to the field's declared type and stores it. Views that also carry a method get a
 * DebouncingOnClickListener that forwards to radioClick or returnClick on the same target. unbind
 * undoes each field assignment that bind made.
 */
package xh.com.trunk.other.ui.impl;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.xh.common.widget.ClearEditText;
import com.xh.common.widget.footerview.SwitchView;

import xh.com.trunk.R;

/**
 * T may be EditClassRoomActivity or a subclass. The binder writes the package-private fields
 * directly, which only works because it sits in the activity's package.
 */
public class EditClassRoomActivity$$ViewBinder<T extends EditClassRoomActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * A required id that is not found makes findRequiredView fail, and the error quotes the
     * description string passed with it. castView casts to whatever type the target field
     * declares.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.classnum_tv, "field 'classNum'");
        target.classNum = finder.castView(view, R.id.classnum_tv, "field 'classNum'");
        view = finder.findRequiredView(source, R.id.return_object, "field 'returnObject'");
        target.returnObject = finder.castView(view, R.id.return_object, "field 'returnObject'");
        // The description names both the field and the click method because this view is used
        // twice: stored as a field and given a listener.
        view = finder.findRequiredView(source, R.id.check_class, "field 'checkClass' and method 'radioClick'");
        target.checkClass = finder.castView(view, R.id.check_class, "field 'checkClass'");
        // Both radio buttons forward to the same radioClick, which tells them apart by view id.
        // The debouncing wrapper ignores further clicks until a re-enable post has run on the main
        // thread, so a fast double tap reaches the activity once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.radioClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.check_person, "field 'checkPerson' and method 'radioClick'");
        target.checkPerson = finder.castView(view, R.id.check_person, "field 'checkPerson'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.radioClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.frame, "field 'frame'");
        target.frame = finder.castView(view, R.id.frame, "field 'frame'");
        view = finder.findRequiredView(source, R.id.room_title, "field 'roomTitle'");
        target.roomTitle = finder.castView(view, R.id.room_title, "field 'roomTitle'");
        view = finder.findRequiredView(source, R.id.room_member, "field 'roomMember'");
        target.roomMember = finder.castView(view, R.id.room_member, "field 'roomMember'");
        // Cancel, both switches, submit and the subject label share returnClick, which dispatches
        // on the view id.
        view = finder.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'returnClick'");
        target.cancel = finder.castView(view, R.id.cancel, "field 'cancel'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.returnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.open_iv, "field 'openIv' and method 'returnClick'");
        target.openIv = finder.castView(view, R.id.open_iv, "field 'openIv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.returnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.open_sync_ppt, "field 'openSyncPpt' and method 'returnClick'");
        target.openSyncPpt = finder.castView(view, R.id.open_sync_ppt, "field 'openSyncPpt'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.returnClick(p0);
            }
        });
        // The two tab indicator images are bound as fields only; switchBackground in the activity
        // changes their visibility.
        view = finder.findRequiredView(source, R.id.check_class_is, "field 'checkClassIs'");
        target.checkClassIs = finder.castView(view, R.id.check_class_is, "field 'checkClassIs'");
        view = finder.findRequiredView(source, R.id.check_person_is, "field 'checkPersonIs'");
        target.checkPersonIs = finder.castView(view, R.id.check_person_is, "field 'checkPersonIs'");
        view = finder.findRequiredView(source, R.id.tv_prompt, "field 'tvPrompt'");
        target.tvPrompt = finder.castView(view, R.id.tv_prompt, "field 'tvPrompt'");
        view = finder.findRequiredView(source, R.id.submit, "field 'submit' and method 'returnClick'");
        target.submit = finder.castView(view, R.id.submit, "field 'submit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.returnClick(p0);
            }
        });
        // The PPT add button, the PPT label icon and the help icon get no listener here. initView
        // attaches their listeners itself.
        view = finder.findRequiredView(source, R.id.btn_ppt_add, "field 'btnPPTAdd'");
        target.btnPPTAdd = finder.castView(view, R.id.btn_ppt_add, "field 'btnPPTAdd'");
        view = finder.findRequiredView(source, R.id.label_ppt, "field 'imgLabelPPT'");
        target.imgLabelPPT = finder.castView(view, R.id.label_ppt, "field 'imgLabelPPT'");
        view = finder.findRequiredView(source, R.id.opreate_ppt_help, "field 'opreataPptHelp'");
        target.opreataPptHelp = finder.castView(view, R.id.opreate_ppt_help, "field 'opreataPptHelp'");
        view = finder.findRequiredView(source, R.id.section_name, "field 'sectionName' and method 'returnClick'");
        target.sectionName = finder.castView(view, R.id.section_name, "field 'sectionName'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.returnClick(p0);
            }
        });
    }

    /**
     * Nulls each bound field so the activity stops referencing its views. The click listeners set
     * in bind stay on the views.
     */
    @Override
    public void unbind(T target) {
    target.classNum = null;
    target.returnObject = null;
    target.checkClass = null;
    target.checkPerson = null;
    target.frame = null;
    target.roomTitle = null;
    target.roomMember = null;
    target.cancel = null;
    target.openIv = null;
    target.openSyncPpt = null;
    target.checkClassIs = null;
    target.checkPersonIs = null;
    target.tvPrompt = null;
    target.submit = null;
    target.btnPPTAdd = null;
    target.imgLabelPPT = null;
    target.opreataPptHelp = null;
    target.sectionName = null;
    }
}
