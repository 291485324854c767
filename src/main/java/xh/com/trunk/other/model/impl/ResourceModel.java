/*
 * Posts an import-resource query to the resource center and turns the raw string reply into the
 * list of content beans the caller expects. Parsing happens inside the string callback. An empty
 * body or a null parse result is reported as success with an empty list, and the failed path is
 * passed on to callBack.failed with its code and message unchanged.
 */
package xh.com.trunk.other.model.impl;

import android.text.TextUtils;

import com.xh.common.http.HttpBaseReq;
import com.xh.common.http.RequestUrls;
import com.xh.common.util.JsonUtils;
import com.xh.networkclient.HttpRequest;
import com.xh.xhcore.common.http.XHRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import xh.com.trunk.bean.request.ImportResourceParam;
import xh.com.trunk.bean.response.PptResourceOutputBean;
import xh.com.trunk.other.model.IResourceModel;

public class ResourceModel implements IResourceModel {

    @Override
    public void getImportResourceList(ImportResourceParam param, final XHRequestCallBack.HttpCallBack<List<PptResourceOutputBean.ContentBean>> callBack) {
        HttpBaseReq.baseHttpRequest(RequestUrls.getExchangeServiceID("SB103021"), HttpRequest.RequestMethod.POST,
                RequestUrls.getReasourCenter(), param,
                new XHRequestCallBack.HttpCallBack<String>() {
                    @Override
                    public void success(String data) {
                        PptResourceOutputBean resourceOutputBean = null;
                        // TextUtils.isEmpty treats both null and "" as empty, so parseJson is only
                        // called with a non-empty body.
                        if (!TextUtils.isEmpty(data)) {
                            resourceOutputBean = JsonUtils.parseJson(data, PptResourceOutputBean.class);
                        }
                        if (resourceOutputBean != null) {
                            callBack.success(resourceOutputBean.getContent());
                        } else {
                            callBack.success(new ArrayList<PptResourceOutputBean.ContentBean>());
                        }
                    }

                    @Override
                    public void failed(int errorCode, String error) {
                        callBack.failed(errorCode, error);
                    }
                });
    }
}
