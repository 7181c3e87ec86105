/*
 * Maps each environment to a fixed base URL. The data module uses this URL when no host setting is
 * found, and its static PLATFORM choice decides which constant applies.
 */
package com.nd.hy.android.elearning.mystudy.request.config;

/**
 * The my-study service of each server environment; the component's emylearn_host setting, when
 * given, takes the place of these.
 */
public enum EleMyStudyUrlPlatform {
    DEV("http://elearning-mystudy-dev.example"),
    TEST("http://elearning-mystudy-sandbox.example"),
    PRE_FORMAL("http://elearning-mystudy-staging.example"),
    RELEASE("http://elearning-mystudy-live.example"),
    AWS("http://elearning-mystudy-cloud.example"),
    DYEJIA("http://elearning-mystudy-dyejia.example");

    private final String mBaseUrl;

    EleMyStudyUrlPlatform(String baseUrl) {
        mBaseUrl = baseUrl;
    }

    public String getBaseUrl() {
        return mBaseUrl;
    }
}
