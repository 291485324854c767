package com.lannenor.aarrepo.commons.download;

/**
 * 下载回调接口
 *
 */
public interface DownCallback {
    /**
     * 下载开始
     *
     * @param downId   下载id
     * @param fileSize 文件大小
     */
    void onStart(int downId, int fileSize);

    /**
     * 下载中
     *
     * @param downId  下载id
     * @param percent 进度
     */
    void onLoading(int downId, int percent);

    /**
     * 下载完成
     *
     * @param downId   下载id
     * @param url      下载的文件url
     * @param savePath 保存到本地的路径
     */
    void onDownloadSuccess(int downId, String url, String savePath);

    /**
     * 下載失败
     *
     * @param downId 下载id
     * @param url 下载的文件url
     */
    void onDownloadFailure(int downId, String url, int errorCode);

    /**
     * 安装
     */
    void onInstallFinish(int type, int state, Object data);


}
