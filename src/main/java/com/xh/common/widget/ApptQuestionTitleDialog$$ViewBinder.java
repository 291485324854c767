/*
 * Wires the dialog's layout views into its fields and connects the back and submit buttons to its
 * methods. bind looks up each id in source through the finder, casts the view to the field's type
 * and stores it on target. unbind sets every one of those fields back to null. bind has to run
 * after the dialog's content view is set, because every lookup is required and fails with the
 * quoted description when an id is missing or its view has the wrong type.
 */
package com.xh.common.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import xh.com.trunk.R;

/**
 * The type parameter lets one binder serve the dialog class or a subclass, writing straight to
 * their package-visible fields.
 */
public class ApptQuestionTitleDialog$$ViewBinder<T extends ApptQuestionTitleDialog> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is fetched with findRequiredView and then narrowed with castView. The string passed
   * to both names the field, and for back and submit also the method, so an error points at the
   * exact binding. The local view is reused for every lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.none_style, "field 'noneStyle'");
    target.noneStyle = (ImageView) finder.castView(view, R.id.none_style, "field 'noneStyle'");
    view = (View) finder.findRequiredView(source, R.id.none_num, "field 'noneNum'");
    target.noneNum = (TextView) finder.castView(view, R.id.none_num, "field 'noneNum'");
    view = (View) finder.findRequiredView(source, R.id.ppt_content, "field 'pptContent'");
    target.pptContent = (TextView) finder.castView(view, R.id.ppt_content, "field 'pptContent'");
    view = (View) finder.findRequiredView(source, R.id.question_type_none, "field 'questionTypeNone'");
    target.questionTypeNone = (RelativeLayout) finder.castView(view, R.id.question_type_none, "field 'questionTypeNone'");
    view = (View) finder.findRequiredView(source, R.id.image_style, "field 'imageStyle'");
    target.imageStyle = (ImageView) finder.castView(view, R.id.image_style, "field 'imageStyle'");
    view = (View) finder.findRequiredView(source, R.id.image_num, "field 'imageNum'");
    target.imageNum = (TextView) finder.castView(view, R.id.image_num, "field 'imageNum'");
    view = (View) finder.findRequiredView(source, R.id.type_image, "field 'typeImage'");
    target.typeImage = (ImageView) finder.castView(view, R.id.type_image, "field 'typeImage'");
    view = (View) finder.findRequiredView(source, R.id.question_type_image, "field 'questionTypeImage'");
    target.questionTypeImage = (RelativeLayout) finder.castView(view, R.id.question_type_image, "field 'questionTypeImage'");
    view = (View) finder.findRequiredView(source, R.id.text_style, "field 'textStyle'");
    target.textStyle = (ImageView) finder.castView(view, R.id.text_style, "field 'textStyle'");
    view = (View) finder.findRequiredView(source, R.id.text_num, "field 'textNum'");
    target.textNum = (TextView) finder.castView(view, R.id.text_num, "field 'textNum'");
    view = (View) finder.findRequiredView(source, R.id.type_text, "field 'typeText'");
    target.typeText = (TextView) finder.castView(view, R.id.type_text, "field 'typeText'");
    view = (View) finder.findRequiredView(source, R.id.question_type_text, "field 'questionTypeText'");
    target.questionTypeText = (RelativeLayout) finder.castView(view, R.id.question_type_text, "field 'questionTypeText'");
    view = (View) finder.findRequiredView(source, R.id.audio_style, "field 'audioStyle'");
    target.audioStyle = (ImageView) finder.castView(view, R.id.audio_style, "field 'audioStyle'");
    view = (View) finder.findRequiredView(source, R.id.audio_num, "field 'audioNum'");
    target.audioNum = (TextView) finder.castView(view, R.id.audio_num, "field 'audioNum'");
    view = (View) finder.findRequiredView(source, R.id.type_audio, "field 'typeAudio'");
    target.typeAudio = (ImageView) finder.castView(view, R.id.type_audio, "field 'typeAudio'");
    view = (View) finder.findRequiredView(source, R.id.audio_text, "field 'audioText'");
    target.audioText = (TextView) finder.castView(view, R.id.audio_text, "field 'audioText'");
    view = (View) finder.findRequiredView(source, R.id.question_type_audio, "field 'questionTypeAudio'");
    target.questionTypeAudio = (RelativeLayout) finder.castView(view, R.id.question_type_audio, "field 'questionTypeAudio'");
    view = (View) finder.findRequiredView(source, R.id.ppt_set_tetle, "field 'editPPTTetle'");
    target.editPPTTetle = (EditText) finder.castView(view, R.id.ppt_set_tetle, "field 'editPPTTetle'");
    // back and submit get both a field and a click listener. DebouncingOnClickListener ignores
    // clicks that arrive before its posted re-enable runs, so a fast double tap reaches
    // target.back() once.
    view = (View) finder.findRequiredView(source, R.id.back, "field 'back' and method 'back'");
    target.back = (TextView) finder.castView(view, R.id.back, "field 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    // Same pattern as back: the field is filled and clicks are routed, debounced, to
    // target.submit(), which pauses and releases MediaManager and dismisses the dialog.
    view = (View) finder.findRequiredView(source, R.id.submit, "field 'submit' and method 'submit'");
    target.submit = (TextView) finder.castView(view, R.id.submit, "field 'submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submit();
      }
    });
  }

  /**
   * Clears only the field references. The click listeners set in bind stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.noneStyle = null;
    target.noneNum = null;
    target.pptContent = null;
    target.questionTypeNone = null;
    target.imageStyle = null;
    target.imageNum = null;
    target.typeImage = null;
    target.questionTypeImage = null;
    target.textStyle = null;
    target.textNum = null;
    target.typeText = null;
    target.questionTypeText = null;
    target.audioStyle = null;
    target.audioNum = null;
    target.typeAudio = null;
    target.audioText = null;
    target.questionTypeAudio = null;
    // After this, getQuestionInfo on the dialog would dereference a null field, so it must not be
    // called once unbind has run.
    target.editPPTTetle = null;
    target.back = null;
    target.submit = null;
  }
}
