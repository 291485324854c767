/*
 * Shows a RecyclerView list of question labels, one row per string in the label list, and styles
 * each row from the Question at the same index. onBindViewHolder hands the position to the
 * holder's setData. setData sets the text, picks a text style from the question's active flag, and
 * paints the row white when it matches the presenter's current position, subject to the drag state
 * set by setMoveState. Clicks and long presses on a row are forwarded by position to the
 * registered listeners. setPresenter has to be called before rows bind, since setData reads the
 * presenter's position.
 */
package xh.com.trunk.course.review.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.xh.xhcore.common.util.XHLog;

import java.util.ArrayList;
import java.util.List;

import xh.com.trunk.R;
import xh.com.trunk.bean.Question;
import xh.com.trunk.course.review.presenter.impl.QuestionListFragmentPresenter;

public class QuestionAdapter extends RecyclerView.Adapter<QuestionAdapter.MainContentViewHolder> {
    Context context;
    private ItemTouchHelper itemTouchHelper;
    private OnItemClickListener mItemOnClickListener;// recyclerview item的监听事件
    List<Question> questionList = new ArrayList<Question>();
    List<String> mList;
    QuestionListFragmentPresenter presenter;
    private OnItemDeleteListener deleteListener;

    private static final String TAG = "QuestionAdapter";

    private OnRecyclerItemLongListener mOnLongChangeListener;

 /**
  * While true, the presenter's current row is highlighted; while false, the highlight is dropped
  * when the presenter's position equals form.
  */
 boolean  moveState= true;  //判断是不是拖动列表
    /**
     * Position paired with moveState and compared with presenter.getPosition() in setData.
     */
    int form;

    public QuestionAdapter(Context context, List<Question> questionList, List<String> list) {
        this.context = context;
        this.questionList = questionList;
        this.mList = list;
    }

    public void setPresenter(QuestionListFragmentPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Swaps the list without notifying, so the caller has to trigger a refresh for rows to pick it
     * up.
     */
    public void setQuestionList(List<Question> questionList) {
        this.questionList = questionList;
    }

    public void setMoveState(boolean moveState, int form) {  //判断是不是拖动列表
        this.moveState = moveState;
        this.form = form;
    }

    /**
     * Replaces only the question list, so the row count, which comes from mList, stays the same;
     * super.notifyDataSetChanged then rebinds the visible rows.
     */
    public void notifyDataSetChanged(List<Question> userInfos) {
        this.questionList = userInfos;
        super.notifyDataSetChanged();
    }

    public void setItemTouchHelper(ItemTouchHelper itemTouchHelper) {
        this.itemTouchHelper = itemTouchHelper;
    }

    @Override
    public QuestionAdapter.MainContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new QuestionAdapter.MainContentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_question, parent, false));
    }

    @Override
    public void onBindViewHolder(final MainContentViewHolder holder, final int position) {

        XHLog.d(TAG, "onBindViewHolder:____ " + position);
        holder.setData(position);
    }

    @Override
    public int getItemCount() {
        // Row count follows the label list, not questionList; a null label list yields an empty
        // list.
        return mList == null ? 0 : mList.size();

    }

    class MainContentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnTouchListener,
            View.OnLongClickListener {
        private ImageView mIvTouch;
        TextView text;

        public MainContentViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);

            text = (TextView) itemView.findViewById(R.id.questOrder);
        }

        public void setData(final int position) {
            // The size checks let the two lists differ in length: a row past the end of either
            // list skips that part of the binding.
            if (null != mList && mList.size() > position) {
                text.setText(mList.get(position));
            }

            int text_style;
            if (null != questionList && questionList.size() > position) {

                if (questionList.get(position).getIfActiveQuest()) {
                    text_style = R.style.RequestBarTextSubjective;
                } else {
                    text_style = R.style.RequestBarTextObjective;
                }
                text.setTextAppearance(context, text_style);
                text.setBackgroundColor(context.getResources().getColor(R.color.black_blue));
            }
            // Example: after setMoveState(false, 2), a presenter position of 2 leaves every row
            // unhighlighted, while a position of 3 paints row 3 white.
            if(moveState||presenter.getPosition()!=form) {
                if (presenter.getPosition() == position) {
                    text.setBackgroundColor(context.getResources().getColor(android.R.color.white));
                }
            }
        }

        @Override
        public void onClick(View view) {
            // There is no null check here, so setOnItemClickListener must be called before the
            // first tap.
            mItemOnClickListener.onItemClick(view, getPosition());
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (view == mIvTouch) {
                itemTouchHelper.startDrag(this);
            }
            return false;
        }

        @Override
        public boolean onLongClick(View v) {
            if (null != mOnLongChangeListener) {
                mOnLongChangeListener.onItemLongChange(v, getPosition());
            }
            // Returning true consumes the long press, so no click fires after it.
            return true;
        }
    }

    /**
     * 设置 recyclerview item的监听事件
     *
     * @param onItemClickListener
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mItemOnClickListener = onItemClickListener;
    }

    /**
     * 点击事件回调
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * 删除操作
     */
    public interface OnItemDeleteListener {
        void onItemDeleteClick(View view, int position);
    }

    /**
     * 长按事件
     */
    public interface OnRecyclerItemLongListener {
        void onItemLongChange(View view, int position);
    }
}
