/*
 * Binds and unbinds the holder's name TextView for AnswerUserAdapter's row holder.
 * findRequiredView looks up the view by id and fails with the field description if the view is
 * absent. unbind clears the reference again.
 */
package xh.com.trunk.course.review.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import xh.com.trunk.R;

public class AnswerUserAdapter$AnswerUserHolder$$ViewBinder<T extends AnswerUserAdapter.AnswerUserHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.item_answer_user_name_tv, "field 'itemAnswerUserNameTv'");
        target.itemAnswerUserNameTv = (TextView) finder.castView(view, R.id.item_answer_user_name_tv, "field 'itemAnswerUserNameTv'");
    }

    @Override
    public void unbind(T target) {
        target.itemAnswerUserNameTv = null;
    }
}
