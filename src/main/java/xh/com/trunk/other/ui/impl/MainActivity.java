/*
 * Shows the stored groups and courses at once, then keeps them in step with the service. initView
 * wires the grid, tiles, scrolling and buttons, reads the database through getHeadClass and starts
 * a fetch through refresh. The presenter calls back into getHeadClass, loadMore and complete, so
 * page and loading are shared between the listeners here and those callbacks. EventBus events, and
 * screens returning with the adapter's request code, lead to the same reread or refresh.
 */
package xh.com.trunk.other.ui.impl;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.xh.common.base.BaseActivity;
import com.xh.common.base.XhApplication;
import com.xh.common.db.DbUtil;
import com.xh.common.eventbus.OnlineListEvent;
import com.xh.common.util.BaseNoDoubleClickListener;
import com.xh.common.util.WsUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xh.com.trunk.R;
import xh.com.trunk.bean.ClassRoom;
import xh.com.trunk.bean.StuGroup;
import xh.com.trunk.bean.eventbus.FilterRefreshEvent;
import xh.com.trunk.bean.eventbus.MessageEvent;
import xh.com.trunk.bean.eventbus.PptEvent;
import xh.com.trunk.bean.ws.WsBaseContent;
import xh.com.trunk.course.review.adapter.RecycleViewAdapter;
import xh.com.trunk.course.review.ui.impl.IntegralRankActivity;
import xh.com.trunk.other.presenter.impl.MainPresenter;
import xh.com.trunk.other.ui.IMainView;
import xh.com.trunk.tabfour.ui.impl.PersonalInfoActivity;
import xh.com.trunk.tabfour.ui.impl.SearchActivity;
import xh.com.trunk.tabone.ui.impl.ObjectManagementActivity;

/**
 * The teacher's course list, opened by SplashActivityActivity: the class-group filter tiles, the
 * add tile and the course cards, refreshed from the service through MainPresenter into the
 * database and shown from there, a page more when the list is scrolled to its end.
 */
public class MainActivity extends BaseActivity<IMainView, MainPresenter> implements IMainView {
    /** The tiles and cards share a row of this many cells: 4 tiles or 5 cards a row. */
    private static final int SPAN_CELLS = RecycleViewAdapter.FILTER_SPAN_SIZE * RecycleViewAdapter.DATA_SPAN_SIZE;
    private RecycleViewAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Refilled in place by getHeadClass and never replaced, so it stays the instance handed to the
     * adapter.
     */
    private final List<StuGroup> groups = new ArrayList<>();
    /**
     * Holds FILTER_ALL or the chosen group's id as text.
     */
    private String filter = MainPresenter.FILTER_ALL;
    /**
     * The last page shown; refresh resets it to 1 and only loadMore raises it.
     */
    private int page = 1;
    /**
     * True from the start of a fetch until complete(), which stops the scroll listener from asking
     * again while a fetch runs.
     */
    private boolean loading;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    public MainPresenter initPresenter() {
        return new MainPresenter(this);
    }

    @Override
    public void initView() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.main_refresh);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.main_course_list);
        adapter = new RecycleViewAdapter(this, new ArrayList<ClassRoom>(), groups);
        final GridLayoutManager layoutManager = new GridLayoutManager(this, SPAN_CELLS);
        // Every row has SPAN_CELLS cells. With the 4 tiles or 5 cards a row named on SPAN_CELLS,
        // that is 20 cells: a tile takes 20 / 4 = 5 and every other item type takes 20 / 5 = 4.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getItemViewType(position) == RecycleViewAdapter.ITEM_TYPE_FILTER
                        ? SPAN_CELLS / RecycleViewAdapter.FILTER_SPAN_SIZE : SPAN_CELLS / RecycleViewAdapter.DATA_SPAN_SIZE;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setFilterClickListener(new RecycleViewAdapter.FilterClickListener() {
            @Override
            public void myFilterClickListener(int groupId) {
                String chosen = String.valueOf(groupId);
                // Tapping the chosen tile again clears the filter: with "7" set, tapping group 7
                // gives FILTER_ALL and tapping group 8 gives "8".
                filter = filter.equals(chosen) ? MainPresenter.FILTER_ALL : chosen;
                presenter.setStuckOnCategory(!MainPresenter.FILTER_ALL.equals(filter));
                refresh();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Fires only on a downward scroll, with no fetch running, once the last item is in
                // view.
                if (dy > 0 && !loading && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    loading = true;
                    // Asks for the next page without raising page, which loadMore does; the count
                    // leaves out the data list's first entry, just as loadMore does.
                    presenter.obtainClassRoom(false, page + 1, adapter.getDataList().size() - 1, 1, filter);
                }
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        findViewById(R.id.main_groups).setOnClickListener(open(ObjectManagementActivity.class));
        findViewById(R.id.main_rank).setOnClickListener(open(IntegralRankActivity.class));
        findViewById(R.id.main_personal).setOnClickListener(open(PersonalInfoActivity.class));
        findViewById(R.id.main_search).setOnClickListener(open(SearchActivity.class));
        // the channel to the students: the online list goes to the screen-share screen
        WsUtil.WsCallback students = new WsUtil.WsCallback() {
            @Override
            public void onMessage(WsBaseContent wsBaseContent) {
            }

            @Override
            public void onLine(long userId) {
            }

            @Override
            public void onLineList(String userIds) {
                OnlineListEvent event = new OnlineListEvent();
                event.setStuListJson(userIds);
                EventBus.getDefault().post(event);
            }
        };
        WsUtil.getInstance().connect(students);
        if (XhApplication.isBoxAble) { // the school's classroom box answered: its channel serves the in-school courses
            // Both channels share one callback, so an online list from either one is posted the
            // same way.
            WsUtil.getInstance().connectBox(students);
        }
        presenter.closeOldSame();
        // The stored rows fill the screen before the fetch started by refresh answers.
        getHeadClass();
        refresh();
    }

    private View.OnClickListener open(final Class<?> screen) {
        return new BaseNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                startActivity(new Intent(MainActivity.this, screen));
            }
        };
    }

    private void refresh() {
        // Paging restarts on every refresh, whether it comes from a pull, a tile, an event or a
        // returned screen.
        page = 1;
        loading = true;
        refreshLayout.setRefreshing(true);
        presenter.obtainClassRoom(true, page, 0, 0, filter);
    }

    /**
     * The groups and the first page of courses, as the database holds them now.
     */
    @Override
    public void getHeadClass() {
        groups.clear();
        groups.addAll(DbUtil.getStuGroupService().queryBuilder().list());
        adapter.refresh(presenter.getClassRoom(filter));
    }

    /**
     * The classes changed (the sync, or a class added, renamed or deleted): the tiles are read again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFilterRefresh(FilterRefreshEvent event) {
        getHeadClass();
    }

    /**
     * A course was created or edited (EditClassRoomActivity): the list is fetched again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCourseSaved(MessageEvent event) {
        if ("Success".equals(event.getMessage()) || "AlterSuccess".equals(event.getMessage())) {
            refresh();
        }
    }

    /**
     * A course's PPT has a new address (the TCP push 32888): the list is fetched again, which
     * takes the new address and drops the file downloaded from the old one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPptUpdated(PptEvent event) {
        refresh();
    }

    /**
     * The next page from the database, after the oldest course shown.
     */
    @Override
    public void loadMore() {
        // Copies the list without the data list's first entry, so the adapter's own list stays as
        // it is until refresh. It needs that first entry to exist, because subList(1, 0) throws on
        // an empty list.
        List<ClassRoom> shown = new ArrayList<>(adapter.getDataList().subList(1, adapter.getDataList().size()));
        List<ClassRoom> more = presenter.getLoadClassRoomByUpdateTime(presenter.getOldestUpdateTime(shown), page + 1, filter);
        for (ClassRoom classRoom : more) {
            // Duplicates are skipped by course id: with c1 and c2 shown and c2 and c3 read, only
            // c3 is added.
            if (!containsCourse(shown, classRoom.getCourseId())) {
                shown.add(classRoom);
            }
        }
        // Page rises only when something was added. For example, 10 shown plus 3 new gives 13 >
        // 10, so page goes from 1 to 2; with nothing new, the next scroll asks for the same page
        // again.
        if (shown.size() > adapter.getDataList().size() - 1) {
            page++;
        }
        adapter.refresh(shown);
    }

    private static boolean containsCourse(List<ClassRoom> list, String courseId) {
        for (ClassRoom classRoom : list) {
            // A null id never matches, so courses without an id are always added.
            if (courseId != null && courseId.equals(classRoom.getCourseId())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void complete() {
        // Ends a refresh and a next-page fetch alike.
        loading = false;
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void clickExist() {
        closeAllActivity();
    }

    @Override
    public void onBackPressed() {
        // Back does not finish this screen here; it is handed to the presenter.
        presenter.doublePressedClickExist();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RecycleViewAdapter.START_ACTI) {
            // Rereads whatever the result, so changes made in the opened screen show at once.
            getHeadClass();
            if (resultCode == RESULT_OK) { // the course was copied or deleted: fetched again, as the pull does
                refresh();
            }
        }
    }

    @Override
    protected void setWsState(boolean open) {
    }

    @Override
    protected void setBoxState(boolean open) {
    }
}
