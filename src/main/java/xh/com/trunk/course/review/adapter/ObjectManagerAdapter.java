/*
 * Shows class cards for a list of StuGroup, where a group with id 0 stands for an add-class card.
 * Tapping the add card opens an ObjAlertDialog whose entered text goes to presenter.newClass.
 * Tapping a class card opens ClassInfoActivity with that group. setTs replaces the list and
 * scrolls to its end, add puts new groups in front and scrolls after a short delay, and refresh
 * copies a non-empty list into the current one. The list starts empty, so these calls work before
 * any data arrives.
 */
package xh.com.trunk.course.review.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xh.common.db.ViewHolderDao;
import com.xh.common.util.DateTime;
import com.xh.common.util.DoubleClick;
import com.xh.common.widget.ObjAlertDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import xh.com.trunk.R;
import xh.com.trunk.bean.StuGroup;
import xh.com.trunk.tabone.presenter.IObjectManagementPresenter;
import xh.com.trunk.tabone.ui.impl.ClassInfoActivity;

public class ObjectManagerAdapter extends RecyclerView.Adapter<ObjectManagerAdapter.ObjHolder> {
    private Context context;
    private List<StuGroup> ts;
    IObjectManagementPresenter presenter;

    public ObjectManagerAdapter(Context context, IObjectManagementPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
        ts = new ArrayList<>();
    }

    /**
     * A null list is ignored. Otherwise the list is kept by reference, so later add and refresh
     * calls change that same list object.
     */
    public void setTs(List<StuGroup> ts, RecyclerView lv) {
        if (ts != null) {
            this.ts = ts;
            notifyDataSetChanged();
            try {
                // Targets the last row. Any exception from the scroll is only printed, and the new
                // list stays in place.
                lv.smoothScrollToPosition(ts.size() - 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void add(List<StuGroup> ts, final RecyclerView lv) {
        // New groups go before the existing ones, at index 0.
        this.ts.addAll(0, ts);
        notifyDataSetChanged();
        // size counts only the added groups, so the scroll lands on the last new row: adding 3
        // groups scrolls to position 2.
        final int size = ts.size();
        // new Handler() binds to the calling thread's Looper, so add must run on a thread that has
        // one, such as the main thread. The scroll then runs 100 ms later.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {

                    lv.smoothScrollToPosition(size - 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, 100);

    }


    @Override
    public ObjHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so layout attributes on the root of item_classobj are not
        // applied to the card.
        final View v = LayoutInflater.from(context).inflate(R.layout.item_classobj, null);
        return new ObjHolder(v);

    }

    @Override
    public void onBindViewHolder(ObjHolder holder, int position) {
        holder.setT(context, ts.get(position), position);
    }


    @Override
    public int getItemCount() {

        return ts == null ? 0 : ts.size();
    }

    public class ObjHolder extends RecyclerView.ViewHolder implements ViewHolderDao<StuGroup> {
        private LinearLayout rl;
        private ImageView addmore;
        private FrameLayout card;
        private TextView className;
        private TextView classTime;
        private TextView classNumber;
        private ImageView adiminastrationIcon;


        public ObjHolder(View v) {
            super(v);
            rl = (LinearLayout) v.findViewById(R.id.rl);
            addmore = (ImageView) v.findViewById(R.id.addmore);
            card = (FrameLayout) v.findViewById(R.id.card);
            className = (TextView) v.findViewById(R.id.tv_classname);
            classTime = (TextView) v.findViewById(R.id.tv_classtime);
            classNumber = (TextView) v.findViewById(R.id.tv_classnumber);
            adiminastrationIcon = (ImageView) v.findViewById(R.id.adiminastration_icon);

        }

        @Override
        public void setT(final Context context, final StuGroup group, int position) {
            // Both branches set the visibility of the same four views, so a recycled holder
            // switches cleanly between an add card and a class card.
            if (group.getGroupId() == 0) {
                rl.setVisibility(View.GONE);
                addmore.setVisibility(View.VISIBLE);
                classNumber.setVisibility(View.GONE);
                adiminastrationIcon.setVisibility(View.GONE);
                card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps that isFastDoubleClick() reports as repeated are ignored.
                        if (!DoubleClick.isFastDoubleClick()) {

                            final ObjAlertDialog objDlog = new ObjAlertDialog(context);
                            objDlog.builder().setTitle("添加班级").setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //取消
                                    objDlog.hide();
                                }
                            }).setPositiveButton("确定", new View.OnClickListener() {
                                // This handler does nothing. The class name reaches
                                // presenter.newClass only through the string listener registered
                                // after show().
                                @Override
                                public void onClick(View v) {

                                }
                            }).show();
                            objDlog.setGetStringListener(new ObjAlertDialog.EditTextStringGetter() {
                                @Override
                                public void onGetString(String string) {
                                    presenter.newClass(string);
                                    objDlog.hide();
                                }
                            });

                        }
                    }
                });

            } else {
                rl.setVisibility(View.VISIBLE);
                addmore.setVisibility(View.GONE);
                //增加圈内人数显示
                classNumber.setVisibility(View.VISIBLE);
                if (group.getAdmin()) {
                    adiminastrationIcon.setVisibility(View.VISIBLE);
                } else {
                    adiminastrationIcon.setVisibility(View.GONE);
                }
                className.setText(group.getGroupDesc());
                classNumber.setText(group.getGroupStdNum() + context.getResources().getString(R.string.person));
                // createTime is taken as seconds. Multiplying by 1000L in long arithmetic gives
                // the milliseconds Date expects, so a value of 1 becomes 1000.
                long i = group.getCreateTime() * 1000L;
                Date date = new Date(i);
                // Formatted in the device's default time zone, so the same createTime can show a
                // different day elsewhere.
                SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
                String times = sd.format(date);
                String[] dates = times.split("-");
                // The yyyy, MM and dd parts are joined with 年, 月 and 日, keeping leading zeros, and
                // then a space and DateTime.getDay(times) follow.
                String dateCreateTime = dates[0] + "年" + dates[1] + "月" + dates[2] + "日 " + DateTime.getDay(times);
                classTime.setText(dateCreateTime);
                card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!DoubleClick.isFastDoubleClick()) {
                            Intent intent = new Intent(context, ClassInfoActivity.class);
                            intent.putExtra("bean", group);
                            context.startActivity(intent);
                        }
                    }
                });
            }
        }
    }

    public void refresh(List<StuGroup> list) {
        // A null or empty list leaves the rows unchanged. Otherwise the contents are copied into
        // ts, which may be the list given to setTs.
        if (list != null && list.size() > 0) {
            ts.clear();
            ts.addAll(list);
            notifyDataSetChanged();
        }
    }
}
