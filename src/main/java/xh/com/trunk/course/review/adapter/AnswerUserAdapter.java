/*
 * List adapter that shows one student name per row. It gives BaseListAdapter the row layout id and
 * a factory for AnswerUserHolder. The base class then calls setViewData for each position to write
 * the StuList user name, after passing it through StringUtil.parseString.
 */
package xh.com.trunk.course.review.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lannenor.aarrepo.commons.base.adapter.BaseListAdapter;
import com.lannenor.aarrepo.utils.StringUtil;

import java.util.List;

import xh.com.trunk.R;
import xh.com.trunk.bean.StuList;

public class AnswerUserAdapter extends BaseListAdapter<StuList, AnswerUserAdapter.AnswerUserHolder> {


    public AnswerUserAdapter(Context context, List<StuList> listDatas) {
        super(context, listDatas);
    }

    @Override
    public void setViewData(StuList stuList, AnswerUserHolder answerUserHolder, int position, View convertView, ViewGroup parent) {
        // The name goes through parseString rather than being set directly from getSUserName.
        answerUserHolder.itemAnswerUserNameTv.setText(StringUtil.parseString(stuList.getSUserName()));

    }

    @Override
    public int getViewLayoutId() {
        return R.layout.item_answer_user;
    }

    @Override
    public AnswerUserHolder createViewHolder(View view) {
        return new AnswerUserHolder(view);
    }


    /**
     * Row holder. ButterKnife fills the annotated TextView from the inflated row when the holder
     * is constructed.
     */
    class AnswerUserHolder {

        @Bind(R.id.item_answer_user_name_tv)
        TextView itemAnswerUserNameTv;

        AnswerUserHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
