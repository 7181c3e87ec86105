/*
 * Receives upload progress as current and maximum values, then either the resulting path or a
 * failure signal.
 */
package com.nd.module_im.viewInterface.chat.callback;

/**
 * 上传进度的回调接口.
 */
public interface UploadCallback {

    void onProgress(long curProgress, long maxProgress);

    void onUploaded(String path);

    void onFailed();

}
