/*
 * Turns Retrofit failures into exceptions callers can throw. Network and conversion failures
 * become a BizException tagged with that kind and the default message, and any other kind tries to
 * read the response body as an ErrorEntry.
 */
package com.nd.ele.ndr.parse.service.common;

import android.util.Log;

import com.nd.ele.ndr.parse.service.exception.BizException;
import com.nd.ele.ndr.parse.service.protocol.ErrorEntry;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;

public class BasicErrorHandler implements ErrorHandler {
    private static final String TAG = BasicErrorHandler.class.getSimpleName();

    @Override
    public Throwable handleError(RetrofitError err) {
        Throwable exception = null;

        switch (err.getKind()) {
            case NETWORK:
                // A null message makes BizException substitute its default retry text.
                exception = BizException(RetrofitError.Kind.NETWORK, null);
                break;
            case CONVERSION:
                exception = BizException(RetrofitError.Kind.CONVERSION, null);
                break;
            default:
                exception = BizError(err);
                break;
        }


        return exception;
    }

    private Throwable BizError(RetrofitError err) {
        ErrorEntry entry = null;
        try {
            // If the body is missing or cannot be read as an ErrorEntry, the failure is only
            // logged and a BizException with Retrofit's own message is returned instead.
            entry = (ErrorEntry) err.getBodyAs(ErrorEntry.class);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

        return entry != null ? entry : BizException(err.getMessage());
    }

    private BizException BizException(String err) {
        return new BizException(err);
    }

    private BizException BizException(RetrofitError.Kind kind, String err) {
        return new BizException(kind, err);
    }
}
