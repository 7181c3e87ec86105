// Stand-in for the maker's comment/interaction SDK (com.nd.android.cmtirt), not served by any registry;
// real HTTP to the comment service at a base URL setting.
package com.nd.android.cmtirt.service;

/**
 * Hands out the comment SDK's services. Where the comment service lives is a setting: the system
 * property "cmtirt.base_url" or what the app sets.
 */
public enum CmtIrtServiceFactory {
    INSTANCE;

    private volatile String mBaseUrl = System.getProperty("cmtirt.base_url", "");

    private final ICmtIrtCommentService mCommentService = new CmtIrtCommentService();

    public ICmtIrtCommentService getCmtIrtCommentService() {
        return mCommentService;
    }

    private final ICmtIrtInterActionService mInterActionService = new CmtIrtInterActionService();

    public ICmtIrtInterActionService getCmtIrtInterActionService() {
        return mInterActionService;
    }

    public String getBaseUrl() {
        return mBaseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        mBaseUrl = baseUrl == null ? "" : baseUrl;
    }
}
