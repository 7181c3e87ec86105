/*
 * Pairs the class name of the activity that shows a page with the url the page came from, an
 * optional prepared intent and extra parameters for that activity; only the class name is fixed at
 * construction.
 */
package com.nd.smartcan.appfactory.vm;

import android.content.Intent;

/**
 * What a component answers for a page: the activity class that shows it, and optionally the intent.
 */
public class PageWrapper {

    private final String mClassName;
    private PageUri mPageUri;
    private Intent mIntent;

    public PageWrapper(String className) {
        mClassName = className;
    }

    public PageWrapper(String className, PageUri pageUri) {
        this(className);
        mPageUri = pageUri;
    }

    public String getClassName() {
        return mClassName;
    }

    public PageUri getPageUri() {
        return mPageUri;
    }

    public Intent getIntent() {
        return mIntent;
    }

    public void setIntent(Intent intent) {
        mIntent = intent;
    }

    /**
     * LinkedHashMap keeps the order of setParam calls; a repeated key keeps its first place but
     * takes the new value.
     */
    private final java.util.Map<String, String> mParams = new java.util.LinkedHashMap<String, String>();

    /** A value handed to the page as an intent extra when the host opens it. */
    public void setParam(String key, String value) {
        mParams.put(key, value);
    }

    public java.util.Map<String, String> getParams() {
        return mParams;
    }
}
