/*
 * Unchecked base type for this module's course errors, so callers can catch them all with one
 * clause. The constructors just forward to RuntimeException.
 */
package com.nd.hy.android.platform.course.data.exception;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 该类的作用: 异常基类
 */
public class CourseStudyException extends RuntimeException {
    public CourseStudyException() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public CourseStudyException(String detailMessage) {
        super(detailMessage);
    }

    public CourseStudyException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public CourseStudyException(Throwable throwable) {
        super(throwable);
    }
}
