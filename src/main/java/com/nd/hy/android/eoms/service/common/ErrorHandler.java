/*
 * Converts each Retrofit failure into a BizException, so callers deal with one exception type that
 * carries either a localized message or the server's own code and message.
 */
package com.nd.hy.android.eoms.service.common;

import com.nd.hy.android.eoms.R;
import com.nd.hy.android.eoms.service.exception.BizException;
import com.nd.smartcan.frame.util.AppContextUtils;

import retrofit.RetrofitError;

public class ErrorHandler implements retrofit.ErrorHandler {

    @Override
    public Throwable handleError(RetrofitError err) {
        Throwable bizException = null;
        // NETWORK and CONVERSION failures get fixed texts from the app's string resources. Every
        // other kind (HTTP, UNEXPECTED) is turned into an exception from the response body when
        // possible.
        switch (err.getKind()) {
            case NETWORK:
                bizException = new BizException(RetrofitError.Kind.NETWORK,
                        AppContextUtils.getContext().getResources().getString(R.string.eoms_net_error_tips));
                break;
            case CONVERSION:
                bizException = new BizException(RetrofitError.Kind.CONVERSION,
                        AppContextUtils.getContext().getResources().getString(R.string.eoms_data_error_tips));
                break;
            default:
                ErrorEntry errApiEntry = null;
                // getBodyAs can throw when there is no response or the body does not match
                // ErrorEntry. The exception is only printed, errApiEntry stays null, and the else
                // branch below uses Retrofit's own message instead.
                try {
                    errApiEntry = (ErrorEntry)err.getBodyAs(ErrorEntry.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (errApiEntry != null) {
                    bizException = new BizException(errApiEntry.getCode(), errApiEntry.getMessage());
                } else {
                    bizException = new BizException(err.getMessage());
                }

                break;
        }

        // Every branch assigns bizException, so the result is never null.
        return bizException;
    }
}
