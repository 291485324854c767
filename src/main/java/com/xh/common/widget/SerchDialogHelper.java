/*
 * Shows a dialog of grouped search suggestions and passes a tapped one to a SerchDao. Each map in
 * the list supplies a "sort" title and a "name" list of strings. The outer adapter builds one row
 * per map with a title and a GridView, and Gadapter fills that grid with the names. Tapping a name
 * dismisses the dialog and calls dao.serch with it. Orientation, fixed once in the constructor,
 * sets four or five grid columns and the matching height calculation.
 */
package com.xh.common.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.xh.common.db.SerchDao;

import java.util.List;
import java.util.Map;

import xh.com.trunk.R;

public class SerchDialogHelper {
    private Dialog dialog;
    private boolean isLandscape = false;
    private SerchDao dao;
    private Activity activity;
    private List<Map<String, Object>> list;

    public SerchDialogHelper(Activity activity, SerchDao dao) {
        this.activity = activity;
        this.dao = dao;
        // Landscape is decided once from the display size at construction; a later rotation does
        // not change the column count.
        int dialogWidth = activity.getWindowManager().getDefaultDisplay()
                .getWidth();
        int heghth = activity.getWindowManager().getDefaultDisplay()
                .getHeight();
        if (dialogWidth > heghth) {
            isLandscape = true;
        }
    }

    /**
     * Nothing is shown when the activity is missing or finishing. Each call makes a new Dialog and
     * replaces list, so open rows and name taps refer to the latest ones.
     */
    public void dialog(List<Map<String, Object>> orderList) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        this.list = orderList;
        dialog = new Dialog(activity, R.style.mydialog);
        View view = View.inflate(activity, R.layout.dialog_single_serch, null);
        ListView lv = (ListView) view.findViewById(R.id.lv);
        lv.setAdapter(new Adapter());
        // A tap that reaches the root view cancels the dialog.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.cancel();
            }
        });

        dialog.setContentView(view);
        dialog.show();
    }

    private class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup arg2) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(
                        R.layout.dialog_serch_item, null);
            }
            TextView titleTv = (TextView) ViewHolder.getView(convertView,
                    R.id.title_tv);
            GridView gv = (GridView) ViewHolder.getView(convertView, R.id.gv);
            int NUM = 4;
            if (isLandscape) {
                NUM = 5;
            }
            gv.setNumColumns(NUM);

            // A map whose "sort" is not a String throws here. The exception is printed and the row
            // is returned with whatever it showed before.
            try {
                Map<String, Object> map = list.get(position);
                titleTv.setText((String) map.get("sort"));
                List<String> names = (List<String>) map.get("name");
                // With no names, the grid keeps any adapter left from a recycled row.
                if (names != null) {
                    Gadapter gadapter = new Gadapter(names);
                    gv.setAdapter(gadapter);
                    setHeightBasedOnChildren(gv);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }

    }

    private class Gadapter extends BaseAdapter {
        private List<String> serchs;

        public Gadapter(List<String> serchs) {
            this.serchs = serchs;
        }

        @Override
        public int getCount() {
            return serchs == null ? 0 : serchs.size();
        }

        @Override
        public Object getItem(int position) {

            // Returns the Integer 0 instead of a name when the list is null or empty.
            return serchs == null || serchs.size() == 0 ? 0 : serchs
                    .get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(
                        R.layout.dialog_item_text, null);
            }
            TextView titleTv = (TextView) ViewHolder.getView(convertView,
                    R.id.dialog_text);
            final String text = serchs.get(position);
            titleTv.setText(text);
            titleTv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Dismisses before searching; when dao is null, the tap only closes the
                    // dialog.
                    dialog.dismiss();
                    if (dao != null) {
                        dao.serch(text);
                    }
                }
            });

            return convertView;
        }

    }

    /**
     * Sizes the grid to show all its rows without scrolling. The row count is ceil(count /
     * columns), and the height is the sum of the measured heights of items 0 to rows-1, each
     * measured with an unspecified size. For example, 9 names in portrait give ceil(9 / 4.0) = 3
     * rows. NUM is a float, so the division rounds up instead of truncating to 2.
     */
    public void setHeightBasedOnChildren(GridView gridView) {
        // 获取gridview的adapter
        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        View listItem = null;
        // 有多少列
        float NUM = 4;
        if (isLandscape) {
            NUM = 5;
        }
        int totalHeight = 0;
        // 按行数累加子项高度
        for (int i = 0; i < Math.ceil(listAdapter.getCount() / NUM); i++) {
            listItem = listAdapter.getView(i, null, gridView);
            // 计算子项View 的宽高
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        // The grid must already have layout params from its parent row.
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight;
        gridView.setLayoutParams(params);
    }
}
