/*
 * Turns each RetrofitError into one of this module's exceptions. A network failure becomes
 * NetErrorException, and a server error body that parses as ErrorEntry becomes BizException with
 * its message; anything else becomes SysException. The constructor also installs a no-op RxJava
 * error handler when RxJavaPlugins reports none, so errors sent to that plugin are dropped.
 */
package com.nd.hy.ele.android.search.request.common;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.ele.android.search.R;
import com.nd.hy.ele.android.search.request.exception.BizException;
import com.nd.hy.ele.android.search.request.exception.NetErrorException;
import com.nd.hy.ele.android.search.request.exception.SysException;
import com.nd.sdp.imapp.fix.Hack;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.plugins.RxJavaErrorHandler;
import rx.plugins.RxJavaPlugins;

public class RetrofitErrorHandler implements ErrorHandler {

    public RetrofitErrorHandler() {
        if (RxJavaPlugins.getInstance().getErrorHandler() == null) {
            //未注册 RxJavaErrorHandler
            RxJavaPlugins.getInstance().registerErrorHandler(new RxJavaErrorHandler() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                // The body is empty, so errors passed to the global RxJava handler are ignored.
                @Override
                public void handleError(Throwable e) {
                }
            });
        }
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Throwable handleError(RetrofitError err) {
        Exception ex = null;
        switch (err.getKind()) {
            // The tip text comes from string resources, and the original error is kept as the
            // cause.
            case NETWORK:
                ex = new NetErrorException(
                        AppContextUtil.getContext().getResources().getString(R.string.ele_mysearch_net_error_tips), err);
                break;
            case HTTP:
                // If getResponse returns null, getStatus throws, the catch below prints the
                // exception and the result is SysException. For status 500 with a parsable body,
                // break leaves the switch and skips the SysException line. A 404, or a 500 whose
                // body fails to parse, ends as SysException with err.getMessage().
                try {
                    Response r = err.getResponse();
                    int status = r.getStatus();
                    // 500为后台错误
                    if (status == 500) {
                        ErrorEntry error = (ErrorEntry) err.getBodyAs(ErrorEntry.class);
                        if (error != null) {
                            // 为明确的错误则转化为BizException
                            ex = new BizException(error.getMessage());
                            break;
                        }
                    }

                } catch(Exception e) {
                    e.printStackTrace();
                }

                ex = new SysException(err.getMessage());
                break;
            default:
                // This path covers CONVERSION and UNEXPECTED errors. A body that cannot be read
                // as an ErrorEntry is treated as carrying none.
                ErrorEntry entry = null;
                try {
                    entry = (ErrorEntry) err.getBodyAs(ErrorEntry.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (entry != null) {
                    ex = new BizException(entry.getMessage());
                } else {
                    ex = new SysException(AppContextUtil.getContext()
                            .getResources().getString(R.string.ele_mysearch_data_error_tips));
                }
                break;

        }

        // Never null, because every branch assigns ex before leaving the switch.
        return ex;
    }
}
