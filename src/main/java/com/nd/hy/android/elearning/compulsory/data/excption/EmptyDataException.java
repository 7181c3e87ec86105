/*
 * Extends BizException with a fixed message, so handlers that catch BizException catch this too.
 */
package com.nd.hy.android.elearning.compulsory.data.excption;

/**
 * The server answered with no body where the compulsory-study data layer expected data.
 */
public class EmptyDataException extends BizException {

    public EmptyDataException() {
        super("empty data");
    }
}
