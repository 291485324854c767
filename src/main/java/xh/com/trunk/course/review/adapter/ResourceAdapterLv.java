/*
 * Feeds a ListView of PPT resources and reuses row views through a ViewHolder kept in each row's
 * tag. Selection is held only as checkedIdStr, which callers set. getView gives the row whose id
 * equals it the chosen icon and every other row the unchosen icon. Clicks go to the one listener
 * from setSelectOnClickListener, which is attached only when a row view is first inflated. That
 * listener must therefore be set before the list first draws.
 */
package xh.com.trunk.course.review.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xh.common.util.TimeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import xh.com.trunk.R;
import xh.com.trunk.bean.response.PptResourceOutputBean;

/*
 * ResourceAdapterLv (选择PPT加载数据列表适配器)
 */
public class ResourceAdapterLv extends BaseAdapter {

    private List<PptResourceOutputBean.ContentBean> pptContents;
    Context context;
    /**
     * A null value set through setCheckedIdStr would make getView throw on equals.
     */
    private String checkedIdStr="";
    private View.OnClickListener selectOnClickListener;

    public ResourceAdapterLv(Context context) {
        this.context = context;
        pptContents = new ArrayList<>();
    }

    /**
     * Copies the entries into the owned list without notifying. Call refresh instead for a list
     * that is already shown.
     */
    public void setData(List<PptResourceOutputBean.ContentBean> pptContents) {
        this.pptContents.clear();
        this.pptContents.addAll(pptContents);
    }

    public void refresh(List<PptResourceOutputBean.ContentBean> pptContents) {
        setData(pptContents);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pptContents == null ? 0 : pptContents.size();
    }

    @Override
    public Object getItem(int position) {
        return pptContents.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they are not stable across data changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder ;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_resource_layout,
                    parent, false);
            holder = new ViewHolder();
            // 用 holder 去持有 views
            holder.resName = (TextView) convertView.findViewById(R.id.resource_name_tv);
            holder.createTime = (TextView) convertView.findViewById(R.id.create_time_tv);
            holder.checkIv = (ImageView) convertView.findViewById(R.id.resource_check_iv);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.resource_item_layout);
            holder.itemLayout.setOnClickListener(selectOnClickListener);
            convertView.setTag(holder);

        } else {
            // Recycled row: the holder stored in its tag when it was inflated is reused.
            holder = (ViewHolder) convertView.getTag();
        }

        final PptResourceOutputBean.ContentBean content = pptContents.get(position);
        if (content != null) {
            holder.checkIv.setVisibility(View.VISIBLE);
            holder.resName.setText(content.getName());
            long createTime = content.getCreateTime();
            // createTime is read as milliseconds since the epoch.
            Date createDate = new Date(createTime);
            String timeShow = TimeUtil.getYear2MinuteFromDate(createDate) ;

            holder.createTime.setText(timeShow);
            //判断选中的id
            if (checkedIdStr.equals( content.getId())){
                holder.checkIv.setImageResource(R.mipmap.icon_choice);
            }else {
                holder.checkIv.setImageResource(R.mipmap.icon_nochoice);
            }
            // Both tags are rewritten on every bind. A recycled layout therefore carries the
            // current checked id and its current position to the click listener.
            holder.itemLayout.setTag(R.id.tag_url,checkedIdStr);
            holder.itemLayout.setTag(R.id.tag_position,position);

        } else {
            // Null entries keep their row slot but hide the icon and blank both texts, so data
            // from a recycled row does not show through.
            holder.checkIv.setVisibility(View.INVISIBLE);
            holder.resName.setText("");
            holder.createTime.setText("");
        }
        return convertView;
    }

    public void setSelectOnClickListener(View.OnClickListener selectOnClickListener) {
        this.selectOnClickListener = selectOnClickListener;
    }

    public String getCheckedIdStr() {
        return checkedIdStr;
    }

    public void setCheckedIdStr(String checkedIdStr) {
        this.checkedIdStr = checkedIdStr;
    }

    class ViewHolder {
        TextView resName;
        TextView createTime;
        ImageView checkIv;
        LinearLayout itemLayout;
    }
}
