/*
 * Callback for one unpacking job, reporting either a result string or the failure.
 */
package com.nd.ele.ndr.parse.util.decompress;

/**
 * 解压缩的回调接口
 */
public interface DecompressListener {
    void onComplete(String descFile);
    void onError(Throwable e);
}
