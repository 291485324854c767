/*
 * Shows student work boards in a recycler list, each row with the student's name, a show/hide
 * toggle, a delete button, and either a strip of images or one large image. onBindViewHolder fills
 * a reused WorkBoardHolder, which resolves each image reference through FileUtil.getBoxUrlImg and
 * then loads the returned string with Glide. Delete and show/hide clicks go to the presenter
 * passed to the constructor, which all rows share. For the single large image, the holder's
 * imageRequestId counter makes it ignore a lookup answer that arrives after a newer request on the
 * same holder.
 */
package xh.com.trunk.course.review.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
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
import com.xh.common.db.entity.WorkBoard;
import com.xh.common.glide.MyGlideUrl;
import com.xh.common.util.FileUtil;
import com.xh.xhcore.common.util.XHLog;
import com.zalnerex.service.box.BoxServer;
import com.lannenor.aarrepo.commons.base.adapter.BaseUltimateAdapter;
import com.lannenor.aarrepo.utils.StringUtil;
import com.lannenor.aarrepo.utils.helper.OnClickHelper;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import xh.com.trunk.R;
import xh.com.trunk.course.review.presenter.IWorkBoardPresenter;
import xh.com.trunk.course.review.presenter.impl.QuestionSubjectiveWorkListFragmentPresenter;

public class WorkBoardAdapter extends BaseUltimateAdapter<WorkBoard, WorkBoardAdapter.WorkBoardHolder> {
    private IWorkBoardPresenter presenter;

    QuestionSubjectiveWorkListFragmentPresenter presentera;

    /**
     * presenter receives every row click; a null value only fails once a delete or toggle is
     * clicked.
     */
    public WorkBoardAdapter(Context context, List<WorkBoard> workBoardList, IWorkBoardPresenter presenter) {
        super(context, workBoardList);
        this.presenter = presenter;
        presentera = new QuestionSubjectiveWorkListFragmentPresenter(getContext());
    }

    @Override
    public WorkBoardHolder getViewHolder(View view, boolean is_item) {
        return new WorkBoardHolder(view, is_item);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.list_item_work_board;
    }

    /**
     * Sets up the whole row on each call, because the holder may still show a previous board:
     * images first, then the name, the status styling and the listeners.
     */
    @Override
    public void onBindViewHolder(WorkBoardHolder holder, final WorkBoard workBoard, final int position) {
        // Version 1 boards keep a JSON array of image references in the URL, and each reference
        // gets its own image view; any other version passes the URL as one reference to the large
        // image.
        if (workBoard.getIVer() == 1) {
            try {
                // Images appended for an earlier board on this reused holder are removed before
                // the new ones are added.
                holder.workBoardContentIv.removeAllViews();
                // A null URL shows no images; the name, status and click listeners are still bound.
                if (workBoard.getUrl() == null) {
                    holder.workboardimg.setVisibility(View.GONE);
                } else {
                // For a URL of ["a","b"], two image views are added in array order; if the URL is
                // not a valid JSON array, the exception is only logged and no images are added.
                JSONArray array = new JSONArray(workBoard.getUrl());
                XHLog.d("collectAdapter.class", "onBindViewHolder: " + array.length());
                for (int i = 0; i < array.length(); i++) {
                    String json = array.getString(i);
                    holder.imageItemLayout(json);
                }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            holder.showImage(workBoard);
        }
        holder.itemWorkBoardNameTv.setText(StringUtil.parseString(workBoard.getStudentName()));//姓名
        // Status 0 shows the concealed-eye icon with a translucent name, and 1 the open-eye icon
        // with a white name. Any other value changes neither, so the row keeps the icon and colour
        // from its previous binding.
        final int status = workBoard.getStatus();
        switch (status) {
            case 0:
                holder.itemWorkBoardShowIv.setImageResource(R.drawable.btn_eye_conceal);
                holder.itemWorkBoardNameTv.setTextColor(getColor(R.color.white_trans));
                break;
            case 1:
                holder.itemWorkBoardShowIv.setImageResource(R.drawable.btn_eye_show);
                holder.itemWorkBoardNameTv.setTextColor(getColor(R.color.white));
                break;
            default:
                break;
        }
        // A new listener is set on each bind so that it captures this row's board and not one from
        // an earlier binding.
        OnClickHelper.setOnClickListener(holder.itemWorkBoardDeleteIv, new View.OnClickListener() {//删除
            @Override
            public void onClick(View v) {
                presenter.deleteWorkBoard(workBoard);
            }
        });
        // The toggle acts on the status captured at bind time: a hidden name (0) asks the
        // presenter to show it, a shown one (1) to hide it; the row itself only changes when it is
        // bound again.
        OnClickHelper.setOnClickListener(holder.itemWorkBoardShowIv, new View.OnClickListener() {//显隐
            @Override
            public void onClick(View v) {
                switch (status) {
                    case 0:
                        presenter.showUserName(workBoard.getStudentId());
                        break;
                    case 1:
                        presenter.hideUserName(workBoard.getStudentId());
                        break;
                    default:
                        break;
                }
            }
        });

        XHLog.d("TcpBaseReq", "onBindViewHolder: setPosition" + position);
    }

    /**
     * Every row reports header id 0, and no header view is created or bound.
     */
    @Override
    public long generateHeaderId(int i) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    /**
     * 稿纸
     */
    class WorkBoardHolder extends UltimateRecyclerviewViewHolder {

        @Bind(R.id.item_work_board_name_tv)
        TextView itemWorkBoardNameTv;//姓名
        @Bind(R.id.item_work_board_show_iv)
        ImageView itemWorkBoardShowIv;//显隐
        @Bind(R.id.item_work_board_delete_iv)
        ImageView itemWorkBoardDeleteIv;//删除
        @Bind(R.id.work_board_content_iv)
        LinearLayout workBoardContentIv;//图片父布局
        @Bind(R.id.work_board_img)
        ImageView workboardimg;//稿纸图片

        /**
         * Incremented by each showImage call; each request keeps its own number, so a callback
         * that arrives after a newer request on this holder is dropped.
         */
        private int imageRequestId;

        /**
         * Views are bound only for item rows; for other rows the fields stay null.
         */
        public WorkBoardHolder(View itemView, boolean is_item) {
            super(itemView);
            if (is_item) {
                ButterKnife.bind(this, itemView);
            }
        }

        /**
         * Switches the row to the multi-image layout and appends one inflated image view at once.
         * That view is loaded only when getBoxUrlImg calls back, on either the result or the error
         * path.
         */
        public void imageItemLayout(String imgUrl) {
            workboardimg.setVisibility(View.GONE);
            workBoardContentIv.setVisibility(View.VISIBLE);
            View view = View.inflate(getContext(), R.layout.item_image_board, null);
            final ImageView imageView = (ImageView) view.findViewById(R.id.image);

            FileUtil.getBoxUrlImg(imgUrl, new BoxServer.Callback<String>() {
                @Override
                public void onError(int errorCode, String errorMessage, @Nullable String result) {
                    // The error branch loads the result the same way as onNext, so a failed lookup
                    // still ends in a Glide request that falls back to the error drawable.
                    XHLog.e("getBoxUrl", "err:" + result);
                    Glide.with(getContext())
                            .load(MyGlideUrl.getInstance(result))
                            .asBitmap()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.mipmap.bg_image_big)
                            .error(R.mipmap.bg_image_big)
                            .into(imageView);
                }

                @Override
                public void onNext(@Nullable String result) {
                    XHLog.e("getBoxUrl", "onNext:" + result);
                    Glide.with(getContext())
                            .load(MyGlideUrl.getInstance(result))
                            .asBitmap()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.mipmap.bg_image_big)
                            .error(R.mipmap.bg_image_big)
                            .into(imageView);
                }
            });
            workBoardContentIv.addView(view);
        }

        public void showImage(WorkBoard board) {
            workboardimg.setVisibility(View.VISIBLE);
            workBoardContentIv.setVisibility(View.GONE);

            final String url = board.getUrl();
            // If board A and then board B are bound to the same holder, A's request is 1 and B's
            // is 2. When A's callback arrives last it sees 1 != 2 and returns, so B's image is not
            // overwritten.
            final int requestId = ++imageRequestId;
            FileUtil.getBoxUrlImg(url, new BoxServer.Callback<String>() {
                @Override
                public void onError(int errorCode, String errorMessage, @Nullable String result) {
                    XHLog.e("getBoxUrl", "err:" + result);
                    if (requestId != imageRequestId) {
                        return;
                    }
                    Glide.with(getContext())
                            .load(MyGlideUrl.getInstance(result))
                            .asBitmap()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.mipmap.bg_image_big)
                            .error(R.mipmap.bg_image_big)
                            .listener(new RequestListener<MyGlideUrl, Bitmap>() {
                                // Returning false from both methods keeps Glide's default
                                // handling: the bitmap, or on failure the error drawable, is set
                                // on the view.
                                @Override
                                public boolean onException(Exception e, MyGlideUrl model, Target<Bitmap> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Bitmap resource, MyGlideUrl model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    return false;
                                }
                            })
                            .into(workboardimg);
                }

                @Override
                public void onNext(@Nullable String result) {
                    XHLog.e("getBoxUrl", "onNext:" + result);
                    if (requestId != imageRequestId) {
                        return;
                    }
                    Glide.with(getContext())
                            .load(MyGlideUrl.getInstance(result))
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
                                public boolean onResourceReady(Bitmap resource, MyGlideUrl model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    return false;
                                }
                            })
                            .into(workboardimg);
                }
            });
        }
    }

}
