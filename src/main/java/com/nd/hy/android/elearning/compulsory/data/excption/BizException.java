package com.nd.hy.android.elearning.compulsory.data.excption;

/**
 * A business failure of the compulsory-study data layer (missing app key, empty data, a server
 * error); unchecked, so request interceptors and Rx chains can throw it.
 */
public class BizException extends RuntimeException {

    public BizException(String message) {
        super(message);
    }

    public BizException(String message, Throwable cause) {
        super(message, cause);
    }
}
