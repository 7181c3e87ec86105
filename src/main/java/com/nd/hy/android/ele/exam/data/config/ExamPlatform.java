/*
 * One shared holder of three independent host strings. Each is set and read on its own, all are
 * null until set, and none is derived from another.
 */
package com.nd.hy.android.ele.exam.data.config;

/**
 * The exam service hosts the exam screens talk to (one per app). The hosts are settings: the
 * component fills them from its properties (MeasurePropertyHelper), tests point them at a local
 * server.
 */
public class ExamPlatform {

    /**
     * Eager instance, so getInstance never returns null.
     */
    private static final ExamPlatform INSTANCE = new ExamPlatform();

    private String mBaseUrl;
    private String mWebFrontBaseUrl;
    private String mResGatewayBaseUrl;

    public static ExamPlatform getInstance() {
        return INSTANCE;
    }

    /** Host of the exam service (REST API). */
    public String getBaseUrl() {
        return mBaseUrl;
    }

    /**
     * Not validated: null, or a URL with or without a trailing slash, is stored exactly as given.
     */
    public void setBaseUrl(String baseUrl) {
        mBaseUrl = baseUrl;
    }

    /** Host of the exam web front (H5 pages). */
    public String getWebFrontBaseUrl() {
        return mWebFrontBaseUrl;
    }

    public void setWebFrontBaseUrl(String webFrontBaseUrl) {
        mWebFrontBaseUrl = webFrontBaseUrl;
    }

    /** Host of the resource gateway (paper resources). */
    public String getResGatewayBaseUrl() {
        return mResGatewayBaseUrl;
    }

    public void setResGatewayBaseUrl(String resGatewayBaseUrl) {
        mResGatewayBaseUrl = resGatewayBaseUrl;
    }
}
