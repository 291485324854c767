/*
 * Presenter for the splash screen. It starts the personal-info request through
 * SplashActivityModel, reports a failure to the view, restores the cached server address table,
 * and builds the list of server types to request. The address table is rebuilt only when the
 * application has none yet, using a JSON server list cached under "serverList".
 */
package xh.com.trunk.other.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.xh.common.base.XhApplication;
import com.xh.common.http.RequestUrls;
import com.xh.common.tcp.AddrTable;
import com.xh.common.util.CommonUtil;
import com.xh.common.util.Server;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.xhcore.common.http.XHMicroServerV2;
import com.xh.xhcore.common.http.XHRequestCallBack;
import com.xh.xhcore.common.http.microserver.v3.ClassServerTypesBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import xh.com.trunk.bean.User;
import xh.com.trunk.other.model.IEditClassRoomModel;
import xh.com.trunk.other.model.impl.EditClassRoomModel;
import xh.com.trunk.other.model.impl.SplashActivityModel;
import xh.com.trunk.other.presenter.ISplashActivityPresenter;
import xh.com.trunk.other.ui.ISplashActivityView;
import xh.com.trunk.tabfour.model.IPersonalModel;
import xh.com.trunk.tabfour.model.impl.PersonalModel;

/**
 * 启动页
 */
public class SplashActivityPresenter extends XhBasePresenter<ISplashActivityView> implements ISplashActivityPresenter {
    private final SplashActivityModel mSplashActivityModel;
    Context context;
    private IEditClassRoomModel editClassRoomModel;
    private IPersonalModel personalModel;
    public SplashActivityPresenter(Context context) {
        this.context = context;
        mSplashActivityModel = new SplashActivityModel();
        personalModel = new PersonalModel();
    }

    /**
     * 获取个人信息
     */
    @Override
    public void getPersonalInfo() {
        // editClassRoomModel is created on each call, after the request has been started.
        mSplashActivityModel.getPersonalInfo(getPersonalInfoCallBack);
        editClassRoomModel = new EditClassRoomModel();
    }

    private XHRequestCallBack.HttpCallBack<User> getPersonalInfoCallBack = new XHRequestCallBack.HttpCallBack<User>() {


        @Override
        public void success(User user) {


        }

        @Override
        public void failed(int stateCode, String resultInfo) {
            if (mView != null) {
                // The same resultInfo text is passed for all three message arguments of
                // showFailed.
                mView.showFailed(stateCode, resultInfo, resultInfo, resultInfo);
            }
        }
    };

    public void setCacheAddress() {
        // Skipped when an address table is already set, so a table built elsewhere is not replaced
        // by the cached one.
        if (null == XhApplication.getAddrTable()) {
            Gson gson = new Gson();
            String serverList = CommonUtil.getString(XhApplication.getXHApplication(), "serverList");
            // With no cached list nothing changes; micro-service mode is switched on only when a
            // cached list exists.
            if (!TextUtils.isEmpty(serverList)) {
                XhApplication.getXHApplication().setUseMicroService(true);
                // The cached JSON must be an array of Server objects; Arrays.asList wraps it as a
                // fixed-size list for AddrTable.getTable.
                Server[] servers = gson.fromJson(serverList, Server[].class);
                List<Server> asList = Arrays.asList(servers);
                XhApplication.setAddrTable(AddrTable.getTable(asList));
            }
        }
    }

    public List<ClassServerTypesBean> getClassServerTypesBeans() {
        // Builds one request entry with class id 0 that carries three server types, KT_SERVICE_ID
        // and two fixed type codes, in that order.
        List<ClassServerTypesBean> classServers = new ArrayList<>();
        ClassServerTypesBean classServerTypesBean = new ClassServerTypesBean();
        List<XHMicroServerV2.MicroServerReqBeanV2.ServerTypeBean> serverTypes = new ArrayList<>();
        XHMicroServerV2.MicroServerReqBeanV2.ServerTypeBean serverTypeBeanKt = new XHMicroServerV2.MicroServerReqBeanV2.ServerTypeBean();
        serverTypeBeanKt.setServerType(RequestUrls.KT_SERVICE_ID);
        XHMicroServerV2.MicroServerReqBeanV2.ServerTypeBean serverTypeBeanChannel = new XHMicroServerV2.MicroServerReqBeanV2.ServerTypeBean();
        serverTypeBeanChannel.setServerType("SB104004");
        XHMicroServerV2.MicroServerReqBeanV2.ServerTypeBean serverTypeBeanBox = new XHMicroServerV2.MicroServerReqBeanV2.ServerTypeBean();
        serverTypeBeanBox.setServerType("SA104002");
        serverTypes.add(serverTypeBeanKt);
        serverTypes.add(serverTypeBeanChannel);
        serverTypes.add(serverTypeBeanBox);
        classServerTypesBean.setServerTypes(serverTypes);
        classServerTypesBean.setClassId(0);
        classServers.add(classServerTypesBean);
        return classServers;

    }

}
