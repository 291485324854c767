/*
 * Dialog that shows which in-class students are already sharing another teacher's screen and asks
 * whether to continue. The constructor inflates the layout and binds the fields. onCreate reads
 * the in-class student list from the bean and picks a layout by its size. One to three names are
 * joined into a single styled sentence. Four or more are shown as the first four names in a row,
 * with a toggle that swaps to a grid of all names. Back and submit both just close the dialog.
 */
package com.xh.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;

import xh.com.trunk.R;
import xh.com.trunk.classroom.ui.impl.SameVisionActivity;

public class SameScreenStateDialog extends Dialog{
   private View view;
    @Bind(R.id.stu_one)
    TextView stuone;
    @Bind(R.id.same_screen_all)
    GridView sameScreenAll;
    @Bind(R.id.state_grid)
    ImageView stateGrid;
    @Bind(R.id.stc_name)
    TextView stcName;
    @Bind(R.id.back)
    TextView back;
    @Bind(R.id.submit)
    TextView submit;
    @Bind(R.id.show_stu_end)
    LinearLayout showStuEnd;
    private Context context;
    private String text1;
    SameScreenGridViewAdapter adapter;
    List<SameVisionActivity.StudentStastiticsBean.Cate.Student> list;
    /**
     * False until the grid is expanded; the toggle below flips it on each click.
     */
    boolean showStuState;
    /**
     * Appended after the names; its length marks where the name part ends for the spans.
     */
    String info="正在和其它老师同屏,被同屏的同学将无法进入同屏状态，是否继续同屏？";
    SameVisionActivity.StudentStastiticsBean stulist;
    public SameScreenStateDialog(Context context,SameVisionActivity.StudentStastiticsBean stulist,String title1) {
        super(context, R.style.type_dialog);
        this.view = View.inflate(context, R.layout.dialog_same_screen_state, null);
        ButterKnife.bind(this,view);
        this.context = context;
        this.text1 = title1;
        this.stulist=stulist;
        // Empties the name row so onCreate fills it only with the TextViews it adds.
        showStuEnd.removeAllViews();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(view);
        setCanceledOnTouchOutside(true);
         // Read here rather than in the constructor, so the list shown is the bean's in-class list
         // at show time; a null stulist throws here.
         list =stulist.getInClass().getStudentList();
        if (list.size()==1){
            stuone.setText(list.get(0).getName()+info);
            Spannable text = new SpannableString(stuone.getText());
            // Size and colour apply only to the names. For one name "Li" the text is "Li" plus
            // info, and the span runs from 0 to the length minus the info length, that is 0 to 2.
            text.setSpan(new AbsoluteSizeSpan((int) context.getResources().getDimension(com.xh.view.R.dimen.sp_26)), 0, stuone.length()- info.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.title_black)), 0, stuone.length()- info.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stuone.setText(text);
            stateGrid.setVisibility(View.GONE);
            stcName.setVisibility(View.GONE);

        }
        // Two or three students share the branch below.
        if (list.size()==2||list.size()==3){
            // Names are joined with "、", the third only when present, giving A、B、C followed by
            // info; the spans again stop where info begins.
            stuone.setText(list.get(0).getName()+"、"+list.get(1).getName()+(list.size()==3?"、"+list.get(2).getName():"")+info);
            Spannable text = new SpannableString(stuone.getText());
            text.setSpan(new AbsoluteSizeSpan((int) context.getResources().getDimension(com.xh.view.R.dimen.sp_26)), 0, stuone.length()- info.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.title_black)), 0, stuone.length()- info.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stuone.setText(text);
            stateGrid.setVisibility(View.GONE);
            stcName.setVisibility(View.GONE);

        }
        // The title replaces the layout text only when one was passed in.
        if (text1!=null){
            stcName.setText(text1);
            // getDimension returns pixels, so the size is applied in pixel units.
            stcName.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(com.xh.view.R.dimen.sp_26));
        }
        for (int i=0;i<4;i++){
            // With fewer than four students, including none, the method returns on the first pass.
            // No name row is built and the toggle listener below is never set.
            if (list.size()<4){
                return;
            }
            stuone.setVisibility(View.GONE);
            TextView name1=new TextView(context);
            name1.setText(list.get(i).getName()+"、");
            name1.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(com.xh.view.R.dimen.sp_26));
            name1.setTextColor(context.getResources().getColor(R.color.title_black));
            // The fourth name ends with "...." instead of "、", so four or more students read as
            // A、B、C、D....
            if(i==3){
                name1.setText(list.get(3).getName()+"....");
            }
            showStuEnd.addView(name1);
        }
        // Expanding hides the name row and shows the grid of every in-class name; collapsing
        // reverses this and swaps the icon.
        stateGrid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showStuState){
                    showStuEnd.setVisibility(View.VISIBLE);
                    sameScreenAll.setVisibility(View.GONE);
                    stateGrid.setImageResource(R.mipmap.expand);
                    stuone.setVisibility(View.GONE);
                    showStuState=false;
                    
                }else {
                    showStuEnd.setVisibility(View.GONE);
                    // The adapter is built on the first expand and reused afterwards.
                    if (adapter==null){
                        adapter=new SameScreenGridViewAdapter(context,stulist);
                        sameScreenAll.setAdapter(adapter);
                    }
                    sameScreenAll.setVisibility(View.VISIBLE);
                    stateGrid.setImageResource(R.mipmap.packup);
                    showStuState=true;
                    stuone.setVisibility(View.GONE);
                }
                
            }
        });
       
    }
    
    /**
     * Submit and back do the same thing: both only dismiss the dialog.
     */
    @OnClick(R.id.submit)
    public void submit() {
        this.dismiss();
    }
    @OnClick(R.id.back)
    public void back(){
        this.dismiss();
    }
    /**
     * Grid adapter over the bean's in-class students; it rereads the list on every call and
     * reports zero items when the bean is null.
     */
    class SameScreenGridViewAdapter extends BaseAdapter{
        Context context;
        SameVisionActivity.StudentStastiticsBean nameList;
        SameScreenGridViewAdapter(Context context,SameVisionActivity.StudentStastiticsBean nameList){
            this.context=context;
            this.nameList=nameList;

        }
        @Override
        public int getCount() {
            return nameList!=null?nameList.getInClass().getStudentList().size():0;
        }

        @Override
        public Object getItem(int position) {
            return nameList.getInClass().getStudentList().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated for every position; convertView is not reused.
            View view= LayoutInflater.from(context).inflate(R.layout.item_same_screen_state,null);
            TextView name= (TextView) view.findViewById(R.id.same_screen_name);
            // Names get a trailing "、" except at every fourth position and at the last item. With
            // six names, positions 0, 1, 2 and 4 get one; positions 3 and 5 don't.
            if ((position+1)%4!=0&&nameList.getInClass().getStudentList().size()!=position+1){
                name.setText(nameList.getInClass().getStudentList().get(position).getName()+"、");
            }else {
                name.setText(nameList.getInClass().getStudentList().get(position).getName());
            }
            return view;
        }
    }
    public static final int NUM_4 =4;
    public static final int NUM_2 =2;
    public static final int NUM_16 =16;
}
