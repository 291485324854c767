/*
 * Opens the search screen from the course list and exercises its input handling and matching. It
 * covers an empty search, a title filtered as it is typed, a partial title, a course number, and
 * opening a result. Both the keyboard search action and the search button start a search. titles
 * lays the result list out before reading it, since a RecyclerView creates rows only during
 * layout.
 */
package xh.com.trunk.tabfour.ui.impl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import xh.com.trunk.AppHost;
import xh.com.trunk.R;
import xh.com.trunk.ScreenAudit;
import xh.com.trunk.course.review.ui.impl.CourseReviewActivity;
import xh.com.trunk.other.ui.impl.MainActivity;

/** Searching the courses from the course list: by title or number, the input filters, a result opening the course. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class SearchActivityTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void searchFindsByTitleOrNumberAndOpensTheCourse() throws Exception {
        MainActivity main = AppHost.enterMain();
        if (main == null) {
            return; // inside the device-control hours
        }
        main.findViewById(R.id.main_search).performClick();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        EditText input = (EditText) search.findViewById(R.id.search_et);
        TextView button = (TextView) search.findViewById(R.id.tv_search);

        // With the box empty, the keyboard search action only shows the key_no_null toast.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(search.getString(R.string.key_no_null), ShadowToast.getTextOfLatestToast());

        // The input drops the emoji's surrogate pair and keeps the first twenty characters.
        // "Fractions" is 9, " and" brings it to 13, " a" to 15 and " titl" to 20.
        input.setText("Frac\uD83D\uDE00tions and a title far too long");
        assertEquals("Fractions and a titl", input.getText().toString());
        // "rac" appears inside "Fractions" only, so the substring match yields that single row.
        input.setText("rac");
        button.performClick();
        RecyclerView results = (RecyclerView) search.findViewById(R.id.recycler_search);
        assertEquals(Collections.singletonList("Fractions"), titles(results));

        // A course number also matches, here the course whose id is 50020002.
        input.setText("50020002");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(Collections.singletonList("Decimals"), titles(results));
        ScreenAudit.assertUsable(results);

        // Tapping a row starts CourseReviewActivity with the course id in the classid extra.
        results.getChildAt(0).performClick();
        Intent open = shadowOf(search).getNextStartedActivity();
        assertEquals(CourseReviewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("50020002", open.getStringExtra("classid"));
    }

    /**
     * Only attached rows are read, so a result list taller than 800 pixels would be cut short.
     */
    private static List<String> titles(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1280, 800);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.classroom_tv)).getText().toString());
        }
        return titles;
    }
}
