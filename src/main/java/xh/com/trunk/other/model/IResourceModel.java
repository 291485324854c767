/*
 * Declares a search for importable resources: request parameters go in, and matching entries come
 * back through the HTTP callback.
 */
package xh.com.trunk.other.model;

import com.xh.xhcore.common.http.XHRequestCallBack;

import java.util.List;

import xh.com.trunk.bean.request.ImportResourceParam;
import xh.com.trunk.bean.response.PptResourceOutputBean;

public interface IResourceModel {


    /**
     * 搜索云资源列表
     *
     * @param reqBean  reqBean
     * @param callBack callBack
     */
    void getImportResourceList(ImportResourceParam reqBean, XHRequestCallBack.HttpCallBack<List<PptResourceOutputBean.ContentBean>> callBack);
}
