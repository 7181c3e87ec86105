/*
 * Both constructors defer to RuntimeException; the two-argument form keeps the underlying failure
 * as the cause.
 */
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

    /** What kind of failure the request met (network, HTTP, conversion), or null when it was no request failure. */
    public retrofit.RetrofitError.Kind getErrorKind() {
        // Also null when there is no cause or the cause is another exception type, so callers must
        // null-check before switching on the kind.
        return getCause() instanceof retrofit.RetrofitError ? ((retrofit.RetrofitError) getCause()).getKind() : null;
    }
}
