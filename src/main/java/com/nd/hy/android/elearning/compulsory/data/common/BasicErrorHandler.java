/*
 * Retrofit passes each failed compulsory-study call here and raises the returned Throwable, so
 * every failure surfaces as a BizException whose cause is the original RetrofitError.
 */
package com.nd.hy.android.elearning.compulsory.data.common;

import com.nd.hy.android.elearning.compulsory.data.excption.BizException;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Turns a failed compulsory-study request into a BizException that says what went wrong.
 */
public class BasicErrorHandler implements ErrorHandler {

    @Override
    public Throwable handleError(RetrofitError cause) {
        Response response = cause.getResponse();
        // Only HTTP failures that carry a response get a status line, e.g. "HTTP 404 Not Found";
        // network and conversion failures keep Retrofit's own message.
        if (cause.getKind() == RetrofitError.Kind.HTTP && response != null) {
            return new BizException("HTTP " + response.getStatus() + " " + response.getReason(), cause);
        }
        return new BizException(cause.getMessage(), cause);
    }
}
