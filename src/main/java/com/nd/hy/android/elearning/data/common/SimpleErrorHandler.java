/*
 * Turns each Retrofit failure into an exception for callers. A network failure becomes a
 * SysException with a retry message. Any other kind tries to read the response body as an
 * ErrorEntry and wraps its message in a BizException; when the body cannot be read, a SysException
 * reporting a parse error is returned instead.
 */
package com.nd.hy.android.elearning.data.common;

import com.nd.hy.android.elearning.data.exception.BizException;
import com.nd.hy.android.elearning.data.exception.SysException;
import com.nd.hy.android.elearning.data.model.ErrorEntry;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;

/**
 * 网络错误处理器，将请求错误转换为业务异常或系统异常
 */
public class SimpleErrorHandler implements ErrorHandler {

    @Override
    public Throwable handleError(RetrofitError err) {
        switch (err.getKind()) {
            case NETWORK:
                return new SysException("网络连接错误，请重试");
            default: {
                Exception exception;
                ErrorEntry errorEntry;
                // A RuntimeException while converting the body is handled the same way as a
                // missing body, so a malformed error response still yields a SysException rather
                // than propagating.
                try {
                    errorEntry = (ErrorEntry) err.getBodyAs(ErrorEntry.class);
                } catch (RuntimeException e) {
                    errorEntry = null;
                }
                if (errorEntry != null) {
                    exception = new BizException(errorEntry.getMessage());
                } else {
                    exception = new SysException("数据解析错误，请重试");
                }
                return exception;
            }
        }
    }
}
