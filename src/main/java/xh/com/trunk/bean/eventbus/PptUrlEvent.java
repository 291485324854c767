/*
 * Wraps one PptResourceOutputBean.ContentBean, given either to the constructor or later through
 * setPptContent; after the no-arg constructor, getPptContent returns null until the setter runs.
 */
package xh.com.trunk.bean.eventbus;

import xh.com.trunk.bean.response.PptResourceOutputBean;

/**
 * description：同步板点击异步板推送ppt时使用
 */

public class PptUrlEvent {

    private PptResourceOutputBean.ContentBean pptContent;

    public PptResourceOutputBean.ContentBean getPptContent() {
        return pptContent;
    }

    public PptUrlEvent() {
    }

    public PptUrlEvent(PptResourceOutputBean.ContentBean pptContent) {
        this.pptContent = pptContent;
    }


    public void setPptContent(PptResourceOutputBean.ContentBean pptContent) {
        this.pptContent = pptContent;
    }
}
