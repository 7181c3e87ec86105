/*
 * Maps a wrapped server answer: Jackson fills code, message and the generic data, skipping unknown
 * keys, and throwIfError turns a nonzero code into a CourseBizException with the server's message.
 */
package com.nd.hy.android.platform.course.data.protocol.entry;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.platform.course.data.exception.CourseBizException;

/**
 * The server's wrapped answer: a code (0 for success), a message and the data.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseEntry<T> {

    @JsonProperty
    private int code;

    @JsonProperty
    private String message;

    @JsonProperty
    private T data;

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    /**
     * Throws the server's message as a business error when the code is not 0.
     */
    public void throwIfError() {
        // A missing code key leaves the int at 0, which passes as success.
        if (code != 0) {
            throw new CourseBizException(message);
        }
    }
}
