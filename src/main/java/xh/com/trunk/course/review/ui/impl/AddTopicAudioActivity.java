/*
 * Screen for recording and playing audio for a topic; the presenter does the work, and the
 * activity hands it the bound views. The header's cancel action calls backStop and its submit
 * action shows progress and then calls submit. Lifecycle calls are passed on: onStart to
 * onstartHandle, onStop to a playback stop step, onDestroy to destroy. The three toolbar icons
 * show connection state, and the general network icon takes precedence over the other two.
 */
package xh.com.trunk.course.review.ui.impl;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.xh.common.base.AbstractWsBaseActivity;
import com.xh.common.base.XhApplication;
import com.xh.common.widget.HeaderView;

import xh.com.trunk.R;
import xh.com.trunk.course.review.presenter.IAddTopicAudioPresenter;
import xh.com.trunk.course.review.presenter.impl.AddTopicAudioPresenter;
import xh.com.trunk.course.review.ui.IAddTopicAudioView;

public class AddTopicAudioActivity extends AbstractWsBaseActivity<IAddTopicAudioView, AddTopicAudioPresenter> implements IAddTopicAudioView {
    /**
     * Created in initPresenter(); every handler below depends on it being set first.
     */
    AddTopicAudioPresenter persenter;
    IAddTopicAudioPresenter iAddTopicAudioPresenter;
    @Bind(R.id.course)
    ImageView course;
    @Bind(R.id.recorder_time)
    TextView itime;
    @Bind(R.id.dialog_voice)
    ImageView viewanim;
    @Bind(R.id.play)
    ImageView play;
    @Bind(R.id.audio)
    LinearLayout audio;
    @Bind(R.id.go_on)
    TextView goLz;
    @Bind(R.id.toolbar_left_net_bad)
    ImageView netBad;
    @Bind(R.id.toolbar_left_center_bad)
    ImageView centerBad;
    @Bind(R.id.toolbar_left_box_bad)
    ImageView boxBad;


    private View.OnClickListener mAction1OnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // Progress is shown before the presenter is asked to submit.
            showProgress();
            persenter.submit(AddTopicAudioActivity.this);
        }


    };
    private View.OnClickListener leftlayoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            persenter.backStop(AddTopicAudioActivity.this);
        }
    };


    @Override
    public int getLayoutResId() {
        return R.layout.activity_course_audio_;
    }

    @Override
    public void initView() {
        HeaderView header = new HeaderView(this);
        header.setLeftText(getResources().getString(R.string.cancel))
                .setLeftlayoutOnClickListener(leftlayoutOnClickListener)
                .setTitle(getResources().getString(R.string.type_audio))
                .setAction1(getResources().getString(R.string.submit))
                .setAction1OnClickListener(mAction1OnClickListener);
        // initList gets the package name, then setHandler receives all the views the presenter
        // updates during recording and playback.
        persenter.initList(this, getPackageName());
        persenter.setHandler(this,audio, course, viewanim, play, itime);
    }

    @Override
    public AddTopicAudioPresenter initPresenter() {
        persenter = new AddTopicAudioPresenter(iAddTopicAudioPresenter);
        persenter.setView(this);
        return persenter;
    }


    @OnClick(R.id.play)
    public void pla(View v) {
        persenter.setPlay(this,audio, course, viewanim, play, goLz);
    }

    @OnClick(R.id.course)
    public void cour() {
        persenter.playCourse(this,course);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        persenter.destroy(this);

    }

    @Override
    public void showToast() {

    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        persenter.onstartHandle(this);
    }

    @Override
    protected void onStop() {

        super.onStop();
        // The shared handler is cleared only when this instance's hash matches the recorded
        // setter, so stopping one activity does not clear a handler that another one installed.
        if(this.hashCode()==XhApplication.handlerSetter){
            XhApplication.baseActivityHandler=null;
        }
        // Sets play status to 2 before calling playCourse with the course view, so that call works
        // from that status.
        persenter.setPlayStatus(2);
        persenter.playCourse(this,course);
    }
    @Override
    protected void setWsState(boolean success){
        // Success hides centerBad. A failure shows it only when netBad exists and is not visible,
        // so the general network icon is never joined by this one.
        if(centerBad!=null){
            if(success){
                centerBad.setVisibility(View.GONE);
            }else{
                if(netBad!=null&&netBad.getVisibility()!=View.VISIBLE){
                    centerBad.setVisibility(View.VISIBLE);
                }
            }
        }
    }
    @Override
    protected void setBoxState(boolean success){
        if(boxBad!=null){
            if(success){
                boxBad.setVisibility(View.GONE);
            }else{
                if(netBad!=null&&netBad.getVisibility()!=View.VISIBLE){
                    boxBad.setVisibility(View.VISIBLE);
                }
            }
        }
    }
    @Override
    public void showNetToast(){
        super.showNetToast();
        // Shows the general network icon and hides both specific icons, so only one indicator is
        // visible.
        netBad.setVisibility(View.VISIBLE);
        if(centerBad!=null)centerBad.setVisibility(View.GONE);
        if(boxBad!=null)boxBad.setVisibility(View.GONE);
    }

    @Override
    public void hideNetToast(){
        super.hideNetToast();
        // Only netBad is hidden; centerBad and boxBad stay hidden until the next setWsState or
        // setBoxState call.
        netBad.setVisibility(View.GONE);
    }
    @OnClick(R.id.toolbar_left_net_bad)
    public void setNetBad(){
        showNetBadDialog();
    }
}
