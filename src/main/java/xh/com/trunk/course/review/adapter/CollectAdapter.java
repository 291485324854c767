/*
 * Shows Collect records as list rows, each with a name, a delete button and either a strip of
 * images or one image overlaid with handwriting. onBindViewHolder picks a path for each record:
 * when getIVer() is 1, getUrl() is parsed as a JSON array and one image is added per element.
 * Otherwise the stroke text comes from the record itself, from its local file read on a worker
 * thread, or from a download requested through the presenter, which also handles deletion. Each
 * holder remembers the Collect it last bound, so late results from showImage and readLocalStroke
 * for a recycled holder are dropped.
 */
package xh.com.trunk.course.review.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.xh.common.db.entity.Collect;
import com.xh.common.glide.MyGlideUrl;
import com.xh.common.util.ThreadManager;
import com.xh.xhcore.common.util.XHLog;
import com.zalnerex.service.box.BoxServer;
import com.lannenor.aarrepo.commons.base.adapter.BaseUltimateAdapter;
import com.lannenor.aarrepo.utils.FileUtil;
import com.lannenor.aarrepo.utils.StringUtil;
import com.lannenor.aarrepo.utils.helper.OnClickHelper;
import com.pelnotor.xh_handwriting.HandWritingView;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import xh.com.trunk.R;
import xh.com.trunk.course.review.presenter.ICollectPresenter;

public class CollectAdapter extends BaseUltimateAdapter<Collect, CollectAdapter.CollectHolder> {
    private static final String TAG = "CollecAdapter";

    /**
     * Shared by every row's listeners; it receives both delete requests and stroke download
     * requests.
     */
    private ICollectPresenter presenter;

    public CollectAdapter(Context context, List<Collect> data, ICollectPresenter presenter) {
        super(context, data);
        this.presenter = presenter;
    }

    /**
     * isItem decides whether the holder binds its views; see the CollectHolder constructor.
     */
    @Override
    public CollectHolder getViewHolder(View view, boolean isItem) {
        return new CollectHolder(view, isItem);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.list_item_collect;
    }

    @Override
    public void onBindViewHolder(CollectHolder holder, final Collect collect, int position) {
        // Set before anything asynchronous starts, so callbacks can compare against it and tell
        // whether this holder has since been bound to another record.
        holder.boundCollect = collect;
        holder.itemCollectStudNameTv.setText(StringUtil.parseString(collect.getStdName()));

        // 删除
        OnClickHelper.setOnClickListener(holder.itemCollectDelIv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures the collect of this bind, so it passes that record's
                // student id and question id.
                presenter.deleteCollect(collect.getStudentId(), collect.getQuestionId());
            }
        });

        // A value of 1 takes the image-strip path; any other value goes to the single-image and
        // handwriting paths below. Example: a url of ["a","b"] adds two image views.
        if (collect.getIVer() == 1) {
            try {
                // A recycled holder may still hold images from an earlier row; without this the
                // strip would keep growing on every bind.
                holder.itemCollectStokeLayout.removeAllViews();
                if (collect.getUrl() == null) {
                    // With no url the frame is hidden and the strip stays empty.
                    holder.fragment.setVisibility(View.GONE);
                } else {
                    // A url that is not a JSON array throws here, before any image is added, and
                    // the exception is only printed.
                    JSONArray array = new JSONArray(collect.getUrl());
                    XHLog.d("collectAdapter.class", "onBindViewHolder: " + array.length());
                    for (int q = 0; q < array.length(); q++) {
                        String url = array.getString(q);
                        holder.imageItemLayout(url);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (StringUtil.stringIsNull(collect.getStrokeUrl())) {
            // 不需要下载笔迹
            XHLog.d(TAG, "下载路径为空，直接显示");
            // No stroke address: the image is shown with whatever stroke text the record already
            // holds, possibly none.
            holder.showImage(collect);
        } else {
            // 是否需要下载
            String localStroke = collect.getStrokePath();
            // An address but no local path: the presenter is asked to download, and this bind
            // leaves the image views as they are.
            if (StringUtil.stringIsNull(localStroke)) {
                XHLog.d(TAG, "下载路径存在，本地文件路径 为空 需要下载");
                //下载
                downloadStroke(collect);
            } else {
                XHLog.d(TAG, "下载路径存在，本地文件路径存在");
                // 缓存数据是否是null, 不为null展示数据
                String cacheStroke = collect.getStroke();
                if (StringUtil.stringIsNull(cacheStroke)) {
                    XHLog.d(TAG, "对象缓存中笔迹为空");
                    // 读取文件并展示
                    File file=new File(localStroke);
                    // A directory at the stroke path cannot be read as a file; it is deleted and
                    // the stroke is downloaded again.
                    if(file.isDirectory()){
                        file.delete();
                        downloadStroke(collect);
                    } else if (file.exists()) {
                        XHLog.d(TAG, "读取文件");
                        // The file is read off the UI thread; the image appears later from
                        // readLocalStroke.
                        readLocalStroke(holder, collect);
                    } else {
                        XHLog.d(TAG, "文件不存在, 下载文件");
                        downloadStroke(collect);
                    }
                } else {
                    // 展示
                    holder.showImage(collect);
                }
            }
        }
    }

    /**
     * 下载笔迹
     *
     * @param collect {@link Collect}
     */
    private void downloadStroke(Collect collect) {
        // Only forwards the record to the presenter; this adapter does not refresh the row itself
        // afterwards.
        presenter.downloadStroke(collect);
    }

    /**
     * 读取本地笔迹
     *
     * @param holder  Holder
     * @param collect {@link Collect}
     */
    private void readLocalStroke(final CollectHolder holder, final Collect collect) {
        // The file is read on a worker thread and the result applied on the UI thread, since
        // Android views may only be touched there.
        ThreadManager.getInstance().runInMultiThread(new Runnable() {
            @Override
            public void run() {
                // 读取文件
                final StringBuffer sb = FileUtil.readFromFile(collect.getStrokePath());
                ThreadManager.getInstance().runInUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // Caching the text on the Collect means later binds take the in-memory
                        // branch; the holder is only updated if it still shows this row.
                        collect.setStroke(sb.toString()); // 保存笔迹
                        if (holder.boundCollect == collect) {
                            holder.showImage(collect); // 显示
                        }
                    }
                });
            }
        });
    }


    /**
     * No headers are used: every position has header id 0, onCreateHeaderViewHolder returns null
     * and onBindHeaderViewHolder does nothing.
     */
    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

    }

    /**
     * Holds one row's views, filled in by ButterKnife, plus the record the row last showed.
     */
    public class CollectHolder extends UltimateRecyclerviewViewHolder {
        @Bind(R.id.item_collect_del_iv)
        ImageView itemCollectDelIv;
        @Bind(R.id.item_collect_stud_name_tv)
        TextView itemCollectStudNameTv;
        @Bind(R.id.item_collect_image_iv)
        ImageView itemCollectImageIv;
        @Bind(R.id.frame)
        FrameLayout fragment;
        @Bind(R.id.item_collect_stoke_layout)
        LinearLayout itemCollectStokeLayout;
        /**
         * Compared by identity, not equals, in the callbacks of showImage and readLocalStroke.
         */
        Collect boundCollect;

        public CollectHolder(View itemView, boolean isItem) {
            super(itemView);
            // Only item rows bind their views; for other rows every @Bind field stays null.
            if (isItem) {
                ButterKnife.bind(this, itemView);
            }
        }
        /**
         * Appends an image view for one address to the strip; the caller clears the strip
         * beforehand. The view is added at once, and Glide fills it once getBoxUrlImg answers:
         * onNext loads newUrl, onError loads the error data string. Unlike showImage, these
         * callbacks do not check boundCollect.
         */
        public void imageItemLayout(String url){
            fragment.setVisibility(View.GONE);
            itemCollectStokeLayout.setVisibility(View.VISIBLE);
            // Inflated with no parent, so the root layout params of item_image_collect are not
            // applied.
            View view = View.inflate(getContext(), R.layout.item_image_collect,null);
            final ImageView imageView = (ImageView) view.findViewById(R.id.image);
            com.xh.common.util.FileUtil.getBoxUrlImg(url, new BoxServer.Callback<String>() {
                @Override
                public void onError(int code, String msg, @Nullable String errData) {
                    XHLog.e("getBoxUrl","err:"+errData);
                    Glide.with(getContext()).load(MyGlideUrl.getInstance(errData))
                            .asBitmap()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.mipmap.bg_image_big)
                            .error(R.mipmap.bg_image_big)
                            .into(imageView);
                }

                @Override
                public void onNext(@Nullable final String newUrl) {
                    XHLog.e("getBoxUrl","onNext:"+newUrl);
                    Glide.with(getContext()).load(MyGlideUrl.getInstance(newUrl))
                            .asBitmap()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.mipmap.bg_image_big)
                            .error(R.mipmap.bg_image_big)
                            .into(imageView);
                }
            });
            itemCollectStokeLayout.addView(view);
            XHLog.d("collectAdapter","imageItemLayout: 1111");
        }

        /**
         * 展示
         *
         * @param collect {@link Collect}
         */
        public void showImage(final Collect collect) {
            // Single-image mode: the frame is shown, and the strip is cleared and kept visible
            // because it is reused below as the handwriting layer.
            fragment.setVisibility(View.VISIBLE);
            itemCollectStokeLayout.removeAllViews();
            itemCollectStokeLayout.setVisibility(View.VISIBLE);
            String url = collect.getUrl();
            // Read now, so the handwriting drawn later uses the stroke text as it was when
            // showImage was called.
            final String stroke = collect.getStroke();
            com.xh.common.util.FileUtil.getBoxUrlImg(url, new BoxServer.Callback<String>() {
                @Override
                public void onError(int code, String msg, @Nullable String errData) {
                    XHLog.e("getBoxUrl","err:"+errData);
                    // A late answer for a row this holder no longer shows is dropped.
                    if (boundCollect != collect) {
                        return;
                    }
                    // The error data string is used as the address to load here, not a resolved
                    // url.
                    Glide.with(getContext()).load(MyGlideUrl.getInstance(errData))
                            .asBitmap()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.mipmap.bg_image_big)
                            .error(R.mipmap.bg_image_big)
                            .listener(new RequestListener<MyGlideUrl, Bitmap>() {
                                @Override
                                public boolean onException(Exception e, MyGlideUrl model, Target<Bitmap> target, boolean isFirstResource) {
                                    // Returning false lets Glide go on to show the error drawable.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Bitmap bitmap, MyGlideUrl mygLideUrl, Target<Bitmap> target, boolean b, boolean b1) {
                                    // The image view takes the dimension's width, and its height
                                    // is scaled by the bitmap's aspect ratio. Example: with maxW
                                    // 600 and a 1200x900 bitmap, h = 600*900/1200 = 450; integer
                                    // division truncates.
                                    int maxW = (int) getContext().getResources().getDimension(R.dimen.review_work_content_w);
                                    int baseW = bitmap.getWidth();
                                    int baseH = bitmap.getHeight();
                                    int w = maxW;
                                    int h = maxW * baseH / baseW;
                                    ViewGroup.LayoutParams params = itemCollectImageIv.getLayoutParams();
                                    params.width = w;
                                    params.height = h;
                                    itemCollectImageIv.setLayoutParams(params);

                                    // Cleared again here so the handwriting view ends up as the
                                    // strip's only child.
                                    itemCollectStokeLayout.removeAllViews();
                                    if (!StringUtil.stringIsNull(stroke)) {
                                        try {
                                            // Sized exactly like the image so that the restored
                                            // strokes line up over it; closeHandWrite is called
                                            // after restoreToImage.
                                            HandWritingView handWritingView = new HandWritingView(getContext(), w, h);
                                            itemCollectStokeLayout.addView(handWritingView, new FrameLayout.LayoutParams(w, h));
                                            handWritingView.restoreToImage(stroke);
                                            handWritingView.closeHandWrite();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // false lets Glide put the bitmap into itemCollectImageIv
                                    // itself.
                                    return false;
                                }
                            })
                            .into(itemCollectImageIv);
                }

                @Override
                public void onNext(@Nullable final String newUrl) {
                    XHLog.e("getBoxUrl","onNext:"+newUrl);
                    // The same stale-row check as in onError.
                    if (boundCollect != collect) {
                        return;
                    }
                    // Same as the onError load apart from using newUrl; a change to the sizing or
                    // stroke drawing has to be made in both listeners.
                    Glide.with(getContext()).load(MyGlideUrl.getInstance(newUrl))
                            .asBitmap()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.mipmap.bg_image_big)
                            .error(R.mipmap.bg_image_big)
                            .listener(new RequestListener<MyGlideUrl, Bitmap>() {
                                @Override
                                public boolean onException(Exception e, MyGlideUrl model, Target<Bitmap> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Bitmap bitmap, MyGlideUrl mygLideUrl, Target<Bitmap> target, boolean b, boolean b1) {
                                    int maxW = (int) getContext().getResources().getDimension(R.dimen.review_work_content_w);
                                    int baseW = bitmap.getWidth();
                                    int baseH = bitmap.getHeight();
                                    int w = maxW;
                                    int h = maxW * baseH / baseW;
                                    ViewGroup.LayoutParams params = itemCollectImageIv.getLayoutParams();
                                    params.width = w;
                                    params.height = h;
                                    itemCollectImageIv.setLayoutParams(params);

                                    itemCollectStokeLayout.removeAllViews();
                                    if (!StringUtil.stringIsNull(stroke)) {
                                        try {
                                            HandWritingView handWritingView = new HandWritingView(getContext(), w, h);
                                            itemCollectStokeLayout.addView(handWritingView, new FrameLayout.LayoutParams(w, h));
                                            handWritingView.restoreToImage(stroke);
                                            handWritingView.closeHandWrite();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    return false;
                                }
                            })
                            .into(itemCollectImageIv);

                }
            });

            }
    }
}
