package xh.com.trunk.bean.request;

import com.xh.common.http.BaseRequestBean;

/**
 * @Description 个人信息请求类
 */
public class PersonalInfoReqBean extends BaseRequestBean {
}
