/*
 * Shows the signed-in user's profile and lets the user change the nickname. initView reads the
 * user's row from the local database by the signed-in id and fills in name, sex and school. It
 * then asks the presenter for the nickname and for the personal info, which come back through
 * showNickNameInfo and onGetPersonalInfoSuccess. Tapping the nickname opens a dialog whose result
 * arrives as a ChangeNickNameEvent and is passed to the presenter. The toolbar shows at most one
 * warning icon, and the network-down icon wins over the two others.
 */
package xh.com.trunk.tabfour.ui.impl;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.xh.common.base.AbstractWsBaseActivity;
import com.xh.common.base.XhApplication;
import com.xh.common.db.DbUtil;
import com.xh.common.util.CacheUtil;
import com.xh.common.widget.ChangeNickNameDialog;
import com.xh.common.widget.HeaderView;
import com.zalnerex.greendao.UserDao;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xh.com.trunk.R;
import xh.com.trunk.bean.User;
import xh.com.trunk.bean.eventbus.ChangeNickNameEvent;
import xh.com.trunk.bean.response.PersonalInfo;
import xh.com.trunk.tabfour.presenter.impl.PersonalPresenter;
import xh.com.trunk.tabfour.ui.IPersonalInfoActivity;

public class PersonalInfoActivity extends AbstractWsBaseActivity<IPersonalInfoActivity, PersonalPresenter>
        implements IPersonalInfoActivity {

    @Bind(R.id.personalName)
    TextView infoName;
    @Bind(R.id.personalSex)
    TextView infoSex;
    @Bind(R.id.personalSchool)
    TextView infoSchool;
    @Bind(R.id.personalDiscipline)
    TextView infoDiscipline;
    @Bind(R.id.im_avatar)
    ImageView avatarImage;
    @Bind(R.id.toolbar_left_net_bad)
    ImageView netBad;
    @Bind(R.id.personalNickName)
    TextView personalNickName;

    @Bind(R.id.toolbar_left_center_bad)
    ImageView centerBad;
    @Bind(R.id.toolbar_left_box_bad)
    ImageView boxBad;

    /**
     * Stays null when there is no signed-in id or no matching row, which is why showNickNameInfo
     * checks it.
     */
    private User personalInfo;
    /**
     * Counts avatar taps. It is reset to 0 once the cache is cleared.
     */
    int avatarClickCount = 0;
    public static final String SPECIAL_SCHOOL_ID = "2747";
    public static final int CLICKCOUNT = 7;//点击头像清空缓存，点击次数

    @Override
    public int getLayoutResId() {
        return R.layout.activity_personalinfo;
    }

    @Override
    public void initView() {

        new HeaderView(this).setTitle(getResources().getString(R.string.person_info))
                .setLeftImage(R.drawable.iv_back);
        // When there is no id, a toast is shown and the database lookup and nickname request are
        // skipped. presenter.getPersonalInfo further down still runs.
        String userIdStr = XhApplication.getXHApplication().getSignedInUserId();
        if (userIdStr == null) {
            showToast(getResources().getString(R.string.userid_no));
        } else {
            // greenDAO's unique() returns null when no row matches and throws if more than one row
            // matches.
            personalInfo = DbUtil.getUserService().queryBuilder().
                    where(UserDao.Properties.IUserId.eq(userIdStr)).unique();
            if (personalInfo != null) {
                infoName.setText(personalInfo.getSUserName());
                infoSex.setText(personalInfo.getSUserSex());
                infoSchool.setText(personalInfo.getSSchoolName());
                presenter.getNickName();
            }
        }
        avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                avatarClickCount ++;
                // Example: taps 1 to 6 do nothing, and tap 7 clears the cache and resets the
                // count, so tap 14 clears it again.
                if(avatarClickCount >= CLICKCOUNT){
                    CacheUtil.clearCacheAll();
                    showToast("缓存已清空");
                    avatarClickCount = 0;
                }
            }
        });
        if (SPECIAL_SCHOOL_ID.equals(XhApplication.getXHApplication().getSchoolId())) {
        }
        presenter.getPersonalInfo();
    }

    @Override
    public PersonalPresenter initPresenter() {
        return new PersonalPresenter(this);
    }

    @Override
    public void onGetPersonalInfoSuccess(PersonalInfo personalInfo) {
        // Only the sex is refreshed from the server. Name and school keep the values read from the
        // local database.
        infoSex.setText(personalInfo.getSUserSex());
    }

    @Override
    public String getNickName() {
        // Lets the presenter read the nickname currently on screen.
        return personalNickName.getText().toString();
    }

    @Override
    public void showNickNameInfo(String nickName) {
        // An empty nickname falls back to the user name followed by "老师". If there is no local
        // user row, the view is left as it is.
        if ("".equals(nickName)) {
            if (personalInfo != null) {
                personalNickName.setText(personalInfo.getSUserName() + "老师");
            }
        } else {
            personalNickName.setText(nickName);
        }
    }

    @Override
    public void showNickName() {
        // The presenter loads the locally stored nickname and is expected to call back into
        // showNickNameInfo.
        presenter.getLocalNickName();
    }

    @Override
    protected void setWsState(boolean open) {
        // Opening hides the icon. Closing shows it only while the network-down icon is hidden.
        // Example: with no network, setWsState(false) leaves centerBad hidden.
        if (centerBad != null) {
            if (open) {
                centerBad.setVisibility(View.GONE);
            } else {
                if (netBad != null && netBad.getVisibility() != View.VISIBLE) {
                    centerBad.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    protected void setBoxState(boolean open) {
        // Follows the same priority rule as setWsState, applied to the box icon.
        if (boxBad != null) {
            if (open) {
                boxBad.setVisibility(View.GONE);
            } else {
                if (netBad != null && netBad.getVisibility() != View.VISIBLE) {
                    boxBad.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void showNetToast() {
        super.showNetToast();
        // Hiding both other icons keeps the network-down icon the only warning on screen.
        netBad.setVisibility(View.VISIBLE);
        if(centerBad != null) {
            centerBad.setVisibility(View.GONE);
        }
        if(boxBad != null) {
            boxBad.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideNetToast() {
        super.hideNetToast();
        // Only the network-down icon is hidden here. centerBad and boxBad come back on the next
        // setWsState(false) or setBoxState(false).
        netBad.setVisibility(View.GONE);
    }

    @OnClick(R.id.toolbar_left_net_bad)
    public void setNetBad() {
        showNetBadDialog();
    }

    @OnClick(R.id.personalNickName)
    public void onClick() {
        // The dialog starts from the nickname currently shown, which may be the user name plus
        // "老师" fallback.
        ChangeNickNameDialog dialog = new ChangeNickNameDialog(this, personalNickName.getText().toString());
        dialog.show();
    }

    /**
     * This is delivered on the main thread, so the presenter and any view updates it triggers run
     * on the UI thread. A null event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeNickName(ChangeNickNameEvent nickNameEvent) {
        if (nickNameEvent != null) {
            String newNickName = nickNameEvent.getNewNickName();
            presenter.setNickName(newNickName);
        }
    }
}
