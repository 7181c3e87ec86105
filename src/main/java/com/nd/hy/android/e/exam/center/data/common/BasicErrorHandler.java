/*
 * Turns Retrofit failures into this module's exception types, chosen by the failure kind and, for
 * HTTP failures, by whether the response body can be read as an ErrorEntry. Messages for the other
 * cases come from string resources looked up through AppContextUtil. Constructing a handler also
 * installs a global RxJava error handler that prints stack traces, but only when none is
 * registered yet.
 */
package com.nd.hy.android.e.exam.center.data.common;

import android.util.Log;

import com.nd.hy.android.e.exam.center.data.R;
import com.nd.hy.android.e.exam.center.data.exception.EleExamCenterBizException;
import com.nd.hy.android.e.exam.center.data.exception.InternalServerException;
import com.nd.hy.android.e.exam.center.data.exception.NetworkException;
import com.nd.hy.android.e.exam.center.data.exception.SysException;
import com.nd.hy.android.e.exam.center.data.service.api.ErrorEntry;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.imapp.fix.Hack;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.plugins.RxJavaErrorHandler;
import rx.plugins.RxJavaPlugins;

public class BasicErrorHandler implements ErrorHandler
{
    public BasicErrorHandler()
    {
        // Leaves an existing global handler in place; RxJavaPlugins accepts a single registration
        // and throws IllegalStateException on a second one.
        if (RxJavaPlugins.getInstance().getErrorHandler() == null)
        {
            RxJavaPlugins.getInstance().registerErrorHandler(new RxJavaErrorHandler()
            {
                {
                    if (Boolean.FALSE)
                    {
                        System.out.println(Hack.class);
                    }
                }

                @Override public void handleError(Throwable e)
                {
                    e.printStackTrace();
                }
            });
        }
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    /**
     * The Throwable returned here is what Retrofit hands to callers in place of the original
     * RetrofitError.
     */
    @Override public Throwable handleError(RetrofitError cause)
    {
        Log.d("BasicErrorHandler", "handleError:" + cause.getMessage());
        switch (cause.getKind())
        {
            // 请求没有到达服务器引发的网络问题
            case NETWORK:
                return new NetworkException(AppContextUtil.getString(R.string.hyeec_network_error));
            // 到达服务器,由于业务返回的异常信息
            case HTTP:
                Response response = cause.getResponse();
                if (response != null)
                {
                    // A body that cannot be read as ErrorEntry falls through to the generic
                    // exception.
                    ErrorEntry errorEntry = null;
                    try
                    {
                        errorEntry = (ErrorEntry) cause.getBodyAs(ErrorEntry.class);
                    }
                    catch (RuntimeException ignored)
                    {
                    }
                    if (errorEntry != null)
                    {
                        //错误信息过长时替换为通用提示
                        String errorMsg = errorEntry.getMessage();
                        // For example, a 31-character server message is replaced by the generic
                        // text, while one of exactly 30 characters is kept as is.
                        if (errorMsg != null && errorMsg.length() > 30)
                        {
                            errorEntry.setMessage(AppContextUtil.getString(R.string.hyeec_get_data_error));
                        }
                        return new InternalServerException(errorEntry);
                    }
                }
                // Reached when there is no response or the body gives no ErrorEntry; the message
                // is the RetrofitError's own.
                return new EleExamCenterBizException(cause.getMessage());
            // 由于解析异常等原因导致
            case UNEXPECTED:
                return new SysException(AppContextUtil.getString(R.string.hyeec_data_error));
            // 其它
            default:
                // CONVERSION, the one Retrofit 1 error kind not named above, lands here and is
                // reported with the low-network text.
                return new SysException(AppContextUtil.getString(R.string.hyeec_network_low));
        }
    }
}
