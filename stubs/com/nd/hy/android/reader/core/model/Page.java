// Stand-in for the maker's document reader SDK (com.nd.hy.android.reader), not served by any registry.
package com.nd.hy.android.reader.core.model;

import java.io.Serializable;

/** One page of a document: its number and its URL (absolute, or relative to the document URI). */
public class Page implements Serializable {

    private int mNumber;
    private String mPageUrl;

    public int getNumber() {
        return mNumber;
    }

    public void setNumber(int number) {
        mNumber = number;
    }

    public String getPageUrl() {
        return mPageUrl;
    }

    public void setPageUrl(String pageUrl) {
        mPageUrl = pageUrl;
    }
}
