/*
 * Lets the user pick one PPT file from a two-column grid and return its absolute path to the
 * calling screen. initView sets up the toolbar and grid and asks the presenter for files; the
 * presenter reports them through refresh, which builds the adapter and attaches the item listener.
 * A tap stores the chosen path in pptPath, and the confirm button returns it in the pptPath extra.
 * showNetToast, setWsState and setBoxState together decide which of the three toolbar warning
 * icons is visible.
 */
package xh.com.trunk.course.review.ui.impl;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.xh.common.base.AbstractWsBaseActivity;
import com.xh.xhcore.common.util.XHLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import xh.com.trunk.R;
import xh.com.trunk.course.review.adapter.PptSelectAdapter;
import xh.com.trunk.course.review.presenter.PptSelectPresenter;
import xh.com.trunk.course.review.ui.IpptSelectView;

public class PptSelectActivity extends AbstractWsBaseActivity<IpptSelectView, PptSelectPresenter> implements IpptSelectView{

    private static final String TAG = "PPTSelect";
    PptSelectAdapter adapter;
    @Bind(R.id.pptrecyclerview)
    RecyclerView recyclerView;
    @Bind(R.id.toolbar_left_text)
    TextView textLeft;
    @Bind(R.id.toolbar_title)
    TextView textTitle;
    @Bind(R.id.toolbar_action_1)
    TextView textRight;
    @Bind(R.id.toolbar_left_net_bad)
    ImageView netBad;//没网
    @Bind(R.id.toolbar_left_center_bad)
    ImageView centerBad;//网络OK 中心Bad
    @Bind(R.id.toolbar_left_box_bad)
    ImageView boxBad;//网络ok 中心ok 盒子bad
    /**
     * Keeps its initial value until an item is tapped, so confirming without a selection returns
     * that value.
     */
    String pptPath = "";

    List<File> fileList = new ArrayList<>();

    @Override
    public int getLayoutResId() {
        return R.layout.ppt_select;
    }

    @Override
    public void initView() {
        textLeft.setVisibility(View.VISIBLE);
        textLeft.setText("取消");
        textTitle.setVisibility(View.VISIBLE);
        textTitle.setText("选择ppt");
        textRight.setVisibility(View.VISIBLE);
        textRight.setText("确定");

        textLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        textRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.putExtra("pptPath",pptPath);
                // Result code 0 equals Activity.RESULT_CANCELED, so a caller must read the pptPath
                // extra from the data intent rather than check for RESULT_OK.
                setResult(0,intent);
                finish();
            }
        });
        textTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        GridLayoutManager mLayoutManager = new GridLayoutManager(this,2);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        presenter.selectPPT();
        XHLog.d(TAG,"0063 =pptList" + fileList);
    }

    @Override
    public PptSelectPresenter initPresenter() {
        return new PptSelectPresenter(this);
    }

    @Override
    public void refresh(List<File> fileList) {
        // The list is kept as well as handed to the adapter because the click listener maps a
        // tapped position back to a file through this field; each call replaces both the list and
        // the adapter.
        this.fileList=fileList;
        adapter = new PptSelectAdapter(this, fileList);
        recyclerView.setAdapter(adapter);
        adapter.setOnPptItemClickListener(itemclickListener);
    }

    @Override
    public void showNetToast() {
        super.showNetToast();
        // Lack of network takes priority over the other two states: netBad is shown and the other
        // icons are hidden, and setWsState and setBoxState will not show their icons while netBad
        // stays visible.
        if (netBad != null) {
            netBad.setVisibility(View.VISIBLE);
        }
        if (centerBad != null) {
            centerBad.setVisibility(View.GONE);
        }
        if (boxBad != null) {
            boxBad.setVisibility(View.GONE);
        }
    }


    @Override
    protected void setWsState(final boolean open) {
        if (centerBad != null) {
            if (open) {
                centerBad.setVisibility(View.GONE);
            } else if (netBad != null) {
                // Example: after showNetToast, setWsState(false) leaves centerBad hidden, while
                // setWsState(true) hides it in any case; if netBad is null, false changes nothing.
                if (netBad.getVisibility() != View.VISIBLE) {//netbad是可见，centerbad就不可见
                    centerBad.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    @Override
    protected void setBoxState(boolean open) {
        if (boxBad != null) {
            if (open) {
                boxBad.setVisibility(View.GONE);
            } else if (netBad != null) {
                if (netBad.getVisibility() != View.VISIBLE) {
                    boxBad.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    PptSelectAdapter.OnPptItemClickListener itemclickListener=new PptSelectAdapter.OnPptItemClickListener() {
        @Override
        public void onItemClick(ImageView ivCheck, int position) {
            // position indexes fileList, the same list given to the adapter in refresh;
            // notifyDataSetChanged then redraws every item after the selection changes.
            if (pptPath != null&&adapter!=null) {
                pptPath= fileList.get(position).getAbsolutePath();
                adapter.notifyDataSetChanged();}
        }
    };

}
