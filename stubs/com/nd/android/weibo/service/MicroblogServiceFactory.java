// Stand-in for the maker's weibo SDK (com.nd.android.weibo), not served by any registry; real HTTP to the
// weibo service at a base URL setting.
package com.nd.android.weibo.service;

/**
 * Hands out the weibo SDK's services. Where the weibo service lives is a setting: the system property
 * "weibo.base_url", or what the weibo component sets (its "microblog_url").
 */
public enum MicroblogServiceFactory {
    INSTANCE;

    private volatile String mBaseUrl = System.getProperty("weibo.base_url", "");

    private final MicroblogService mMicroblogService = new MicroblogService();

    public MicroblogService getMicroblogService() {
        return mMicroblogService;
    }

    private final MicroblogUserService mMicroblogUserService = new MicroblogUserService();

    public MicroblogUserService getMicroblogUserService() {
        return mMicroblogUserService;
    }

    public String getBaseUrl() {
        return mBaseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        mBaseUrl = baseUrl == null ? "" : baseUrl;
    }
}
