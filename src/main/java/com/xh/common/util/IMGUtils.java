/*
 * Launches the image screens for a result, choosing the target activity from the builder's
 * concrete type. Both start overloads put the builder's request code and the builder itself into
 * the Intent. They start it with that same request code, so the result comes back to the caller's
 * onActivityResult under it.
 */
package com.xh.common.util;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.xh.common.entity.builder.IMGBaseBuilder;
import com.xh.common.entity.builder.IMGCropBuilder;
import com.xh.common.entity.builder.IMGPreviewBuilder;
import com.xh.common.entity.builder.IMGSelectBuilder;
import com.xh.common.entity.builder.IMGTakePhotoBuilder;
import com.xh.common.entity.builder.IMGZipBuilder;
import com.xh.image.code.camera.ui.impl.ImageActivity;
import com.xh.image.code.crop.ui.impl.IMGCropActivity;
import com.xh.image.code.preview.ui.impl.IMGPreviewActivity;

public final class IMGUtils {

    private static final String TAG = "IMGUtils";

    /**
     * Private constructor prevents instances; the class has only static methods.
     */
    private IMGUtils() {
    }

    public static void start(Activity activity, IMGBaseBuilder builder) {
        if (builder != null && activity != null) {
            Intent intent = new Intent();
            intent.putExtra("requestCode", builder.getRequestCode());
            // Take-photo, select and zip builders share ImageActivity; preview and crop builders
            // each have their own screen.
            if (builder instanceof IMGTakePhotoBuilder || builder instanceof IMGSelectBuilder || builder instanceof IMGZipBuilder) {
                intent.setClass(activity, ImageActivity.class);
            } else if (builder instanceof IMGPreviewBuilder) {
                intent.setClass(activity, IMGPreviewActivity.class);
            } else if (builder instanceof IMGCropBuilder) {
                intent.setClass(activity, IMGCropActivity.class);
            }
            // The whole builder is sent under requestData for the target screen to read.
            intent.putExtra("requestData", builder);
            activity.startActivityForResult(intent, builder.getRequestCode());
        } else {
            // A null builder or activity only logs; nothing is started, so no result arrives.
            Log.e(TAG, "builder is null Or builder.getActivity is null");
        }
    }

    public static void start(Fragment fragment, IMGBaseBuilder builder) {
        if (builder != null && fragment != null) {
            Intent intent = new Intent();
            intent.putExtra("requestCode", builder.getRequestCode());
            if (builder instanceof IMGTakePhotoBuilder || builder instanceof IMGSelectBuilder || builder instanceof IMGZipBuilder) {
                // The fragment's host activity supplies the class context, and a detached fragment
                // returns null here. The result is requested through the fragment, so it goes to
                // the fragment's onActivityResult.
                intent.setClass(fragment.getActivity(), ImageActivity.class);
            } else if (builder instanceof IMGPreviewBuilder) {
                intent.setClass(fragment.getActivity(), IMGPreviewActivity.class);
            } else if (builder instanceof IMGCropBuilder) {
                intent.setClass(fragment.getActivity(), IMGCropActivity.class);
            }
            intent.putExtra("requestData", builder);
            fragment.startActivityForResult(intent, builder.getRequestCode());
        } else {
            Log.e(TAG, "builder is null Or builder.getActivity is null");
        }
    }

}
