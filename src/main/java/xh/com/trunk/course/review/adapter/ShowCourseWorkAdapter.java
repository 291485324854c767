/*
 * Feeds a ListView with work items, each a BaseWorkView that builds and fills its own row view.
 * The constructor gives every item the activity view, fragment and presenter, and reads spacing
 * sizes from resources. getView records each position's view and parent in visibleItemBook. While
 * the fragment reports a fling, getView calls only updateFling. updateVisibleView later runs the
 * full getViewInit for the recorded positions in a range, then clears the record.
 */
package xh.com.trunk.course.review.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.xh.xhcore.common.util.XHLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xh.com.trunk.R;
import xh.com.trunk.course.review.presenter.impl.QuestionSubjectiveWorkListFragmentPresenter;
import xh.com.trunk.course.review.ui.ICourseReviewView;
import xh.com.trunk.course.review.ui.IQuestionSubjectiveWorkListFragment;
import xh.com.trunk.course.review.ui.impl.workview.list.BaseWorkView;
import xh.com.trunk.course.review.ui.impl.workview.list.WorkViewImage;
import xh.com.trunk.course.review.ui.impl.workview.list.WorkViewScrawlStroke;
import xh.com.trunk.course.review.ui.impl.workview.list.WorkViewText;

public class ShowCourseWorkAdapter extends BaseAdapter{
	Context context;
	private static final String TAG = "Adapter";

	List<BaseWorkView> workViewList = new ArrayList<>();
	/**
	 * Maps a position to {row view, parent}. getView fills it and updateVisibleView empties it.
	 */
	Map<Integer,View[]> visibleItemBook = new HashMap<>();
	ICourseReviewView activityView;
	IQuestionSubjectiveWorkListFragment fragment;
	QuestionSubjectiveWorkListFragmentPresenter presenter;

	private LayoutInflater inflater;
	private ImageView imageView;
	private TextView name;
	private ImageView delete;

	int dp6;
	int dp12;
	int dp2;
	int dp8;
	int dp24;
	int dpReviewWorkContentW;

	public ShowCourseWorkAdapter(Context context, List<BaseWorkView> workViewList, ICourseReviewView activityView
			, IQuestionSubjectiveWorkListFragment fragment, QuestionSubjectiveWorkListFragmentPresenter presenter) {
		this.context = context;
		this.activityView = activityView;
		this.fragment = fragment;
		this.presenter = presenter;
		this.workViewList = workViewList;



		for (BaseWorkView workView : workViewList) {
			workView.setActivityView(activityView);
			workView.setFragment(fragment);
			workView.setPresenter(presenter);
		}

		inflater = LayoutInflater.from(context);

		// The context is cast to Activity, so any other kind of Context throws ClassCastException
		// here.
		dp6 = (int) ((Activity)context).getResources().getDimension(R.dimen.dp_6);
		dp12 = (int) ((Activity)context).getResources().getDimension(R.dimen.dp_12);
		dp2 = (int) ((Activity)context).getResources().getDimension(R.dimen.dp_2);
		// Derived sizes: dp8 is dp_6 plus dp_2 and dp24 is twice dp_12, each taken after
		// truncation to int.
		dp8 = dp6 + dp2;
		dp24 = dp12 * 2;

		dpReviewWorkContentW = (int) context.getResources().getDimension(R.dimen.review_work_content_w);
	}

	/**
	 * Swaps in the new list by reference. Unlike the constructor, it does not give the new items
	 * the activity view, fragment and presenter.
	 */
	public void workUpdete(List<BaseWorkView> workViewList){
		this.workViewList = workViewList;

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return workViewList.size();
	}

	@Override
	public Object getItem(int position) {
		return workViewList.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		BaseWorkView workView = workViewList.get(position);

		view = workView.getView(view ,inflater);

		// Overwrites any earlier entry for this position with the view now shown there.
		visibleItemBook.put(position, new View[]{view, parent});

		// 快速滑动时只做轻量更新，其余情况绑定完整资源
		if (fragment.getScrollState() == AbsListView.OnScrollListener.SCROLL_STATE_FLING){
			workView.updateFling();
		}else{
			workView.getViewInit(workView,view , parent ,position);
		}

		return view;
	}

	/**
	 * start is inclusive and stop exclusive, and positions with no recorded view are skipped.
	 * Afterwards the whole record is cleared, including positions outside the range.
	 */
	public void updateVisibleView(int start, int stop) {
		for (int i = start; i < stop; i++) {
			View[] viewParent = visibleItemBook.get(i);
			if (viewParent != null) {
				BaseWorkView workView = workViewList.get(i);
				workView.getViewInit(workView,viewParent[0], (ViewGroup) viewParent[1],i);
			}
		}
		visibleItemBook.clear();
	}

	public void setActivityView(ICourseReviewView activityView) {
		// Updates only the adapter's field. Work views keep the activity view they were given
		// earlier.
		this.activityView = activityView;
	}

	public static final int VIEW_TYPE_DEFAULT = 0;
	public static final int VIEW_TYPE_IMAGE = 1;
	public static final int VIEW_TYPE_STROKE = 2;
	public static final int VIEW_TYPE_TEXT = 3;

	@Override
	public int getViewTypeCount() {
		// Must cover every value getItemViewType returns, 0 to 3, because ListView keeps one
		// recycle pool per type.
		return 4;
	}

	@Override
	public int getItemViewType(int position) {
		int view_type =  VIEW_TYPE_DEFAULT;

		BaseWorkView workView = workViewList.get(position);
		XHLog.d(TAG, "0060 workView.class="+String.valueOf(workView.getClass()));

		// Separate types make ListView hand each work view a recycled row of its own kind. Any
		// other subclass falls back to VIEW_TYPE_DEFAULT.
		if(workView instanceof WorkViewImage){
			view_type =  VIEW_TYPE_IMAGE;
			XHLog.d(TAG, "0060 view_type="+view_type);

		} else if(workView instanceof WorkViewScrawlStroke){
			view_type =  VIEW_TYPE_STROKE;
			XHLog.d(TAG, "0060 view_type="+view_type);

		} else if(workView instanceof WorkViewText){
			view_type =  VIEW_TYPE_TEXT;
			XHLog.d(TAG, "0060 view_type="+view_type);
		}else {

			XHLog.d(TAG,"0060 view_type="+view_type);
		}
		return view_type;
	}

}
