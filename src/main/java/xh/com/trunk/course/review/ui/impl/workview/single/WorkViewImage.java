/*
 * Shows one student answer image in a pager page and lets the reviewer draw a correction over it.
 * instantiateItem turns the first page's content into an image URL and loads it at full size with
 * Glide. When the image arrives, a HandWritingView is sized to the image's scaled height, the
 * saved strokes are restored and the pen style is applied. The handWritingView and bitmap fields
 * are set only by that load callback, so restoreWork, updateStroke and uploadBitmap act only after
 * the image has loaded. updateStroke writes changed strokes back into the first page's correction.
 */
package xh.com.trunk.course.review.ui.impl.workview.single;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.xh.common.glide.MyGlideUrl;
import com.xh.common.util.FileUtil;
import com.xh.common.widget.imagedialog.ImageDialog;
import com.xh.view.ToastUtil;
import com.xh.xhcore.common.util.XHLog;
import com.zalnerex.service.box.BoxServer;
import com.pelnotor.xh_handwriting.HandWritingView;

import java.util.ArrayList;
import java.util.List;

import xh.com.trunk.R;
import xh.com.trunk.bean.Work;
import xh.com.trunk.bean.WorkPage;
import xh.com.trunk.course.review.CallBack;

public class WorkViewImage extends BaseWorkView{
    private static final String TAG = "BaseWorkView";
    /**
     * Pixel size of the loaded bitmap before it is scaled to the content width.
     */
    int width;
    int height;
    /**
     * Null until an image load finishes and again after clearMemory; the other methods check for
     * this.
     */
    HandWritingView handWritingView;
    ImageView imageView;
    Bitmap bitmap;
    int dp6;
    int dp2;
    int dpReviewWorkContentW;
    int dp24;
    int dp12;
    int dp8;

    /**
     * The context is cast to Activity, so any other kind of Context throws ClassCastException
     * here.
     */
    public WorkViewImage(Work work, Context context) {
        super(work, context);
        dp6 = (int) ((Activity) context).getResources().getDimension(R.dimen.dp_6);
        dp12 = (int) ((Activity) context).getResources().getDimension(R.dimen.dp_12);
        dp2 = (int) ((Activity) context).getResources().getDimension(R.dimen.dp_2);
        // The two values are derived rather than read: if dp_6 resolves to 6 pixels and dp_2 to 2,
        // then dp8 is 8, and a dp_12 of 12 gives a dp24 of 24.
        dp8 = dp6 + dp2;
        dp24 = dp12 * 2;
        dpReviewWorkContentW = (int) context.getResources().getDimension(R.dimen.review_work_content_w);
    }


    @Override
    public View instantiateItem(View container, LayoutInflater pinflater) {

        Work work = getWork();
        final View v = pinflater.inflate(R.layout.item_pager_work_review, null, false);
        ((ViewPager) container).addView(v, 0);

        final ImageView imageView = (ImageView) v.findViewById(R.id.image_view);

        List<WorkPage> pageList = work.getPageList();
        // Only the first page is used, and an empty page list throws here.
        WorkPage page = pageList.get(0);
        String url = page.getContent();
        // Both callbacks load an image and build the same view. onError loads whatever URL comes
        // with the error, and onNext loads the resolved one.
        FileUtil.getBoxUrlImg(url, new BoxServer.Callback<String>() {
            @Override
            public void onError(int err, String msg, @Nullable String url) {
                XHLog.d("getBoxUrl", "err:" + url);
                // Still tries to load the url passed along with the error
                Glide.with(context)
                        .load(MyGlideUrl.getInstance(url))
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

                                // The image is shown at the fixed content width, and its height
                                // keeps the bitmap's aspect ratio. For example, a 1000 by 1500
                                // bitmap with a 600 pixel width gives viewH = 1500 * 600 / 1000 =
                                // 900. Because the arithmetic is done in float, the product cannot
                                // overflow int before the division.
                                int widthSpecify = (int) context.getResources().getDimension(R.dimen.review_work_content_w);
                                int bitmapWidth = resource.getWidth();
                                int bitmapHeight = resource.getHeight();
                                int viewW = widthSpecify;
                                int viewH = (int) (1.0f * bitmapHeight * viewW / bitmapWidth);
                                imageView.setImageBitmap(resource);
                                // The drawing layer gets the same scaled size as the displayed
                                // image, so strokes line up with it.
                                HandWritingView handWritingView = new HandWritingView(context, viewW, viewH);
                                FrameLayout layout = (FrameLayout) v.findViewById(R.id.hand_layout);
                                layout.addView(handWritingView, new FrameLayout.LayoutParams(viewW, viewH));
                                // The local variable shadows the field, so the layer is stored in
                                // the field for restoreWork, updateStroke and uploadBitmap to
                                // reach.
                                WorkViewImage.this.handWritingView = handWritingView;
                                bitmap = resource;
                                width = resource.getWidth();
                                height = resource.getHeight();
                                // The first page's saved correction strokes are put back onto the
                                // new layer first, and only then is the pen style applied.
                                restore(handWritingView);
                                setPenStyle();
                                // Clicking the drawing area opens the full bitmap in a dialog. The
                                // "student answer is empty" toast appears only once bitmap has
                                // been cleared.
                                layout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (null == bitmap) {
                                            ToastUtil.showShort(context, "学生答案为空！");
                                        } else {
                                            ImageDialog imageDialog = new ImageDialog(context, R.style.Transparent, bitmap, false);
                                            imageDialog.show();
                                        }
                                    }
                                });
                            }
                        });
            }

            @Override
            public void onNext(@Nullable String url) {
                XHLog.d("getBoxUrl", "onNext:" + url);
                Glide.with(context)
                        .load(MyGlideUrl.getInstance(url))
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                // Same scaling as the error path: the height follows the aspect
                                // ratio at the fixed content width.
                                int widthSpecify = (int) context.getResources().getDimension(R.dimen.review_work_content_w);
                                int bitmapWidth = resource.getWidth();
                                int bitmapHeight = resource.getHeight();
                                int viewW = widthSpecify;
                                int viewH = (int) (1.0f * bitmapHeight * viewW / bitmapWidth);
                                imageView.setImageBitmap(resource);
                                HandWritingView handWritingView = new HandWritingView(context, viewW, viewH);
                                FrameLayout layout = (FrameLayout) v.findViewById(R.id.hand_layout);
                                layout.addView(handWritingView, new FrameLayout.LayoutParams(viewW, viewH));
                                WorkViewImage.this.handWritingView = handWritingView;
                                bitmap = resource;
                                width = resource.getWidth();
                                height = resource.getHeight();
                                restore(handWritingView);
                                setPenStyle();
                                layout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (null == bitmap) {
                                            ToastUtil.showShort(context, "学生答案为空！");
                                        } else {
                                            ImageDialog imageDialog = new ImageDialog(context, R.style.Transparent, bitmap, false);
                                            imageDialog.show();
                                        }
                                    }
                                });
                            }
                        });
            }
        });

        // The field gets the ImageView now, before its bitmap arrives, so getWorkBitmapList can
        // check its measured size later.
        this.imageView = imageView;
        return v;
    }

    @Override
    public void restoreWork() {
        // Does nothing until the image has loaded and the drawing layer exists.
        if (handWritingView != null) {
            WorkPage pageWork = work.getPageList().get(0);
            handWritingView.restoreToImage(pageWork.getCorrection());
                setPenStyle();
        }
    }

    @Override
    public void updateStroke() {
        // Strokes can only be compared once the drawing layer exists.
        if(handWritingView != null){
            WorkPage page = work.getPageList().get(0);
            String original = page.getCorrection();
            String oriContent = original;
            // Compare only the stroke content from the '@' on
            int i = original.indexOf('@');
            if(i >= 0){
                oriContent = original.substring(i);
            }
            String over = handWritingView.getStrokes();
            // A missing stroke string counts as empty, so the comparison and the stored correction
            // never see null.
            if(over == null){
                over = "";
            }
            String overContent = over;
            int j = over.indexOf('@');
            if(j >= 0){
                overContent = over.substring(j);
            }
            // Once the view is dirty, the else branch runs on every call, so matching strokes are
            // still stored. Any change marks the view dirty, sets the work state to 2 and saves
            // the full stroke string as the correction.
            if (oriContent.equals(overContent) && !isDirty()) {
                setDirty(false);
            } else {
                setDirty(true);
                work.setState(2);
                page.setCorrection(over);
            }
        }

    }


    @Override
    public void setPenStyle() {
        setPenStyle(handWritingView);
    }

    /**
     * Requires at least one page. Unlike restoreWork, it does not apply the pen style; the load
     * callback does that right after.
     */
    void restore(HandWritingView view) {
        Work work = getWork();
        WorkPage pageWork = work.getPageList().get(0);
            view.restoreToImage(pageWork.getCorrection());
    }

    @Override
    public List<Bitmap> getWorkBitmapList() {
        List<Bitmap> bitmapList = new ArrayList<>();
        // An ImageView that has not been laid out yet measures zero, so an empty list is returned
        // instead of capturing it.
        if(imageView.getMeasuredWidth() != 0 && imageView.getMeasuredHeight() != 0){
            Bitmap bitmap = createBitmapFromView(imageView);
            bitmapList.add(bitmap);
        }
        return bitmapList;
    }

    @Override
    public void clearMemory() {
        // Drops the references so the layer, view and bitmap can be garbage collected. Afterwards
        // updateStroke and restoreWork do nothing, and uploadBitmap reports failure.
        if (handWritingView != null) {
            handWritingView = null;
        }
        imageView = null;
        bitmap = null;
    }

    @Override
    public void uploadBitmap(CallBack callBack) {
        // With no drawing layer, either before the image loads or after clearMemory, failure is
        // reported with code 1 and empty strings.
        if(handWritingView == null){
            callBack.fail("",1,"");
        } else {
            // Uploads hand_layout, the parent holding the drawing layer, rather than the layer
            // alone.
            ViewGroup view =(ViewGroup)handWritingView.getParent();
            upload(view,callBack);
        }
    }
}
