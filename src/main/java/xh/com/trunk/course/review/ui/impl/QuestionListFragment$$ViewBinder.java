/*
 * Binds the fragment's add button and question list to their layout views by id, and sets both
 * references back to null on unbind.
 */
package xh.com.trunk.course.review.ui.impl;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import xh.com.trunk.R;

public class QuestionListFragment$$ViewBinder<T extends QuestionListFragment> implements ButterKnife.ViewBinder<T> {
    public QuestionListFragment$$ViewBinder() {
    }

    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each view is looked up and then cast under the name of the field it fills, and that name
        // labels the lookup if the view is missing or has the wrong type.
        View btnAddQuestionView = (View)finder.findRequiredView(source, R.id.btn_addQuestion, "field \'btnAddQuestion\'");
        target.btnAddQuestion = (ImageView)finder.castView(btnAddQuestionView, R.id.btn_addQuestion, "field \'btnAddQuestion\'");
        View questListView = (View)finder.findRequiredView(source, R.id.questList, "field \'questList\'");
        target.questList = (RecyclerView)finder.castView(questListView, R.id.questList, "field \'questList\'");
    }

    public void unbind(T target) {
        target.btnAddQuestion = null;
        target.questList = null;
    }
}
