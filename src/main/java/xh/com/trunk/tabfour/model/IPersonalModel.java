/*
 * Declares the profile operations: fetching personal info and the nickname, setting a nickname,
 * and fetching students by an id string and a flag. Results come through XHRequestCallBack
 * callbacks, except the nickname change, which reports through OnSetNickNameListener.
 */
package xh.com.trunk.tabfour.model;

import com.xh.xhcore.common.http.XHRequestCallBack;

import java.util.List;

import xh.com.trunk.bean.StuList;
import xh.com.trunk.bean.response.NickInfo;
import xh.com.trunk.bean.response.PersonalInfo;

public interface IPersonalModel {

    void getPersonalInfo(XHRequestCallBack.HttpCallBack<PersonalInfo> callBack);

    void setNickNameInfo(String nickName,int userId,String classId,OnSetNickNameListener listener);

    void getNikeName(XHRequestCallBack.HttpCallBack<NickInfo> nickInfoHttpCallBack);

    void getPersonals(String ids, int flag, XHRequestCallBack.HttpCallBack<List<StuList>> callBack);

    interface OnSetNickNameListener{

        void onSetNickNameSuccess(String nickName);

        void onSetNickNameFailed(String tip,int code,String msg);
    }
}
