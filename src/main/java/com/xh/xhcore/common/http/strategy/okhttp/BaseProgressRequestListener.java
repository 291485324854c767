/*
 * uploadProgress does nothing here, so subclasses override only the progress updates they need.
 */
package com.xh.xhcore.common.http.strategy.okhttp;

/**
 *
 * <p>Description: 文件上传监听<p>
 */

public class BaseProgressRequestListener implements ProgressRequestBody.ProgressRequestListener {
    @Override
    public void uploadProgress(long current, long total, long speed){

    }
}
