/*
 * Looks up the five views of a collect list row by resource id and stores them in the matching
 * CollectHolder fields, then clears those fields again on unbind. bind must run before any of the
 * fields is read. Each lookup and cast gets a description of the field, which ButterKnife reports
 * if the view is absent or of the wrong type.
 */
package xh.com.trunk.course.review.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import xh.com.trunk.R;

public class CollectAdapter$CollectHolder$$ViewBinder<T extends CollectAdapter.CollectHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // The view is looked up first and then cast to the field's declared type, once for each
        // field.
        view = finder.findRequiredView(source, R.id.item_collect_del_iv, "field 'itemCollectDelIv'");
        target.itemCollectDelIv = finder.castView(view, R.id.item_collect_del_iv, "field 'itemCollectDelIv'");
        view = finder.findRequiredView(source, R.id.item_collect_stud_name_tv, "field 'itemCollectStudNameTv'");
        target.itemCollectStudNameTv = finder.castView(view, R.id.item_collect_stud_name_tv, "field 'itemCollectStudNameTv'");
        view = finder.findRequiredView(source, R.id.item_collect_image_iv, "field 'itemCollectImageIv'");
        target.itemCollectImageIv = finder.castView(view, R.id.item_collect_image_iv, "field 'itemCollectImageIv'");
        // The R.id.frame view goes into the field named fragment, the FrameLayout that
        // CollectHolder shows or hides.
        view = finder.findRequiredView(source, R.id.frame, "field 'fragment'");
        target.fragment = finder.castView(view, R.id.frame, "field 'fragment'");
        view = finder.findRequiredView(source, R.id.item_collect_stoke_layout, "field 'itemCollectStokeLayout'");
        target.itemCollectStokeLayout = finder.castView(view, R.id.item_collect_stoke_layout, "field 'itemCollectStokeLayout'");
    }

    /**
     * Nulls each field that bind set, so the holder keeps no references to the row's views
     * afterwards.
     */
    @Override
    public void unbind(T target) {
        target.itemCollectDelIv = null;
        target.itemCollectStudNameTv = null;
        target.itemCollectImageIv = null;
        target.fragment = null;
        target.itemCollectStokeLayout = null;
    }
}
