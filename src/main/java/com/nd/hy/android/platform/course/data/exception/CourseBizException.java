/*
 * Unchecked exception for an error the server reported in its response body; SimpleErrorHandler
 * builds it from the BaseEntry message.
 */
package com.nd.hy.android.platform.course.data.exception;

import com.nd.sdp.imapp.fix.Hack;

public class CourseBizException extends CourseStudyException {
    public CourseBizException() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public CourseBizException(String detailMessage) {
        super(detailMessage);
    }

    public CourseBizException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public CourseBizException(Throwable throwable) {
        super(throwable);
    }
}
