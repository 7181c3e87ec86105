/*
 * Runtime exception for network failures whose code is set to ERROR_CODE (400) when it is built,
 * whatever the wrapped throwable is.
 */
package com.nd.hy.android.elearning.data.exception;

import com.nd.sdp.imapp.fix.Hack;

public class NetErrorException  extends RuntimeException{
    public static final int ERROR_CODE = 400;

    private Integer mStatus;

    public NetErrorException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);

        mStatus = ERROR_CODE;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public Integer getCode() {
        return mStatus;
    }
}
