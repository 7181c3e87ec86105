/*
 * Adds only its type to CourseStudyException, so callers can catch system failures apart from
 * other errors.
 */
package com.nd.hy.android.platform.course.data.exception;

import com.nd.sdp.imapp.fix.Hack;

/**
 * System error (network, unreadable answer) with a message for the user. Unchecked, like its base.
 */
public class SysException extends CourseStudyException {

    public SysException(String detailMessage) {
        super(detailMessage);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
