/*
 * Jackson model of the gateway's rule for an action, nested three levels deep: the rule, the
 * action to take instead, and that action's params. Unknown JSON fields are ignored at every
 * level. No field has a setter, so values stay as deserialized.
 */
package com.nd.ele.android.exp.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The gateway's rule for an action on an exam: result true lets the action through; else its action says what to do instead (code "redirect" to the params' cmp link, or "prompt"), with a message for the user.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ActionRules implements Serializable {
    /**
     * A missing result field deserializes as false.
     */
    @JsonProperty("result")
    private boolean result;
    @JsonProperty("action")
    private Action action;

    public boolean isResult() {
        return result;
    }

    public Action getAction() {
        return action;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Action implements Serializable {
        @JsonProperty("code")
        private String code;
        @JsonProperty("message")
        private String message;
        @JsonProperty("params")
        private Params params;

        public String getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public Params getParams() {
            return params;
        }

        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class Params implements Serializable {
            @JsonProperty("cmp_link")
            private String cmpLink;

            public String getCmpLink() {
                return cmpLink;
            }
        }
    }
}
