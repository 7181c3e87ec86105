/*
 * Converts Retrofit request failures into the project's own exception types, so callers see either
 * a network error or a system error. Creating an instance also installs a process-wide RxJava
 * error handler that prints stack traces, but only when none is registered yet.
 */
package com.nd.hy.android.ele.platform.data.common;

import com.nd.hy.android.ele.platform.data.R;
import com.nd.hy.android.ele.platform.data.exception.NetErrorException;
import com.nd.hy.android.ele.platform.data.exception.SysException;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;

import rx.plugins.RxJavaErrorHandler;
import rx.plugins.RxJavaPlugins;

/**
 * RetrofitErrorHandler
 * <p/>
 * 处理Retrofit请求中包装Exception
 */
public class RetrofitErrorHandler implements ErrorHandler
{

    public RetrofitErrorHandler()
    {
        // The null check keeps any handler already registered in place, because RxJava 1's
        // RxJavaPlugins throws IllegalStateException when a second error handler is registered.
        if (RxJavaPlugins.getInstance().getErrorHandler() == null)
        {
            RxJavaPlugins.getInstance().registerErrorHandler(new RxJavaErrorHandler()
            {

                @Override
                public void handleError(Throwable e)
                {
                    e.printStackTrace();
                }
            });
        }
    }

    @Override
    public Throwable handleError(RetrofitError cause)
    {
        Throwable exception;
        // NETWORK failures get a localized network tip and keep the Retrofit error as cause. HTTP
        // failures reuse Retrofit's own message. Every other kind gets the generic localized
        // data-error tip. Neither SysException branch passes the original error as cause.
        switch (cause.getKind())
        {
            case NETWORK:
                exception = new NetErrorException(AppContextUtil.getContext().getResources().getString(R.string.ecs_net_error_tips), cause);
                break;
            case HTTP:
                String message = cause.getMessage();

                exception = new SysException(message);
                break;
            default: {
                exception = new SysException(AppContextUtil.getContext().getResources().getString(R.string.ecs_data_error_tips));
                break;
            }
        }
        return exception;
    }
}
