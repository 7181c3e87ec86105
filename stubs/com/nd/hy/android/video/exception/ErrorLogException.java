// Stand-in for the maker's video SDK errors (com.nd.hy.android.video.exception), not served by any registry.
package com.nd.hy.android.video.exception;

import android.content.Context;

import com.nd.hy.android.error.log.model.ErrorMessage;
import com.nd.hy.android.error.log.model.ResourceType;
import com.nd.hy.android.error.log.model.UploadErrorMessage;
import com.nd.hy.android.error.log.util.MessageBuilder;
import com.nd.hy.android.video.core.model.Video;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

/**
 * A failed check of a video address, carrying the response headers and the start of the body the server sent,
 * and the error that caused it.
 */
public class ErrorLogException extends Exception {

    private static final int MAX_BODY = 1024;

    private String mResponseHeader;
    private String mResponseBody;

    public ErrorLogException(String message) {
        super(message);
    }

    public ErrorLogException getResponseHeaderValue(HttpURLConnection connection) {
        if (connection != null) {
            StringBuilder sb = new StringBuilder();
            try {
                for (Map.Entry<String, List<String>> e : connection.getHeaderFields().entrySet()) {
                    sb.append(e.getKey()).append(": ").append(e.getValue()).append('\n');
                }
            } catch (Exception ignored) {
            }
            mResponseHeader = sb.toString();
        }
        return this;
    }

    public ErrorLogException getResponseBodyValue(InputStream inputStream) {
        if (inputStream != null) {
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[256];
                int n;
                while (out.size() < MAX_BODY && (n = inputStream.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                mResponseBody = out.toString("UTF-8");
            } catch (Exception ignored) {
            }
        }
        return this;
    }

    public ErrorLogException getException(Throwable cause) {
        if (getCause() == null && cause != null) {
            initCause(cause);
        }
        return this;
    }

    public String getResponseHeader() {
        return mResponseHeader;
    }

    public String getResponseBody() {
        return mResponseBody;
    }

    /** The error report of this failure on a video. */
    public UploadErrorMessage getErrorMessage(Context context, Video video) {
        String cause = null;
        if (getCause() != null) {
            StringWriter writer = new StringWriter();
            getCause().printStackTrace(new PrintWriter(writer));
            cause = writer.toString();
        }
        return UploadErrorMessage.builder()
                .errorMessage(ErrorMessage.builder().code(1004).message(getMessage()).cause(cause).build())
                .resourceMessage(MessageBuilder.buildResourceMessage(ResourceType.VIDEO, video.getTitle(),
                        video.getVideoId(), video.getVideoUrl()))
                .requestMessage(MessageBuilder.buildRequestMessage(video.getVideoUrl(), "", mResponseHeader,
                        mResponseBody))
                .build();
    }
}
