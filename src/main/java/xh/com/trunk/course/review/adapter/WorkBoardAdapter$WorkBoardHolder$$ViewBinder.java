/*
 * Binds the five views of a work-board row into the holder's fields by resource id and clears them
 * again. bind looks up each view as required and casts it to its field's type; unbind sets each
 * field back to null.
 */
package xh.com.trunk.course.review.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import xh.com.trunk.R;

public class WorkBoardAdapter$WorkBoardHolder$$ViewBinder<T extends WorkBoardAdapter.WorkBoardHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup is a required one, so every id here must exist in the row layout; a missing
        // view is reported with the quoted field description.
        view = finder.findRequiredView(source, R.id.item_work_board_name_tv, "field 'itemWorkBoardNameTv'");
        target.itemWorkBoardNameTv = finder.castView(view, R.id.item_work_board_name_tv, "field 'itemWorkBoardNameTv'");
        view = finder.findRequiredView(source, R.id.item_work_board_show_iv, "field 'itemWorkBoardShowIv'");
        target.itemWorkBoardShowIv = finder.castView(view, R.id.item_work_board_show_iv, "field 'itemWorkBoardShowIv'");
        view = finder.findRequiredView(source, R.id.item_work_board_delete_iv, "field 'itemWorkBoardDeleteIv'");
        target.itemWorkBoardDeleteIv = finder.castView(view, R.id.item_work_board_delete_iv, "field 'itemWorkBoardDeleteIv'");
        view = finder.findRequiredView(source, R.id.work_board_content_iv, "field 'workBoardContentIv'");
        target.workBoardContentIv = finder.castView(view, R.id.work_board_content_iv, "field 'workBoardContentIv'");
        view = finder.findRequiredView(source, R.id.work_board_img, "field 'workboardimg'");
        target.workboardimg = finder.castView(view, R.id.work_board_img, "field 'workboardimg'");
    }

    @Override
    public void unbind(T target) {
        // After unbind the holder holds no view references, so bind must run again before these
        // fields are used.
        target.itemWorkBoardNameTv = null;
        target.itemWorkBoardShowIv = null;
        target.itemWorkBoardDeleteIv = null;
        target.workBoardContentIv = null;
        target.workboardimg = null;
    }
}
