/*
 * Holds the action code of a like request, read from and written to JSON under the key action; an
 * action never set is 0.
 */
package com.nd.module_cloudalbum.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A like (or unlike) sent for a photo.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PraiseAction implements Serializable {

    @JsonProperty("action")
    private int action;

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }
}
