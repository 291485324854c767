/*
 * Drives the personal-info screen: it fetches the profile over HTTP, saves a new nickname through
 * PersonalModel, and reads the nickname from the local database. Results reach the view through
 * listener objects held in fields or created per call. Each listener checks mView for null before
 * using it, and the ones that follow showProgress also hide it. The Context from the constructor
 * is used only to build the server error text.
 */
package xh.com.trunk.tabfour.presenter.impl;

import android.content.Context;

import com.xh.common.base.XhApplication;
import com.xh.common.db.DbUtil;
import com.xh.common.util.CommonDialogUtil;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.xhcore.common.http.XHRequestCallBack;
import com.xh.xhcore.common.util.XHLog;
import com.zalnerex.greendao.UserNickNameDao;

import xh.com.trunk.R;
import xh.com.trunk.bean.UserNickName;
import xh.com.trunk.bean.response.NickInfo;
import xh.com.trunk.bean.response.PersonalInfo;
import xh.com.trunk.tabfour.model.IPersonalModel;
import xh.com.trunk.tabfour.model.impl.PersonalModel;
import xh.com.trunk.tabfour.presenter.IPersonalPresenter;
import xh.com.trunk.tabfour.ui.IPersonalInfoActivity;
import xh.com.trunk.tabfour.ui.impl.PersonalInfoActivity;

public class PersonalPresenter extends XhBasePresenter<IPersonalInfoActivity> implements IPersonalPresenter {
    Context context;
    public PersonalPresenter(Context context){
        this.context=context;
    }
    private IPersonalModel.OnSetNickNameListener mOnSetNickNameListener = new IPersonalModel.OnSetNickNameListener() {
        @Override
        public void onSetNickNameSuccess(String nickName) {
            if (mView != null) {
                mView.hideProgress();
                mView.showNickNameInfo(nickName);
            }
        }

        @Override
        public void onSetNickNameFailed(String title, int errorCode, String errorStr) {
            if (mView != null) {
                mView.hideProgress();
                // The dialog helper is given the concrete PersonalInfoActivity, so this cast holds
                // only when the view is that class.
                CommonDialogUtil.showDialogOrToast((PersonalInfoActivity) mView, title, errorCode, errorStr);
            }
        }
    };

    private XHRequestCallBack.HttpCallBack<PersonalInfo> httpCallBack = new XHRequestCallBack.HttpCallBack<PersonalInfo>() {
        @Override
        public void success(PersonalInfo personalInfo) {
            if (mView != null) {
                mView.onGetPersonalInfoSuccess(personalInfo);
                XHLog.e("获取老师信息成功", personalInfo.toString());
            }
        }

        @Override
        public void failed(int code, String msg) {
            if (mView != null) {
                // The view receives the code, the raw message, and the message prefixed with the
                // common server string.
                mView.showFailed(code, msg, context.getString(R.string.common_server) + msg, msg);
                XHLog.e("获取老师信息失败", msg);
            }
        }
    };

    private PersonalModel mPersonalModel = new PersonalModel();

    @Override
    public void getPersonalInfo() {
        mPersonalModel.getPersonalInfo(httpCallBack);
    }

    @Override
    public void setNickName(String nickName) {
        //获取userID
        int userId = 0;
        // If the signed-in id is missing or not numeric, parseInt throws and userId stays 0. For
        // example, "42" gives 42 and the request goes ahead, while "abc" leaves 0 and nothing is
        // sent.
        try{
             userId = Integer.parseInt(XhApplication.getXHApplication().getSignedInUserId());
        }catch (Exception e){
            e.printStackTrace();
        }
        // Zero serves as the no-user marker, so the progress indicator is shown only when the
        // request is actually made.
        if(userId!=0){
            if(mView != null){
                mView.showProgress();
            }
            // The outcome comes back through mOnSetNickNameListener, which hides the progress and
            // either shows the nickname it is given or opens the failure dialog.
            mPersonalModel.setNickNameInfo(nickName, userId, "", mOnSetNickNameListener);
        }
    }

    @Override
    public void getLocalNickName(){
        String userId = XhApplication.getXHApplication().getSignedInUserId();
        // Looks up the single row whose user id equals the signed-in id; greenDAO's unique()
        // returns null when no row matches.
        UserNickName userNickName = DbUtil.getNickNameDaoFunction().queryBuilder().where(UserNickNameDao.Properties.IUserId.eq(userId)).unique();
        if (mView != null) {
            // When no row is stored, the view is given an empty nickname.
            if(userNickName!=null){
                mView.showNickNameInfo(userNickName.getSUserNickName());
            }else{
                mView.showNickNameInfo("");
            }
        }
    }

    @Override
    public void getNickName() {
        mView.showProgress();
        // Both outcomes hide the progress and call showNickName. The returned NickInfo is not read
        // here, so what is displayed is left to the view.
        mPersonalModel.getNikeName(new XHRequestCallBack.HttpCallBack<NickInfo>() {
            @Override
            public void success(NickInfo nickInfo) {
                if (mView != null) {
                    mView.hideProgress();
                   mView.showNickName();
                }
            }

            @Override
            public void failed(int code, String msg) {
                if (mView != null) {
                    mView.hideProgress();
                    mView.showNickName();
                }
            }
        });
    }
}
