/*
 * A Jackson-bound model of the functions answer: an array of Function entries under funcs, each
 * mapping title, icon and url onto its fields. Unknown keys are skipped at both levels.
 */
package com.nd.pbl.pblcomponent.home.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The functions shown on a user's home page.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FunctionInfo {

    @JsonProperty("funcs")
    private Function[] funcs;

    public Function[] getFuncs() {
        return funcs;
    }

    /** One function: title, icon and the page it opens ("#uid#" stands for the page's user). */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Function {
        @JsonProperty("title")
        private String funcTitle;
        @JsonProperty("icon")
        private String funcIcon;
        /**
         * The functions fragment replaces #uid# with the signed-in user's id before opening the
         * address; a missing url stays null and that row's tap does nothing.
         */
        @JsonProperty("url")
        private String funcUrl;

        public String getFuncTitle() {
            return funcTitle;
        }

        public String getFuncIcon() {
            return funcIcon;
        }

        public String getFuncUrl() {
            return funcUrl;
        }
    }
}
