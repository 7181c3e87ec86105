/*
 * Holds the error message passed to DownloadListener.onError when a download fails.
 */
package com.nd.hy.android.download.core;

/**
 * 错误类型
 */
public class ErrorType
{
    String mMessage;

    public ErrorType(String message)
    {
        mMessage = message;
    }

    /**
     * 获取错误信息
     * 
     * @return 错误信息
     */
    public String getMessage()
    {
        return mMessage;
    }
}
