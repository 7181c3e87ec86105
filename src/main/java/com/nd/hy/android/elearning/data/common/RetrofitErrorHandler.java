/*
 * Turns Retrofit failures into the app's own exception types. Network failures become a
 * NetErrorException with a localized message. HTTP 500 and 400 bodies that parse to an ErrorEntry
 * become InternalServerException and ExamHeadCountRunOutException; other HTTP failures become a
 * SysException. Any other kind becomes a BizException or a SysException, depending on whether the
 * body parses. The constructor also registers an RxJava error handler that prints stack traces.
 */
package com.nd.hy.android.elearning.data.common;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.hy.android.elearning.data.R;
import com.nd.hy.android.elearning.data.base.ErrorEntry;
import com.nd.hy.android.elearning.data.exception.BizException;
import com.nd.hy.android.elearning.data.exception.ExamHeadCountRunOutException;
import com.nd.hy.android.elearning.data.exception.InternalServerException;
import com.nd.hy.android.elearning.data.exception.NetErrorException;
import com.nd.hy.android.elearning.data.exception.SysException;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;

import rx.plugins.RxJavaErrorHandler;
import rx.plugins.RxJavaPlugins;

/**
 * <p>文件描述：自定义ErrorHandler，把服务端返回的异常实体转换为具体的错误信息</p>
 */
@SuppressWarnings("unused")
public class RetrofitErrorHandler implements ErrorHandler {

    public RetrofitErrorHandler() {

        if (RxJavaPlugins.getInstance().getErrorHandler() == null) {
            RxJavaPlugins.getInstance().registerErrorHandler(new RxJavaErrorHandler() {

                @Override
                public void handleError(Throwable e) {
                    ThrowableExtension.printStackTrace(e);
                }
            });
        }
    }

    @Override
    public Throwable handleError(RetrofitError cause) {

        // Every failure is logged once here, before mapping, whatever its kind.
        ThrowableExtension.printStackTrace(cause);
        Exception throwable;
        switch (cause.getKind()) {
        case NETWORK:
            throwable = new NetErrorException(AppContextUtil.getContext().getResources().getString(R.string.ele_str_neterror_tips1), cause);
            break;
        case HTTP:
            try {
                // Only 500 and 400 get special types. Any other status, or an ErrorEntry that
                // comes back null, falls through to the SysException below.
                if (cause.getResponse().getStatus()==500){
                    ErrorEntry entry = (ErrorEntry) cause.getBodyAs(ErrorEntry.class);
                    if (entry != null) {
                        // Returns directly instead of assigning the local variable, so the
                        // SysException fallback is skipped.
                        return new InternalServerException(entry.getMessage(), entry, cause);
                    }
                }else if(cause.getResponse().getStatus()==400){
                    ErrorEntry entry = (ErrorEntry) cause.getBodyAs(ErrorEntry.class);
                    if (entry != null) {
                        return new ExamHeadCountRunOutException(entry.getMessage(), entry, cause);
                    }
                }
            }catch (Exception ignore){
                // A failure while reading the status or parsing the body is only logged, and the
                // SysException fallback is used.
                ThrowableExtension.printStackTrace(ignore);
            }
            // For example, a 404, or a 500 whose body is not an ErrorEntry, ends here with
            // Retrofit's own message.
            throwable = new SysException(cause.getMessage());
            break;
        // Covers the remaining Retrofit kinds, such as conversion and unexpected failures.
        default:
            // If getBodyAs throws here, the body is treated as carrying no error entry.
            ErrorEntry entry = null;
            try {
                entry = (ErrorEntry) cause.getBodyAs(ErrorEntry.class);
            } catch (Exception ignore) {
                ThrowableExtension.printStackTrace(ignore);
            }
            if (entry != null) {
                // Only the entry message is kept, and the RetrofitError is not attached as the
                // cause.
                throwable = new BizException(entry.getMessage());
            } else {
                // Falls back to a generic localized data-error message when no entry could be
                // read.
                throwable = new SysException(AppContextUtil.getContext().getResources().getString(R.string.ele_str_dataerror_tips1));
            }
        }

        return throwable;
    }

}
