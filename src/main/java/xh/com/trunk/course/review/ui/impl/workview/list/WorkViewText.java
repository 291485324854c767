/*
 * Shows one text-type student work in the review list and handles grading on it. getView fills the
 * item header and clears the inited flag, so the next getViewInit call rebuilds the item. That
 * call sizes a handwriting overlay to the first page, restores its saved correction and downloads
 * the text. Edits made with a stylus, the eraser or a geometry shape enable the send button.
 * uploadWorkImage crops a bitmap of the frame's first child and uploads it. bindViewHolder renders
 * a square thumbnail of text plus strokes, and a tap on it saves strokes and opens the review
 * screen.
 */
package xh.com.trunk.course.review.ui.impl.workview.list;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xh.common.base.XhApplication;
import com.xh.common.db.DbUtil;
import com.xh.common.util.AbstractChainCallBack;
import com.xh.common.util.BaseNoDoubleClickListener;
import com.xh.common.util.CacheUtil;
import com.xh.common.util.CommonUtil;
import com.xh.common.util.FileUtil;
import com.xh.common.widget.DrawView;
import com.xh.xhcore.common.util.XHActivityUtil;
import com.xh.xhcore.common.util.XHLog;
import com.xh.xhcore.common.util.XHSPUtil;
import com.zalnerex.greendao.HomeworkShowDao;
import com.pelnotor.xh_handwriting.HandWritingView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import xh.com.trunk.R;
import xh.com.trunk.bean.HomeworkShow;
import xh.com.trunk.bean.Work;
import xh.com.trunk.bean.WorkPage;
import xh.com.trunk.course.review.CallBack;
import xh.com.trunk.course.review.FileFromWhereCallback;
import xh.com.trunk.course.review.adapter.ShowCourseWorkThumbnailAdapter;
import xh.com.trunk.course.review.ui.impl.WorkSubjectiveReviewActivity;

public class WorkViewText extends BaseWorkView {
	/**
	 * Matched against getActionMasked() in the stylus listener; when it matches and the
	 * handwriting view reports changed strokes, the send button is enabled.
	 */
	public static final int HANDWRITING_ERASER = 0xd4;
	/**
	 * The garbage collector may clear this under memory pressure, in which case bindViewHolder
	 * downloads the content and renders the thumbnail again.
	 */
	SoftReference<Bitmap> thumbnail;
	/**
	 * Grid cell width in pixels; the thumbnail side is this minus twice the padding, for example
	 * 200 - 2*10 = 180.
	 */
	int widthSpecify = (int) context.getResources().getDimension(R.dimen.review_grid_width);
	int paddding = (int) context.getResources().getDimension(R.dimen.review_grid_padding);
	/**
	 * Pen-cursor overlay that is fed stylus events while the handwriting view is not in rubber
	 * mode.
	 */
	private DrawView firstDrawview;

	public WorkViewText(Work work, Context context) {
		super(work, context);
	}

	@Override
	public View getView(View contentView, LayoutInflater inflater) {
		setViewInited(false);
		if (contentView == null) {
			// A recycled row is reused as is; only a null row is inflated.
			contentView = inflater.inflate(R.layout.list_item_course_work_text, null);
		}
		
		TextView collectStudNameTv = (TextView) contentView.findViewById(R.id.collect_stud_name_tv );
		TextView btnIntegral= (TextView) contentView.findViewById(R.id.btn_integral);
		TextView workText = (TextView) contentView.findViewById(R.id.work_text);
		TextView collectCommitTimes = (TextView) contentView.findViewById(R.id.collect_commit_times);
		// Renders the commit count in parentheses, for example "(3次)".
		collectCommitTimes.setText("(" + work.getCommitCount() + "次)");
		collectStudNameTv.setText(work.getStudentName());
		btnIntegral.setText(work.getCanAddScore()?"0":"2");

		if (workText != null) {
			// The first HomeworkShow record for the current question decides whether the student
			// name is shown; with no record the name stays visible.
			List<HomeworkShow> homeworkShowList = DbUtil.getHomeworkShowFunction().queryBuilder()
					.where(HomeworkShowDao.Properties.QuestionId.eq(presenter.getQuestion().getQuestionId())).list();
			if (homeworkShowList.size()>0) {
				HomeworkShow homeworkShow = homeworkShowList.get(0);
				collectStudNameTv.setVisibility(homeworkShow.getIsShow() ? View.VISIBLE : View.GONE);
			}else {
				collectStudNameTv.setVisibility(View.VISIBLE);
			}
		}
		return contentView;
	}

	@Override
	public void getViewInit(final BaseWorkView workView, final View contentView, final ViewGroup parent, final int position) {

		if (!workView.isViewInited()) {
			workView.setViewInited(true);
			List<WorkPage> workPageList = work.getPageList();
			// Assumes the work has at least one page; an empty page list throws here.
			final WorkPage workPage = workPageList.get(0);
			final int viewW = workPage.getWidth();
			final int viewH = workPage.getHeight();

			final FrameLayout workFrame = (FrameLayout) contentView.findViewById(R.id.work_frame);
			TextView btnRework = (TextView) contentView.findViewById(R.id.btn_rework);
			final TextView btnSend = (TextView) contentView.findViewById(R.id.btn_send);
			final HandWritingView workTextHandwritingCorrect = (HandWritingView) contentView
					.findViewById(R.id.work_text_handwriting_correct);

			firstDrawview = (DrawView) contentView.findViewById(R.id.text_drawview);
			// Both overlays take the page's own pixel size so restored strokes line up with the
			// coordinates they were saved in.
			workTextHandwritingCorrect.setLayoutParams(new FrameLayout.LayoutParams(viewW, viewH));
			firstDrawview.setLayoutParams(new FrameLayout.LayoutParams(viewW, viewH));

			// The PEN_SHOW preference chooses between the pen cursor image and no cursor.
			if (XHSPUtil.getBoolean(PEN_SHOW)) {
				firstDrawview.setDrawBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.mypen));
			} else {
				firstDrawview.setDrawBitmap(null);
			}

			// The workView's list is cleared first, and the new overlay is then added to
			// handWritingViewList below.
			workView.getHandWritingViewList().clear();
			getViewInitBtnSend(btnSend);
			getViewInitRework(btnRework);
			workView.setWorkW(viewW);
			workView.setWorkH(viewH);
			handWritingViewList.add(workTextHandwritingCorrect);

			fragment.setPenStyle(workTextHandwritingCorrect);

			// A height of 0 means the view has not been laid out yet, so restoring is posted to
			// run after the layout pass.
			if (workTextHandwritingCorrect.getHeight() == 0) {
				workTextHandwritingCorrect.post(new Runnable() {
					@Override
					public void run() {
						workTextHandwritingCorrect.restoreToImage(workPage.getCorrection());
					}
				});
			} else {
				workTextHandwritingCorrect.restoreToImage(workPage.getCorrection());
			}

			// 笔迹有变化时启用发送按钮
			workTextHandwritingCorrect.setOnTouchListener(new View.OnTouchListener() {
				// Snapshot of the strokes taken at ACTION_DOWN and compared at ACTION_UP; it is
				// reset to null after each comparison.
				String originStroke;
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Only stylus input is inspected; finger touches pass through with no effect
					// on the send button.
					if (event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS) {
						if (!workTextHandwritingCorrect.isRubber()) {
							firstDrawview.setTouchEvent(event);
						}

						if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
							originStroke = workTextHandwritingCorrect.getStrokes();
						}

						if (event.getActionMasked() == MotionEvent.ACTION_UP) {
							String newStroke = workTextHandwritingCorrect.getStrokes();
							// A change is a non-null result that differs from the snapshot, or
							// strokes that went from non-null to null; null to null counts as no
							// change.
							if ((newStroke != null && !newStroke.equals(originStroke)) || (newStroke == null && originStroke != null)) {
								// The button is enabled only on its first transition, so
								// initSendCorrection runs once per enable and not on every stroke.
								if (!btnSend.isEnabled()) {
									btnSend.setEnabled(true);
									btnSend.setTextColor(btnSend.getContext().getResources().getColor(R.color.title_black));
									btnSend.setBackgroundResource(R.drawable.iv_name_back);
									btnSend.setText(context.getResources().getString(R.string.work_btn_send));
									initSendCorrection(contentView, position);
								}
							}
							originStroke = null;
						}

						if (workTextHandwritingCorrect.isStrokeChange() && event.getActionMasked() == HANDWRITING_ERASER) {
							if (!btnSend.isEnabled()) {
								btnSend.setEnabled(true);
								btnSend.setTextColor(btnSend.getContext().getResources().getColor(R.color.title_black));
								btnSend.setBackgroundResource(R.drawable.iv_name_back);
								btnSend.setText(context.getResources().getString(R.string.work_btn_send));
								initSendCorrection(contentView, position);
							}
							originStroke = null;
						}
					}
					// Returning false lets the handwriting view still receive and draw the event.
					return false;
				}
			});

			workTextHandwritingCorrect.setGeometryViewListener(new HandWritingView.IGeometryViewListener() {
				@Override
				public void onCancelGeometry(HandWritingView handWritingView) {
					// 撤销几何
				}

				@Override
				public void onSaveGeometry(HandWritingView handWritingView) {
					// Saving a geometry shape counts as an edit in the same way as a stroke.
					if (!btnSend.isEnabled()) {
						btnSend.setEnabled(true);
						btnSend.setTextColor(btnSend.getContext().getResources().getColor(R.color.title_black));
						btnSend.setBackgroundResource(R.drawable.iv_name_back);
						btnSend.setText(context.getResources().getString(R.string.work_btn_send));
						initSendCorrection(contentView, position);
					}
				}
			});

			TextView singleWork = null;
			// On devices without a pen, the single_work button is shown and becomes the tap
			// target; otherwise the whole work frame takes the tap.
			if (CommonUtil.isDeviceWithoutPen()) {
				singleWork = (TextView) contentView.findViewById(R.id.single_work);
				singleWork.setVisibility(View.VISIBLE);
			}

			// The frame's first child is cast to TextView and receives the downloaded text.
			final TextView content = (TextView) workFrame.getChildAt(0);

			// Favorite, board, send and score controls are wired only after the content arrives;
			// on failure the user sees a toast and these stay unwired.
			CacheUtil.download(workPage.getContent(), new AbstractChainCallBack(CacheUtil.ALWAYSUPDATE) {
				@Override
				public void success(Object data) {
					setLoadFail(false);
					content.setText((String) data);

					initAddFavorite(contentView, workFrame);
					initAddBoard(contentView, workFrame);
					initSendCorrection(contentView, position);
					initInteGral(contentView);
				}

				@Override
				public void fail(String title, int code, String msg) {
					XHLog.d("textView", "fail: " + code + "   msg" + msg);
					Toast.makeText(XhApplication.getXHApplication(), msg, Toast.LENGTH_LONG).show();
				}
			});

			// Rework, favorite and board state are set at once, whether or not the download has
			// finished.
			initReWork(contentView, position);

			updateFavoriteState(contentView);
			updateBoardState(contentView);

			if (CommonUtil.isDeviceWithoutPen()) {
				initSingleWork(singleWork, position);
			} else {
				initSingleWork(workFrame, position);
			}
		}
	}

	@Override
	public void initSingleWork(View singleWork, final int position) {
		// BaseNoDoubleClickListener filters repeated taps so the single-work view is not opened
		// twice.
		singleWork.setOnClickListener(new BaseNoDoubleClickListener() {
			@Override
			protected void onNoDoubleClick(View view) {
				singleWorkClick(position);
			}
		});
	}

	@Override
	public void cleanMemory() {
	}

	@Override
	public void uploadWorkImage(View cacheView, final CallBack callBack) {
		// The crop is bounded by whatever part of the child lies inside the rendered bitmap, for
		// example a bitmap 800 wide with the child at left 100 and width 750 gives w = min(750,
		// 700) = 700.
		Bitmap cacheBitmap = createBitmapFromView(cacheView);
		View workView = ((ViewGroup) cacheView).getChildAt(0);
		Bitmap correctionBitmap = null;
		try {
			int realW = cacheBitmap.getWidth() - workView.getLeft();
			int w = realW > workView.getWidth() ? workView.getWidth() : realW;
			int realH = cacheBitmap.getHeight() - workView.getTop();
			// The height is clamped the same way, to what remains below the child's top.
			int h = realH > workView.getHeight() ? workView.getHeight() : realH;
			correctionBitmap = Bitmap.createBitmap(cacheBitmap, workView.getLeft(), workView.getTop(), w, h);
		} catch (IllegalArgumentException illegalArgumentException) {
			callBack.fail("", 1, context.getResources().getString(R.string.MSG_IMAGE_LOADING_CLICK));
			return;
		}

		new FileUtil.Uploader().withCallback(new FileFromWhereCallback() {
			@Override
			public void success(Object data, String fromWhere) {
				// The uploader's result is cast to String and passed back as a one-element list.
				String correction = (String) data;
				List<String> correctionUrlList = new ArrayList<>();
				correctionUrlList.add(correction);
				callBack.success(correctionUrlList);
			}

			@Override
			public void fail(String title, int code, String msg) {
				callBack.fail(title, code, msg);
			}
		}).upload(correctionBitmap);
	}

	@Override
	public void bindViewHolder(final ShowCourseWorkThumbnailAdapter.ViewHolder holder, final int position) {
		final WorkPage page = work.getPageList().get(0);
		// Marks the holder as showing this work, so a late thumbnail for an earlier bind is dropped.
		holder.getStrokeImage().setTag(R.id.work_image, this);

		// A thumbnail still held by the soft reference is shown straight away without downloading.
		if (thumbnail == null || thumbnail.get() == null) {
			CacheUtil.download(page.getContent(), new AbstractChainCallBack(CacheUtil.ALWAYSUPDATE) {
				@Override
				public void success(Object data) {

					thumbnail = null;
					// With a multiplier of 1 this equals the grid width; viewW is the square side
					// after removing padding on both sides.
					int w = 1 * widthSpecify;

					int viewW = w - paddding * 2;
					FrameLayout layout = (FrameLayout) holder.itemView;

					int handWritingW = page.getWidth();
					int hangWritingH = page.getHeight();
					// A page with no positive size gets no thumbnail, and the image view keeps
					// whatever it showed before.
					if (handWritingW <= 0 || hangWritingH <= 0) return;
					// The correction is rendered by briefly attaching a HandWritingView to the
					// row, reading its bitmap, then removing it.
					HandWritingView handWritingView = new HandWritingView(context, handWritingW, hangWritingH);
					layout.addView(handWritingView, new FrameLayout.LayoutParams(handWritingW, hangWritingH));
					handWritingView.restoreToImage(page.getCorrection());

					Bitmap bitmapCorrection =  handWritingView.getBitmap();

					layout.removeView(handWritingView);
					// This local bitmap shadows the field, which is why the field is reached
					// through WorkViewText.this below.
					Bitmap thumbnail = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.RGB_565);
					Canvas canvas = new Canvas(thumbnail);
					TextPaint textPaint = new TextPaint();
					textPaint.setColor(context.getResources().getColor(R.color.whiteSolid));
					canvas.drawRect(0,0, page.getWidth(), page.getHeight(), textPaint);

					//文字部分
					textPaint.setAntiAlias(true);
					textPaint.setTextSize(20);
					textPaint.setColor(context.getResources().getColor(R.color.black));
					// Text wraps to the stroke bitmap width minus 8, and translate(6, 20) shifts
					// both the strokes and the text.
					StaticLayout sl = new StaticLayout((String) data, textPaint, bitmapCorrection.getWidth() - 8, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
					canvas.translate(6, 20);
					canvas.drawBitmap(bitmapCorrection, 0,0 , textPaint);
					sl.draw(canvas);

					// Center crop to a square, for example a 1200x800 page gives left 200, top 0
					// and a side of 800.
					int left = 0;
					int top = 0;
					if (page.getWidth() > page.getHeight()) {
						left = (page.getWidth() - page.getHeight()) / 2;
					}
					if (page.getHeight() > page.getWidth()) {
						top = (page.getHeight() - page.getWidth()) / 2;
					}
					int squareLength = Math.min(page.getWidth(), page.getHeight());
					Bitmap bitmapSquare = Bitmap.createBitmap(thumbnail, left, top, squareLength, squareLength);

					WorkViewText.this.thumbnail = new SoftReference<Bitmap>(Bitmap.createScaledBitmap(bitmapSquare, viewW, viewW, false));
					// The tag set at the start is checked again so a row rebound to another work
					// is not overwritten.
					if (holder.getStrokeImage().getTag(R.id.work_image) == WorkViewText.this) {
						holder.getStrokeImage().setImageBitmap(WorkViewText.this.thumbnail.get());
					}
				}

				@Override
				public void fail(String title, int code, String msg) {
					Toast.makeText(XhApplication.getXHApplication(), msg, Toast.LENGTH_LONG).show();
				}
			});
		} else {
			holder.getStrokeImage().setImageBitmap(thumbnail.get());
		}

		holder.getStrokeImage().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Strokes are saved first, and the review activity opens only if saving succeeds.
				presenter.saveStroke(new CallBack() {
					@Override
					public void success(Object data) {
						fragment.saveUIState();

						Intent i = new Intent();
						i.putExtra("q", activityView.getPresenter().getQuestion()); // 当前作业的数据
						i.putExtra("KEY_WORK_POSITION", position);
						i.putExtra("WORK_ID", work.getId());
						i.putExtra("KEY_FILTER", presenter.getQuestion().getMenuInfo().getFilterValue());
						i.putExtra("CLASSID", activityView.getPresenter().getClassId());
						XHActivityUtil.startActivity(activityView.getContext(), WorkSubjectiveReviewActivity.class, i);
					}

					@Override
					public void fail(String title, int code, String msg) {
						Toast.makeText(XhApplication.getXHApplication(), msg, Toast.LENGTH_LONG).show();
					}
				});
			}
		});

	}

	@Override
	public void updateFling() {

	}
}
