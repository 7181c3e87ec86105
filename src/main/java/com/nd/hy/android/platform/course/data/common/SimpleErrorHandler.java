/*
 * Turns Retrofit failures into course exceptions, which Retrofit then throws to the caller. A
 * network failure becomes a SysException with the localized network message. Any other failure
 * becomes a CourseBizException carrying the message of the BaseEntry in the error body, or a
 * SysException with the conversion message when no such body can be read.
 */
package com.nd.hy.android.platform.course.data.common;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.platform.course.data.R;
import com.nd.hy.android.platform.course.data.exception.CourseBizException;
import com.nd.hy.android.platform.course.data.exception.SysException;
import com.nd.hy.android.platform.course.data.protocol.entry.BaseEntry;
import com.nd.sdp.imapp.fix.Hack;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;

/**
 * 该类的作用: 简单的异常处理
 */
public class SimpleErrorHandler implements ErrorHandler {

    public SimpleErrorHandler() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Throwable handleError(RetrofitError err) {
        Exception result;

        // HTTP, conversion and unexpected failures all fall to the default branch.
        switch (err.getKind()) {
            case NETWORK:
                result = new SysException(AppContextUtil.getString(R.string.plt_course_study_error_network));
                break;
            default:
                BaseEntry baseEntry = null;
                try {
                    // This throws when the body is not a BaseEntry and gives null when there is no
                    // body; both cases leave baseEntry null.
                    baseEntry = (BaseEntry) err.getBodyAs(BaseEntry.class);
                } catch (RuntimeException e) {
                    // body could not be read as BaseEntry; use the generic hint below
                }
                if (baseEntry != null) {
                    result = new CourseBizException(baseEntry.getMessage());
                } else {
                    String hint = AppContextUtil.getString(R.string.plt_course_study_error_conversion);
                    result = new SysException(hint);
                }
                break;
        }

        return result;
    }
}
