/*
 * Dialog showing a grid of student names taken from a statistics bean. The constructor inflates
 * the layout and binds its fields. On its first call, showDialog builds an adapter that combines
 * the in-class and un-class students into one list and attaches it to the grid. It then shows the
 * dialog if it is not already showing. The delete icon only dismisses the dialog, and a second
 * adapter over the un-class students alone is also defined here.
 */
package com.xh.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;

import xh.com.trunk.R;
import xh.com.trunk.classroom.ui.impl.SameVisionActivity;

public class SameScreenStudentDialog extends Dialog {
    private View view;
    @Bind(R.id.same_screen_class)
    GridView sameScreenClass;
    @Bind(R.id.same_screen_delete)
    ImageView sameScreenDelete;
    private SameScreenGridViewAdapter adapter;
    UnClassGridViewAdapter unAdapter;

    SameVisionActivity.StudentStastiticsBean stulist;

    /**
     * The views exist as soon as this returns, so showDialog can attach the adapter before
     * onCreate runs.
     */
    public SameScreenStudentDialog(Context context, SameVisionActivity.StudentStastiticsBean stulist) {
        super(context, R.style.type_dialog);
        this.view = View.inflate(context, R.layout.dialog_same_screen, null);
        this.stulist = stulist;
        ButterKnife.bind(this, view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(view);
        setCanceledOnTouchOutside(true);

    }

    @OnClick(R.id.same_screen_delete)
    public void deleteList() {
        this.dismiss();
    }

    /**
     * Adapter over one combined list: the in-class students followed by the un-class ones.
     */
    class SameScreenGridViewAdapter extends BaseAdapter {
        LayoutInflater layoutInflater;
        Context context;
        SameVisionActivity.StudentStastiticsBean nameList;
        List<SameVisionActivity.StudentStastiticsBean.Cate.Student> students;

        SameScreenGridViewAdapter(Context context, SameVisionActivity.StudentStastiticsBean nameList) {
            this.context = context;
            this.nameList = nameList;
            // students is the list returned by getInClass().getStudentList(), not a new list, so
            // addAll appends the un-class students into it. If the bean returns its own list, the
            // bean's in-class list grows too.
            students=nameList.getInClass().getStudentList();
            students.addAll(nameList.getUnClass().getStudentList());
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return students.size();
        }

        @Override
        public Object getItem(int position) {
            return students.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Holder pattern: a row is inflated once, its name view is stored in the tag, and both
            // are reused when the grid recycles the row.
            if (convertView == null) {
                layoutInflater = LayoutInflater.from(context);
                convertView = layoutInflater.inflate(R.layout.item_same_screen, null);
                viewHolder = new ViewHolder();
                viewHolder.unStuName = (TextView) convertView.findViewById(R.id.same_screen_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The guard checks the bean's in-class list, not students; when that list is empty,
            // each row is blanked instead of named.
            if (nameList.getInClass().getStudentList().size() != 0) {
                viewHolder.unStuName.setText(students.get(position).getName());
            } else {
                viewHolder.unStuName.setText("");
            }
            return convertView;
        }

        private class ViewHolder {
            TextView unStuName;
        }

    }

    /**
     * Same row layout and holder pattern as above, but over the un-class students only; the count
     * is zero when the bean is null.
     */
    class UnClassGridViewAdapter extends BaseAdapter {
        LayoutInflater layoutInflater;
        Context context;
        SameVisionActivity.StudentStastiticsBean nameList;

        UnClassGridViewAdapter(Context context, SameVisionActivity.StudentStastiticsBean nameList) {
            this.context = context;
            this.nameList = nameList;
            layoutInflater = LayoutInflater.from(context);

        }

        @Override
        public int getCount() {
            return nameList != null ? nameList.getUnClass().getStudentList().size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return nameList.getUnClass().getStudentList().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            UnViewHolder viewHolder;
            if (convertView == null) {
                layoutInflater = LayoutInflater.from(context);
                convertView = layoutInflater.inflate(R.layout.item_same_screen, null);
                viewHolder = new UnViewHolder();
                viewHolder.unStuName = (TextView) convertView.findViewById(R.id.same_screen_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (UnViewHolder) convertView.getTag();
            }
            if (nameList.getUnClass().getStudentList().size() != 0) {
                viewHolder.unStuName.setText(nameList.getUnClass().getStudentList().get(position).getName());
            } else {
                viewHolder.unStuName.setText("");
            }
            return convertView;
        }

        private class UnViewHolder {
            TextView unStuName;
        }
    }

    /**
     * Creating the adapter only once keeps the un-class students from being appended again on
     * later calls.
     */
    public void showDialog() {
        if (adapter == null) {
            adapter = new SameScreenGridViewAdapter(getContext(), stulist);
            sameScreenClass.setAdapter(adapter);
        }
        if (!isShowing()) {
            show();

        }
    }

    /**
     * Only delegates to Dialog.dismiss.
     */
    @Override
    public void dismiss() {

        super.dismiss();

    }
}
