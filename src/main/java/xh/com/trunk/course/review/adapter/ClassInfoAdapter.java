/*
 * Swipe-menu RecyclerView adapter for a list of students, showing each one's name and school. Rows
 * are bound through StudentsHolder.setT. Calling closeMenu stores a Closeable and a position and
 * then rebinds everything. When the row at that position is bound again, setT closes its menus.
 * Until closeMenu has been called, closeable is null and no menu is closed.
 */
package xh.com.trunk.course.review.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xh.common.db.ViewHolderDao;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.ArrayList;
import java.util.List;

import xh.com.trunk.R;
import xh.com.trunk.bean.StuList;
import xh.com.trunk.tabone.presenter.IClassInfoPresenter;

/***
 * 学生adapter
 */
public class ClassInfoAdapter extends SwipeMenuAdapter<ClassInfoAdapter.StudentsHolder> {
    IClassInfoPresenter presenter;
    Closeable closeable;
    private Context context;
    /**
     * Row whose menus should be closed on the next bind. It defaults to 0 but has no effect while
     * closeable is null.
     */
    private int openPosition;
    private List<StuList> stuLists = new ArrayList<>();

    public ClassInfoAdapter(Context context, IClassInfoPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_item_layout, parent, false);
    }

    /***
     * 收缩/关闭 菜单
     * @param closeable
     * @param position
     */
    public void closeMenu(Closeable closeable, int position) {
        // The Closeable and position stay stored after this call, so every later rebind of that
        // position closes its menus again.
        this.closeable = closeable;
        this.openPosition = position;
        notifyDataSetChanged();
    }


    @Override
    public StudentsHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        return new StudentsHolder(realContentView);
    }

    @Override
    public void onBindViewHolder(StudentsHolder holder, final int position) {
        holder.setT(context, stuLists.get(position), position);
    }

    @Override
    public int getItemCount() {
        return stuLists.size();
    }

    /**
     * A null list is ignored, and the current rows stay as they are. A non-null list is kept by
     * reference and not copied.
     */
    public void setData(List<StuList> stuList) {
        if (stuList != null) {
            this.stuLists = stuList;
            notifyDataSetChanged();
        }
    }

    /***
     * 学生holder
     */
    public class StudentsHolder extends RecyclerView.ViewHolder implements ViewHolderDao<StuList> {

        private TextView stuName, stuAddress;
        private RelativeLayout rl;
        public LinearLayout layout;

        public StudentsHolder(View v) {
            super(v);
            stuName = (TextView) v.findViewById(R.id.class_studentname);
            stuAddress = (TextView) v.findViewById(R.id.class_studentaddress);
            layout = (LinearLayout) itemView.findViewById(R.id.item_layout);
        }

        @Override
        public void setT(Context context, final StuList stu, final int position) {
            // Rows with a missing student, school id or user name return here. A recycled view
            // then keeps the text from its earlier binding, and any pending menu close for this
            // position is skipped.
            if (stu == null || stu.getISchoolId() == null || stu.getSUserName() == null) {
                return;
            }
            stuAddress.setText(stu.getSSchoolName());
            stuName.setText(stu.getSUserName());
            // The close calls run only for the stored position, and only after closeMenu has
            // supplied a Closeable.
            if (null != closeable && openPosition == position) {
                closeable.smoothCloseRightMenu();
                closeable.smoothCloseMenu();
                closeable.smoothCloseMenu(position);
            }
        }


    }

}
