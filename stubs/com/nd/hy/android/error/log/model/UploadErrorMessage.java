// Stand-in for the maker's error-log SDK (com.nd.hy.android.error.log), not served by any registry.
package com.nd.hy.android.error.log.model;

import java.io.Serializable;

/** One error report: the error, the resource and the request it happened on. */
public class UploadErrorMessage implements Serializable {

    private ErrorMessage errorMessage;
    private ResourceMessage resourceMessage;
    private RequestMessage requestMessage;

    public static Builder builder() {
        return new Builder();
    }

    public ErrorMessage getErrorMessage() {
        return errorMessage;
    }

    public ResourceMessage getResourceMessage() {
        return resourceMessage;
    }

    public RequestMessage getRequestMessage() {
        return requestMessage;
    }

    public static class Builder {
        private final UploadErrorMessage m = new UploadErrorMessage();

        public Builder errorMessage(ErrorMessage errorMessage) {
            m.errorMessage = errorMessage;
            return this;
        }

        public Builder resourceMessage(ResourceMessage resourceMessage) {
            m.resourceMessage = resourceMessage;
            return this;
        }

        public Builder requestMessage(RequestMessage requestMessage) {
            m.requestMessage = requestMessage;
            return this;
        }

        public UploadErrorMessage build() {
            return m;
        }
    }
}
