/*
 * Searches classrooms by keyword and shows the results in a four-column grid. A keyword sent from
 * the IME or from the label goes to presenter.search, and the results come back through onSuccess
 * into the adapter. The label acts as "cancel" while the field is empty and as "search" once text
 * is typed. Deletion events clear the grid and rerun the last search. While the activity is
 * stopped, that work is queued in pendingList and then run in onStart. A SearchEvent with the
 * message "search" also reruns the last keyword.
 */
package xh.com.trunk.tabfour.ui.impl;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.Bind;

import com.xh.common.base.BaseActivity;
import com.xh.common.util.CommonUtil;
import com.xh.common.widget.ClearEditText;
import com.xh.common.widget.Emojo2InputFilter;
import com.xh.xhcore.common.util.XHKeyBoardUtil;
import com.lannenor.aarrepo.utils.ActivityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xh.com.trunk.R;
import xh.com.trunk.bean.ClassRoom;
import xh.com.trunk.bean.eventbus.ClassRoomDeletedEventBus;
import xh.com.trunk.bean.eventbus.SearchEvent;
import xh.com.trunk.course.review.adapter.SearchAdapter;
import xh.com.trunk.other.ui.impl.MainActivity;
import xh.com.trunk.tabfour.presenter.impl.SearchPresenter;
import xh.com.trunk.tabfour.ui.ISearchActivity;

/**
 * 搜索
 */
public class SearchActivity extends BaseActivity<ISearchActivity, SearchPresenter> implements ISearchActivity {


    private static final String TAG = "Search";
    @Bind(R.id.tv_search)
    TextView tvSearch;
    @Bind(R.id.search_et)
    ClearEditText editText;
    @Bind(R.id.recycler_search)
    RecyclerView recyclerSearch;
    /**
     * Sets the number of grid columns. The item decoration uses it too, to find the first and last
     * column of each row.
     */
    public static final int PER_HORIZOL_NUM = 4;//横向的个数
    public static final int THREE_LINE = 3;//竖向三行
    private SearchAdapter adapter;
    /**
     * After onSuccess this holds the presenter's list itself, not a copy.
     */
    private List<ClassRoom> data = new ArrayList<>();
    /**
     * Holds the last submitted keyword. It is null until the first search, and the refresh paths
     * pass it on unchanged.
     */
    String keyWord;
    /**
     * True between onStart and onStop. Deletion events that arrive while it is false are queued in
     * pendingList instead of touching the views.
     */
    boolean started = false;
    List<Callable<Object>> pendingList = new ArrayList<>();

    @Override
    public int getLayoutResId() {
        return R.layout.activity_search;
    }

    @Override
    public void initView() {
        XHKeyBoardUtil.openKeybord(editText, this);
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, PER_HORIZOL_NUM);
        recyclerSearch.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

                // Every item gets 5dp on each side. The first column loses its left gap and the
                // last its right. Example: position 4 gives 4 % 4 = 0, so left is 0, and position
                // 7 gives 7 % 4 = 3, so right is 0.
                int imgSize = (int) CommonUtil.dpToPx(SearchActivity.this, 5);
                int position = parent.getChildLayoutPosition(view);
                outRect.left = imgSize;
                outRect.right = imgSize;
                outRect.bottom = imgSize;//设置空间
                outRect.top = imgSize;
                if (position % PER_HORIZOL_NUM == 0) {
                    outRect.left = 0;
                }
                if (position % PER_HORIZOL_NUM == PER_HORIZOL_NUM - 1) {
                    outRect.right = 0;
                }
            }
        });
        recyclerSearch.setLayoutManager(mLayoutManager);
        adapter = new SearchAdapter(SearchActivity.this);
        recyclerSearch.setAdapter(adapter);
        // The click listener compares the label with R.string.cancel, so this text must match that
        // resource for the cancel branch to run.
        tvSearch.setText("取消");
        tvSearch.setOnClickListener(mOnClickListener);
        editText.addTextChangedListener(mAddTextChangedListener);
        editText.setHintTextColor(getResources().getColor(R.color.gray_bg));

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Both the IME search action and a hardware Enter key trigger a search. Returning
                // true consumes the key so it has no further effect.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    keyWord = editText.getText().toString().trim();
                    if (TextUtils.isEmpty(keyWord)) {
                        showToast(getResources().getString(R.string.key_no_null));
                    } else if (keyWord.equals(getResources().getString(R.string.cancel))) {
                        ActivityUtil.startActivity(SearchActivity.this, MainActivity.class);
                    } else {
                        //搜索
                        presenter.search(keyWord);
                    }
                    return true;
                }
                return false;
            }
        });

        // Emoji are filtered out and input is capped at 20 characters.
        editText.setFilters(new InputFilter[]{new Emojo2InputFilter(), new InputFilter.LengthFilter(20)});
    }

    @Override
    protected void onStart() {
        super.onStart();
        started = true;
        // Runs the deferred refreshes in arrival order. An exception is printed and does not stop
        // the rest. Several deletions while stopped queue several refreshes.
        for (Callable<Object> callable : pendingList) {
            try {
                callable.call();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Clearing the list afterwards makes each queued refresh run only once.
        pendingList.clear();
    }

    @Override
    protected void onStop() {
        started = false;
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteClassRoom(final ClassRoomDeletedEventBus event) {
        // Empties the grid before searching again, so a deleted classroom is not shown while the
        // new results load.
        if (started) {
            adapter.onFresh(new ArrayList<ClassRoom>());
            presenter.search(keyWord);
        } else {
            pendingList.add(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    adapter.onFresh(new ArrayList<ClassRoom>());
                    presenter.search(keyWord);
                    return null;
                }
            });
        }

    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The mode comes from the label, which the text watcher keeps in step with whether the
            // field is empty.
            if (tvSearch.getText().equals(getResources().getString(R.string.cancel))) {
                ActivityUtil.startActivity(SearchActivity.this, MainActivity.class);
                finish();
                XHKeyBoardUtil.closeKeybord(editText, SearchActivity.this);
            } else {
                // Typed text keeps the label on "search", so a tap searches for the trimmed text.
                // A field holding only spaces trims to empty and shows the toast instead.
                keyWord = editText.getText().toString().trim();
                if (TextUtils.isEmpty(keyWord)) {
                    showToast(getResources().getString(R.string.key_no_null));
                } else {
                    //搜索
                    presenter.search(keyWord);
                }
            }
        }
    };

    @Override
    protected void setWsState(boolean open) {

    }

    @Override
    protected void setBoxState(boolean open) {

    }

    private TextWatcher mAddTextChangedListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The check uses the raw text, so spaces alone count as text and switch the label to
            // "search".
            String currentText = editText.getText().toString();
            if (currentText.length() > 0) {
                tvSearch.setText(getResources().getString(R.string.search_text));
            } else {
                tvSearch.setText(getResources().getString(R.string.cancel));
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public SearchPresenter initPresenter() {
        return new SearchPresenter();
    }

    /**
     * 当成功获取数据时调用
     *
     * @param classRooms
     */
    @Override
    public void onSuccess(List<ClassRoom> classRooms) {
        // The label goes back to "cancel" after each result, even though the field still has text.
        // The next edit switches it to "search" again.
        tvSearch.setText(getResources().getString(R.string.cancel));
        // This empties the previous list and then points data at the presenter's list.
        data.clear();
        data = classRooms;
        // An empty result shows a toast but still refreshes the adapter so old results disappear.
        // The keyboard closes only when results are found, so the user can type again at once.
        if (data.size() == 0) {
            showToast(getResources().getString(R.string.no_classroom));
            adapter.onFresh(data);
        } else {
            XHKeyBoardUtil.closeKeybord(editText, SearchActivity.this);
            adapter.onFresh(data);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void searchMessenge(SearchEvent messageEvent) {
        if (messageEvent.getMessage() != null) {

            // Only the exact message "search" reruns the last keyword. A null message is ignored.
            if ("search".equals(messageEvent.getMessage())) {
                presenter.search(keyWord);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the keyboard on every pause, for example when another screen opens.
        XHKeyBoardUtil.closeKeybord(editText, this);
    }

}
