/*
 * Shows one image-type student work in two places: a full-width row in the review list, where the
 * page picture is loaded and a HandWritingView is laid over it for marking, and a square grid
 * thumbnail, where the saved correction strokes are drawn into a separate image and a tap opens
 * the review activity. getView binds a row quickly and resets its state, and getViewInit then does
 * the loading once per binding: it resolves the page URL through FileUtil.getBoxUrlImg, loads the
 * bitmap with Glide and sizes the frame, image and overlay from the bitmap's aspect ratio. The
 * frame's tag holds the work view that currently owns it, so that late Glide results for a reused
 * row are dropped. uploadWorkImage crops a rendered view to its first child and uploads that
 * bitmap.
 */
package xh.com.trunk.course.review.ui.impl.workview.list;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.xh.common.base.XhApplication;
import com.xh.common.glide.MyGlideUrl;
import com.xh.common.util.FileUtil;
import com.xh.xhcore.common.util.XHActivityUtil;
import com.xh.xhcore.common.util.XHLog;
import com.zalnerex.service.box.BoxServer;
import com.pelnotor.xh_handwriting.HandWritingView;

import java.util.ArrayList;
import java.util.List;

import xh.com.trunk.R;
import xh.com.trunk.bean.Work;
import xh.com.trunk.bean.WorkPage;
import xh.com.trunk.course.review.CallBack;
import xh.com.trunk.course.review.FileFromWhereCallback;
import xh.com.trunk.course.review.adapter.ShowCourseWorkThumbnailAdapter;
import xh.com.trunk.course.review.ui.impl.WorkSubjectiveReviewActivity;

/**
 * 图片作业
 */
public class WorkViewImage extends BaseWorkView {
    /**
     * Log tag for the XHLog calls in this class, apart from those logged under "getBoxUrl" and
     * "image".
     */
    private static final String TAG = "BaseWorkView";

    /**
     * Image view of the row most recently bound by getView; updateFling writes to it, so it must
     * not be used before getView has run.
     */
    ImageView imageView;

    /**
     * Only hands the work and context to the base class; nothing is loaded until getView and
     * getViewInit run.
     */
    public WorkViewImage(Work work, Context context) {
        super(work, context);
    }

    @Override
    public View getView(View convertView, LayoutInflater layoutInflater) {
        // Asks the presenter to save strokes before the row is rebound; both results are ignored,
        // so binding goes on whether or not the save succeeds.
        presenter.saveStroke(new CallBack() {
            @Override
            public void success(Object data) {
            }

            @Override
            public void fail(String title, int code, String msg) {

            }
        });
        // Clearing the flag makes the next getViewInit call reload the picture and rebuild the
        // overlay, because a reused view may still show another work.
        this.setViewInited(false);
        // A recycled row is reused as it is; only a new row is inflated, with no parent attached.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.list_item_course_work, null);
        }
        TextView name = (TextView) convertView.findViewById(R.id.collect_stud_name_tv);
        TextView inergral = (TextView) convertView.findViewById(R.id.btn_integral);
        // The text is "0" when getCanAddScore is true and "2" otherwise.
        inergral.setText(getWork().getCanAddScore() ? "0" : "2");
        name.setText(getWork().getStudentName());
        FrameLayout frameLayout = (FrameLayout) convertView.findViewById(R.id.work_frame);
        // Tags the frame with this work view; the Glide callbacks in getViewInit compare against
        // this tag to tell whether the row still belongs to them.
        frameLayout.setTag(R.id.work_frame, this);
        imageView = (ImageView) frameLayout.findViewById(R.id.work_image);
        // Kept as a local final so the field and this local refer to the same view for the rest of
        // the method.
        final ImageView image = imageView;

        name.setText(getWork().getStudentName());
        // Child 0 is the picture; any child at index 1 is the HandWritingView that getViewInit
        // added for the previous binding, so it is closed and removed, and the list is cleared so
        // it stops referring to a detached view.
        if (frameLayout.getChildCount() > 1) {
            XHLog.d(TAG, "0056 view0 count=" + frameLayout.getChildCount() + " name=" + getWork().getStudentName() + " frame=" + frameLayout.hashCode());
            HandWritingView hw = (HandWritingView) frameLayout.getChildAt(1);
            hw.closeHandWrite();
            frameLayout.removeViewAt(1);
            this.getHandWritingViewList().clear();
            XHLog.d(TAG, "0056 view00 count=" + frameLayout.getChildCount() + " name=" + getWork().getStudentName() + " frame=" + frameLayout.hashCode());
        }
        // A height above zero means an earlier load already measured this work, so the frame and
        // image get their old sizes back at once and the row keeps its height while the picture
        // reloads.
        if (getWorkH() > 0) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) frameLayout.getLayoutParams();
            // The frame is wider than the image by dp8 and taller by dp24; getViewInit applies the
            // same margins after a load.
            layoutParams.width = getWorkW() + dp8;
            layoutParams.height = getWorkH() + dp24;
            frameLayout.setLayoutParams(layoutParams);
            FrameLayout.LayoutParams params = ((FrameLayout.LayoutParams) image.getLayoutParams());
            params.height = getWorkH();
            params.width = getWorkW();
            image.setLayoutParams(params);
        }
        // The picture itself is not loaded here; getViewInit does that later for the same view.
        return convertView;
    }

    @Override
    public void updateFling() {
        // Replaces the picture with the large placeholder drawable, so the full bitmap is no
        // longer shown during a fling.
        imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.bg_image_big));
    }

    @Override
    public void getViewInit(final BaseWorkView workView, final View view, final ViewGroup viewGroup, final int position) {
        // Guarded by the flag that getView clears, so repeated calls for one binding start only
        // one load.
        if (workView.isViewInited()) {
            XHLog.d(TAG, "00561  跳过更新view name=" + workView.getWork().getStudentName());
        } else {
            XHLog.d(TAG, "00561  更新view name=" + workView.getWork().getStudentName());
            // The flag is set before the asynchronous load starts, so a second call made during
            // the load is skipped as well.
            workView.setViewInited(true);
            final FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.work_frame);
            // Retagging here covers calls where getView did not tag this frame with the same work
            // view.
            frameLayout.setTag(R.id.work_frame, workView);
            final ImageView image = (ImageView) frameLayout.findViewById(R.id.work_image);
            // Removes a leftover overlay so that the new HandWritingView lands at index 1, where
            // getView expects to find it.
            if (frameLayout.getChildCount() > 1) {
                frameLayout.removeViewAt(1);
                workView.getHandWritingViewList().clear();
            }
            List<WorkPage> pageList = workView.getWork().getPageList();
            // Only the first page is shown; an empty page list makes get(0) throw
            // IndexOutOfBoundsException.
            final WorkPage page = pageList.get(0);
            String url = page.getContent();
            // The page content is resolved through FileUtil.getBoxUrlImg before loading; onError
            // and onNext both start a Glide load of the string they receive, with the same sizing
            // steps.
            FileUtil.getBoxUrlImg(url, new BoxServer.Callback<String>() {
                @Override
                public void onError(int code, String title, @Nullable String s) {
                    XHLog.e("getBoxUrl", "err:" + s);
                    // Loads as a Bitmap at original size, cached on disk, with the large
                    // placeholder shown while loading and on error.
                    Glide.with(context).load(MyGlideUrl.getInstance(s))
                            .asBitmap()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.mipmap.bg_image_big)
                            .error(R.mipmap.bg_image_big)
                            .listener(new RequestListener() {
                                @Override
                                public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                                    image.setImageDrawable(context.getResources().getDrawable(R.mipmap.bg_image_big));
                                    // Marks the work as failed after putting the placeholder back;
                                    // a later successful load sets the flag to false again.
                                    workView.setLoadFail(true);

                                    // Returning false leaves Glide's own failure handling in place
                                    // after this listener has run.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    // Returning false lets Glide deliver the bitmap to the
                                    // SimpleTarget below.
                                    return false;
                                }
                            })
                            .into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
                                    // If the frame has been retagged for another work while this
                                    // load ran, the bitmap and overlay would land in another
                                    // student's row, so the result is dropped.
                                    if (frameLayout.getTag(R.id.work_frame) != workView) {
                                        return;
                                    }
                                    workView.setLoadFail(false);
                                    // Every image row uses the same display width, and only the
                                    // height follows the picture.
                                    int width = dpReviewWorkContentW;
                                    XHLog.d(TAG, "0038 width=" + width);
                                    //按原比例缩放到指定宽度
                                    final int w = resource.getWidth();
                                    final int h = resource.getHeight();
                                    // Height keeps the bitmap's aspect ratio: a 1000 by 1500
                                    // bitmap at a width of 600 gives 1500 * 600 / 1000 = 900. The
                                    // 1.0F factor makes the division floating point, and the cast
                                    // then truncates.
                                    float bh = 1.0F * h * width / w;
                                    int height = (int) bh;
                                    // Storing the size on the work view lets getView restore the
                                    // row size on later bindings without waiting for the bitmap.
                                    workView.setWorkW(width);
                                    workView.setWorkH(height);
                                    // Applies the same dp8 and dp24 frame margins as getView, so
                                    // both paths give one layout.
                                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) frameLayout.getLayoutParams();
                                    layoutParams.width = workView.getWorkW() + dp8;
                                    layoutParams.height = workView.getWorkH() + dp24;
                                    frameLayout.setLayoutParams(layoutParams);
                                    FrameLayout.LayoutParams params = ((FrameLayout.LayoutParams) image.getLayoutParams());
                                    params.height = workView.getWorkH();
                                    params.width = workView.getWorkW();
                                    image.setLayoutParams(params);
                                    image.setImageBitmap(resource);
                                    // The overlay is created at exactly the image's size, so
                                    // strokes line up with the picture pixel for pixel.
                                    HandWritingView handWritingView = new HandWritingView(viewGroup.getContext(), width, height);
                                    XHLog.d(TAG, "0059 w=" + width + " h=" + height);
                                    // Added after the ImageView, so it lies on top of the picture
                                    // at index 1.
                                    frameLayout.addView(handWritingView, new FrameLayout.LayoutParams(width, height));
                                    // The list is cleared first so it holds only the overlay of
                                    // the current picture.
                                    List<HandWritingView> handWritingViewList = workView.getHandWritingViewList();
                                    handWritingViewList.clear();
                                    handWritingViewList.add(handWritingView);

                                    // Draws the page's saved correction onto the new overlay, then
                                    // applies the fragment's pen style to it.
                                    handWritingView.restoreToImage(page.getCorrection());
                                    fragment.setPenStyle(handWritingView);
                                    // These buttons are set up only after the bitmap arrives; they
                                    // are not set up when the load fails or the result is dropped.
                                    initAddFavorite(view, frameLayout);
                                    initAddBoard(view, frameLayout);
                                    initSendCorrection(view, position);
                                    initInteGral(view);
                                }
                            });
                }

                @Override
                public void onNext(@Nullable String s) {
                    XHLog.e("getBoxUrl", "onNext:" + s);
                    // Same request as in onError: original-size bitmap, full disk cache, large
                    // placeholder and error drawable.
                    Glide.with(context).load(MyGlideUrl.getInstance(s))
                            .asBitmap()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.mipmap.bg_image_big)
                            .error(R.mipmap.bg_image_big)
                            .listener(new RequestListener() {
                                // Same failure handling as the onError branch: placeholder image,
                                // load-failed flag, and Glide's own handling kept by returning
                                // false.
                                @Override
                                public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                                    image.setImageDrawable(context.getResources().getDrawable(R.mipmap.bg_image_big));
                                    workView.setLoadFail(true);

                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    return false;
                                }
                            })
                            .into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {

                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
                                    // Drops the bitmap when the frame now belongs to another work
                                    // view, as in the onError branch.
                                    if (frameLayout.getTag(R.id.work_frame) != workView) {
                                        return;
                                    }
                                    workView.setLoadFail(false);
                                    int width = dpReviewWorkContentW;
                                    XHLog.d(TAG, "0038 width=" + width);
                                    //按原比例缩放到指定宽度
                                    final int w = resource.getWidth();
                                    final int h = resource.getHeight();
                                    // Same aspect-ratio sizing as in onError; for example a 800 by
                                    // 400 bitmap at a width of 600 gives a height of 300.
                                    float bh = 1.0F * h * width / w;
                                    int height = (int) bh;
                                    workView.setWorkW(width);
                                    workView.setWorkH(height);
                                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) frameLayout.getLayoutParams();
                                    layoutParams.width = workView.getWorkW() + dp8;
                                    layoutParams.height = workView.getWorkH() + dp24;
                                    frameLayout.setLayoutParams(layoutParams);
                                    FrameLayout.LayoutParams params = ((FrameLayout.LayoutParams) image.getLayoutParams());
                                    params.height = workView.getWorkH();
                                    params.width = workView.getWorkW();
                                    image.setLayoutParams(params);
                                    image.setImageBitmap(resource);
                                    // The overlay is built at the computed picture size and laid
                                    // over it at index 1.
                                    HandWritingView handWritingView = new HandWritingView(viewGroup.getContext(), width, height);
                                    XHLog.d(TAG, "0059 w=" + width + " h=" + height);
                                    frameLayout.addView(handWritingView, new FrameLayout.LayoutParams(width, height));
                                    List<HandWritingView> handWritingViewList = workView.getHandWritingViewList();
                                    handWritingViewList.clear();
                                    handWritingViewList.add(handWritingView);
                                    // In this branch the pen style is applied before the saved
                                    // correction is restored, the reverse of the onError branch.
                                    fragment.setPenStyle(handWritingView);
                                    handWritingView.restoreToImage(page.getCorrection());
                                    initAddFavorite(view, frameLayout);
                                    initAddBoard(view, frameLayout);
                                    initSendCorrection(view, position);
                                    initInteGral(view);
                                }
                            });

                }
            });
            // These run straight after the request is started, before any bitmap arrives, so they
            // do not depend on whether the load succeeds.
            initReWork(view, position);
            updateFavoriteState(view);
            updateBoardState(view);
            initSingleWork(view, position);
        }
    }

    @Override
    public void bindViewHolder(final ShowCourseWorkThumbnailAdapter.ViewHolder holder, final int position) {
        final ImageView image = holder.getContentImage();
        // The thumbnail also shows only the first page; an empty page list throws.
        final WorkPage page = work.getPageList().get(0);
        String url = page.getContent();
        // Resolves the page URL, then loads it with Glide straight into the thumbnail image; both
        // callbacks use the small placeholder.
        FileUtil.getBoxUrlImg(url, new BoxServer.Callback<String>() {
            @Override
            public void onError(int code, String title, @Nullable String s) {
                XHLog.e("getBoxUrl", "err:" + s);
                // No error drawable is set, so a failed load leaves the placeholder on screen.
                Glide.with(activityView.getContext()).load(MyGlideUrl.getInstance(s))
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.bg_image_small)
                        .listener(new RequestListener<MyGlideUrl, Bitmap>() {
                            @Override
                            public boolean onException(Exception e, MyGlideUrl model, Target<Bitmap> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, MyGlideUrl model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                // When the grid's scroll state equals 2, sizing, the click handler
                                // and the stroke overlay are all skipped; returning false still
                                // lets Glide show the bitmap.
                                if (fragment.getScrollStateGrid() == 2) {

                                    return false;
                                }
                                // Dimensions are read in pixels and truncated to int.
                                int width = (int) context.getResources().getDimension(R.dimen.review_grid_width);
                                int paddding = (int) context.getResources().getDimension(R.dimen.review_grid_padding);

                                final int w = resource.getWidth();
                                final int h = resource.getHeight();
                                // The thumbnail side is the grid width minus padding on both
                                // sides: a width of 200 and padding of 10 give 180.
                                float bh = 1.0F * h * (width * 1 - paddding * 2) / w;
                                int viewH = (int) bh;
                                // The image is made square at that side length, whatever the
                                // bitmap's proportions.
                                ViewGroup.LayoutParams params = image.getLayoutParams();
                                params.width = width * 1 - paddding * 2;
                                params.height = width * 1 - paddding * 2;
                                XHLog.d("image", "bitmap viewH   " + (width * 1 - paddding * 2));
                                image.setLayoutParams(params);

                                // The click handler is installed only once a bitmap has loaded, so
                                // a thumbnail that never loads cannot be tapped to open the
                                // review.
                                image.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Pending strokes are saved before leaving; the review
                                        // screen opens only when the save succeeds, and in this
                                        // branch a failed save does nothing.
                                        presenter.saveStroke(new CallBack() {
                                            @Override
                                            public void success(Object data) {
                                                fragment.saveUIState();
                                                Intent i = new Intent();
                                                i.putExtra("q", activityView.getPresenter().getQuestion());
                                                i.putExtra("KEY_WORK_POSITION", position);
                                                i.putExtra("WORK_ID", work.getId());
                                                // Passes the question, this work's position and id,
                                                // the current filter and the class id to the review
                                                // screen.
                                                i.putExtra("KEY_FILTER", presenter.getQuestion().getMenuInfo().getFilterValue());
                                                i.putExtra("CLASSID", activityView.getPresenter().getClassId());
                                                XHActivityUtil.startActivity(activityView.getContext(), WorkSubjectiveReviewActivity.class, i);
                                            }

                                            @Override
                                            public void fail(String title, int code, String msg) {

                                            }
                                        });

                                    }
                                });
                                // The item view is cast to FrameLayout, so the holder's layout
                                // root must be a FrameLayout.
                                final FrameLayout layout = (FrameLayout) holder.itemView;
                                // The overlay is built at the full review width, not the thumbnail
                                // size, so the stored correction is drawn at the scale used when
                                // marking.
                                int handWritingW = (int) context.getResources().getDimension(R.dimen.review_work_content_w);
                                // The overlay height keeps the bitmap's ratio: a 1000 by 1500
                                // bitmap at a width of 600 gives 900.
                                float bhh = 1.0F * h * handWritingW / w;
                                int hangWritingH = (int) bhh;

                                // This HandWritingView only renders the correction into a bitmap
                                // and is not left in the layout.
                                HandWritingView handWritingView = new HandWritingView(context, handWritingW, hangWritingH);
                                layout.addView(handWritingView, new FrameLayout.LayoutParams(handWritingW, hangWritingH));
                                // The correction must be restored before getBitmap is called, or
                                // the stroke image would show no strokes.
                                handWritingView.restoreToImage(page.getCorrection());
                                final ImageView strokeImage = holder.getStrokeImage();
                                // The stroke bitmap is drawn into its own image, which is sized to
                                // the same square as the thumbnail so the two line up.
                                strokeImage.setImageBitmap(handWritingView.getBitmap());
                                ViewGroup.LayoutParams params1 = strokeImage.getLayoutParams();
                                params1.width = width * 1 - paddding * 2;
                                params1.height = width * 1 - paddding * 2;
                                strokeImage.setLayoutParams(params1);
                                // Removes the child at index 3, which relies on the item layout
                                // having three children before the addView above so that the
                                // overlay lands at that index.
                                layout.removeViewAt(3);
                                return false;
                            }
                        })
                        .into(image);
            }

            @Override
            public void onNext(@Nullable String s) {
                XHLog.e("getBoxUrl", "onNext:" + s);
                // Same request as the onError branch: original-size bitmap, full disk cache and
                // small placeholder.
                Glide.with(activityView.getContext()).load(MyGlideUrl.getInstance(s))
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.bg_image_small)
                        .listener(new RequestListener<MyGlideUrl, Bitmap>() {
                            @Override
                            public boolean onException(Exception e, MyGlideUrl model, Target<Bitmap> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, MyGlideUrl model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                // The same scroll-state check as in onError; at state 2 only the
                                // bitmap itself is shown.
                                if (fragment.getScrollStateGrid() == 2) {

                                    return false;
                                }
                                int width = (int) context.getResources().getDimension(R.dimen.review_grid_width);
                                int paddding = (int) context.getResources().getDimension(R.dimen.review_grid_padding);
                                final int w = resource.getWidth();
                                final int h = resource.getHeight();
                                float bh = 1.0F * h * (width * 1 - paddding * 2) / w;
                                int viewH = (int) bh;
                                ViewGroup.LayoutParams params = image.getLayoutParams();
                                params.width = width * 1 - paddding * 2;
                                params.height = width * 1 - paddding * 2;
                                XHLog.d("image", "bitmap viewH   " + (width * 1 - paddding * 2));
                                image.setLayoutParams(params);

                                image.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // Same launch as in onError, but here a failed stroke save
                                        // is shown to the user as a long toast.
                                        presenter.saveStroke(new CallBack() {
                                            @Override
                                            public void success(Object data) {
                                                fragment.saveUIState();
                                                Intent i = new Intent();
                                                i.putExtra("q", activityView.getPresenter().getQuestion());
                                                i.putExtra("KEY_WORK_POSITION", position);
                                                i.putExtra("WORK_ID", work.getId());
                                                i.putExtra("KEY_FILTER", presenter.getQuestion().getMenuInfo().getFilterValue());
                                                i.putExtra("CLASSID", activityView.getPresenter().getClassId());
                                                XHActivityUtil.startActivity(activityView.getContext(), WorkSubjectiveReviewActivity.class, i);
                                            }

                                            @Override
                                            public void fail(String title, int code, String msg) {
                                                // Uses the application context, so the toast can be
                                                // shown without an activity reference.
                                                Toast.makeText(XhApplication.getXHApplication(), msg, Toast.LENGTH_LONG).show();
                                            }
                                        });

                                    }
                                });
                                // Same overlay steps as in onError: build at review width, restore
                                // the correction, copy its bitmap into the stroke image, then
                                // remove the child at index 3.
                                final FrameLayout layout = (FrameLayout) holder.itemView;
                                int handWritingW = (int) context.getResources().getDimension(R.dimen.review_work_content_w);
                                float bhh = 1.0F * h * handWritingW / w;
                                int hangWritingH = (int) bhh;

                                HandWritingView handWritingView = new HandWritingView(context, handWritingW, hangWritingH);
                                layout.addView(handWritingView, new FrameLayout.LayoutParams(handWritingW, hangWritingH));
                                handWritingView.restoreToImage(page.getCorrection());
                                final ImageView strokeImage = holder.getStrokeImage();
                                strokeImage.setImageBitmap(handWritingView.getBitmap());
                                ViewGroup.LayoutParams params1 = strokeImage.getLayoutParams();
                                params1.width = width * 1 - paddding * 2;
                                params1.height = width * 1 - paddding * 2;
                                strokeImage.setLayoutParams(params1);
                                // Returning false lets Glide place the bitmap into the thumbnail
                                // image after this setup.
                                layout.removeViewAt(3);
                                return false;
                            }
                        })
                        .into(image);

            }
        });
    }

    @Override
    public void cleanMemory() {

    }

    @Override
    public void uploadWorkImage(View view, final CallBack callBack) {


        // Renders the given view, which must be a ViewGroup, to a bitmap through the base class.
        Bitmap bitmap = createBitmapFromView(view);
        // The crop uses the bounds of the view's first child.
        View image = ((ViewGroup) view).getChildAt(0);
        // The size is clamped so the crop cannot run past the bitmap's edge: a bitmap 800 wide
        // with a child at left 4 and 800 wide gives min(796, 800) = 796.
        int width = Math.min(bitmap.getWidth() - image.getLeft(), image.getWidth());
        int height = Math.min(bitmap.getHeight() - image.getTop(), image.getHeight());

        // Bitmap.createBitmap throws IllegalArgumentException when the width or height is not
        // positive or the area lies outside the source.
        try {
            bitmap = Bitmap.createBitmap(bitmap, image.getLeft(), image.getTop(), width, height);
        } catch (IllegalArgumentException e) {
            // Reports failure with code 1 and a string-resource message, and stops before any
            // upload.
            callBack.fail("", 1, context.getResources().getString(R.string.MSG_IMAGE_LOADING_CLICK));
            return;
        }
        // Uploads the cropped bitmap; the result comes back through the FileFromWhereCallback, and
        // its fromWhere value is not used.
        new FileUtil.Uploader()
                .withCallback(new FileFromWhereCallback() {
                    @Override
                    public void success(Object data, String fromWhere) {
                        // The uploaded file's URL arrives as a String and is passed on as a
                        // one-element list.
                        String url = (String) data;
                        List<String> urlString = new ArrayList<String>();
                        urlString.add(url);
                        callBack.success(urlString);
                    }

                    @Override
                    public void fail(String title, int code, String msg) {
                        // Upload errors reach the caller with their title, code and message
                        // unchanged.
                        callBack.fail(title, code, msg);
                    }
                })
                .upload(bitmap);
    }
}
