/*
 * Shows the bitmaps held in the static bitmapList as swipeable pages with one dot per page,
 * highlighting the dot of the current page. A caller fills bitmapList and may pass a start index
 * under KEY_POSITION before the screen opens. initView reads both once, sets up ImageAdapter over
 * that same list and builds the dots. The cancel button clears the list after a 500 ms delay and
 * closes the screen.
 */
package xh.com.trunk.course.review.ui.impl;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.xh.common.base.BaseActivity;
import com.xh.common.base.XhApplication;
import com.xh.common.widget.UnPagingViewPager;
import com.xh.xhcore.common.base.IBaseView;

import java.util.ArrayList;
import java.util.List;

import xh.com.trunk.R;
import xh.com.trunk.course.review.presenter.impl.QuestionImageViewerPresenter;

public class QuestionImageViewerActivity extends BaseActivity<IBaseView, QuestionImageViewerPresenter> implements IBaseView {
    /**
     * Shared by every instance and passed to the adapter by reference rather than copied, so the
     * adapter sees the same list; clearing it on cancel leaves it empty for the next caller.
     */
    public static List<Bitmap> bitmapList = new ArrayList<>();
    public static final String KEY_POSITION = "KEY_POSITION";
    @Bind(R.id.viewpager)
    UnPagingViewPager viewPager;
    @Bind(R.id.point_container)
    LinearLayout pointLinear;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_question_image_viewer;
    }

    @Override
    public void initView() {
        findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            // Ignores further taps while the delayed close is pending, so at most one runnable is
            // posted per pending close.
            boolean clicked = false;
            @Override
            public void onClick(View v) {
                if (!clicked) {
                    clicked = true;
                    XhApplication.mMainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (null != bitmapList)
                                bitmapList.clear();
                            finish();
                            clicked = false;
                        }
                    }, 500);
                }
            }
        });
        ImageAdapter adapter = new ImageAdapter(bitmapList);
        // The inflater must be set before setAdapter, since instantiateItem uses it as soon as the
        // pager asks for pages.
        adapter.setInflater(getLayoutInflater());
        adapter.notifyDataSetChanged();
        viewPager.setAdapter(adapter);
        int position = getIntent().getIntExtra(KEY_POSITION, 0);
        viewPager.setCurrentItem(position);
        //Add Dot
        for (int i = 0; i < bitmapList.size(); i++) {
            getLayoutInflater().inflate(R.layout.view_dot, (ViewGroup) findViewById(R.id.point_container), true);
        }
        updateArrow(position);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateArrow(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    public QuestionImageViewerPresenter initPresenter() {
        return new QuestionImageViewerPresenter();
    }

    @Override
    protected void setWsState(boolean open) {

    }

    @Override
    protected void setBoxState(boolean open) {

    }

    class ImageAdapter extends PagerAdapter {
        private static final String TAG = "imageAdapter";
        List<Bitmap> bitmapList;

        ImageAdapter(List<Bitmap> bitmapList) {
            this.bitmapList = bitmapList;
        }

        LayoutInflater inflater;

        public void setInflater(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return bitmapList == null ? 0 : bitmapList.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // Each page is inflated fresh, and the returned view serves as the page key, which
            // isViewFromObject matches by identity.
            View v = inflater.inflate(R.layout.item_pager_question_viewer, null, false);
            final Bitmap bitmap = bitmapList.get(position);
            ((ViewPager) container).addView(v, 0);
            ImageView imageView = (ImageView) v.findViewById(R.id.image_view);
            imageView.setImageBitmap(bitmap);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object object) {
            View pageView = (View) object;
            ((ViewPager) collection).removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }


    }

    public void updateArrow(int position) {
        // Every child is cast to ImageView, so the dot layout's root must be an ImageView.
        // Example: position 1 with three dots gives child 1 the dot drawable and children 0 and 2
        // dot_white.
        for (int i = 0; i < pointLinear.getChildCount(); i++) {
            ImageView view = ((ImageView) pointLinear.getChildAt(i));
            if (position == i) {
                view.setBackgroundDrawable(getResources().getDrawable(R.drawable.dot));
            } else {
                view.setBackgroundDrawable(getResources().getDrawable(R.drawable.dot_white
                ));
            }
        }
        // A single page hides its only dot; with no bitmaps the loop does nothing.
        if (pointLinear.getChildCount() == 1) {
            ((ImageView) pointLinear.getChildAt(0)).setVisibility(View.GONE);
        }
    }
}
