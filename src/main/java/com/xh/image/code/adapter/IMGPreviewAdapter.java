/*
 * Pages a ViewPager through a list of image paths. Each page is a fresh CameraPhotoView loaded by
 * Glide, and the view itself is the page key, which is why isViewFromObject compares by identity.
 * A null path still gets a page, left empty.
 */
package com.xh.image.code.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.xh.common.widget.photoview.CameraPhotoView;

import java.io.File;
import java.util.List;

public class IMGPreviewAdapter extends PagerAdapter {
    private Context context;
    private List<String> previewList;

    public IMGPreviewAdapter(Context context, List<String> previewList) {
        this.context = context;
        this.previewList = previewList;
    }

    @Override
    public int getCount() {
        return previewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view, so key and view are the same object.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        CameraPhotoView photoView = new CameraPhotoView(container.getContext());
        String photoPath = previewList.get(position);
        if (photoPath != null) {
            File file = new File(photoPath);
            // Path plus last-modified time is the cache key, so an edited file at the same path is
            // loaded again.
            StringSignature stringSignature = new StringSignature(photoPath + file.lastModified());
            Glide.with(context)
                    .load(file)
                    .asBitmap()
                    .signature(stringSignature)
                    .into(photoView);
        }
        // -1 is MATCH_PARENT, so the photo view fills the page in both directions.
        container.addView(photoView, -1, -1);
        return photoView;
    }
}
