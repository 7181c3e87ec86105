// Stand-in for the maker's error-log SDK (com.nd.hy.android.error.log), not served by any registry.
package com.nd.hy.android.error.log.model;

import java.io.Serializable;

/** What went wrong: an error code, a message and the cause's detail. */
public class ErrorMessage implements Serializable {

    private int code;
    private String message;
    private String cause;

    public static Builder builder() {
        return new Builder();
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getCause() {
        return cause;
    }

    public static class Builder {
        private final ErrorMessage m = new ErrorMessage();

        public Builder code(int code) {
            m.code = code;
            return this;
        }

        public Builder message(String message) {
            m.message = message;
            return this;
        }

        public Builder cause(String cause) {
            m.cause = cause;
            return this;
        }

        public ErrorMessage build() {
            return m;
        }
    }
}
