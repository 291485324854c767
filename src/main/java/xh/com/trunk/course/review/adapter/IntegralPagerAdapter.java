/*
 * Builds pager pages of IntegralFragment. The first page is titled 全部, and one page follows per
 * StuGroup, titled with its description and given that group's id; the first page gets group id 0.
 */
package xh.com.trunk.course.review.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.xh.xhcore.common.util.XHLog;

import java.util.ArrayList;
import java.util.List;

import xh.com.trunk.bean.StuGroup;
import xh.com.trunk.classroom.ui.impl.IntegralFragment;

public class IntegralPagerAdapter extends FragmentPagerAdapter {
    private Context context;
    List<StuGroup> groups;
    List<String> group=new ArrayList<>();


    public IntegralPagerAdapter(FragmentManager fm, Context context, List<StuGroup> groups) {
        super(fm);
        this.context = context;
        this.groups = groups;
        // Titles are copied once here, and getCount follows this snapshot, so groups added to the
        // list later add no pages.
        group.add("全部");
        for (StuGroup p:groups
             ) {
            group.add(p.getGroupDesc());
        }
    }

    @Override
    public Fragment getItem(int position) {
        XHLog.d("getitem","getItem: "+position);
        // Each page after the first maps to groups[n - 1]: position 2 gets the second group's id.
        return IntegralFragment.newInstance(position,position==0?0:groups.get(position-1).getGroupId());
    }

    @Override
    public int getCount() {
        return group.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return group.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }
}
