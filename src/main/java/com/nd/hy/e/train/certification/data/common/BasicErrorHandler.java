/*
 * Turns Retrofit failures into the app's exception types with localized messages, so callers see
 * one exception per failure kind. HTTP errors with a parseable error body become
 * InternalServerException, and other HTTP errors become a business exception carrying Retrofit's
 * message. Conversion, network and remaining failures map to fixed message strings. The
 * constructor also registers an RxJava error handler that prints stack traces, but only when the
 * plugin reports none.
 */
package com.nd.hy.e.train.certification.data.common;

import android.util.Log;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.e.train.certification.data.R;
import com.nd.hy.e.train.certification.data.exception.ETrainCertificationBizException;
import com.nd.hy.e.train.certification.data.exception.InternalServerException;
import com.nd.hy.e.train.certification.data.exception.NetworkException;
import com.nd.hy.e.train.certification.data.exception.SysException;
import com.nd.hy.e.train.certification.data.service.api.ErrorEntry;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.plugins.RxJavaErrorHandler;
import rx.plugins.RxJavaPlugins;

/**
 * 异常处理
 */
public class BasicErrorHandler implements ErrorHandler {
    public BasicErrorHandler() {
        if (RxJavaPlugins.getInstance().getErrorHandler() == null) {
            RxJavaPlugins.getInstance().registerErrorHandler(new RxJavaErrorHandler() {
                @Override
                public void handleError(Throwable e) {
                    e.printStackTrace();
                }
            });
        }
    }

    @Override
    public Throwable handleError(RetrofitError retrofitError) {
        Log.e("BasicErrorHandler", "handleError:" + retrofitError.getMessage());
        // Logs every failure first, then picks the exception by the Retrofit error kind.
        switch (retrofitError.getKind()) {
            case HTTP:
                Response response = retrofitError.getResponse();

                if (null != response) {
                    ErrorEntry errorEntry = null;
                    try {
                        // A body that cannot be read as ErrorEntry is ignored here, so the code
                        // falls through to the generic business exception.
                        errorEntry = (ErrorEntry) retrofitError.getBodyAs(ErrorEntry.class);
                    } catch (RuntimeException ignored) {
                    }
                    if (null != errorEntry) {
                        // Only this code has its message checked, but every parsed entry, whatever
                        // its code, becomes InternalServerException.
                        if ("WAF/INTERNAL_SERVER_ERROR".equals(errorEntry.getCode())) {
                            String msg = errorEntry.getMessage();
                            // Long internal server messages are replaced by a generic service error text
                            if (null != msg && msg.length() > 30) {
                                errorEntry.setMessage(AppContextUtil.getString(R.string.ele_etc_service_error));
                            }
                        }
                        return new InternalServerException(errorEntry);
                    }
                }
                // Reached when there is no response or its body could not be parsed.
                return new ETrainCertificationBizException(retrofitError.getMessage());
            case CONVERSION:
                return new SysException(AppContextUtil.getString(R.string.ele_etc_data_error));
            case NETWORK:
                return new NetworkException(AppContextUtil.getString(R.string.ele_etc_network_error));
            // Any remaining kind, such as an unexpected error, gets the low-network message.
            default:
                return new SysException(AppContextUtil.getString(R.string.ele_etc_network_low));
        }
    }
}
