/*
 * Process-wide holder of the search unit type. It starts as null and returns whatever
 * setSearchType stored last, with no checks.
 */
package com.nd.hy.ele.android.search;

/**
 * Holds the search settings of the e-learning search: the unit type the single-channel provider
 * asks the search service for.
 */
public class EleSearchAppHelper {

    private static final EleSearchAppHelper INSTANCE = new EleSearchAppHelper();

    private String mSearchType;

    public static EleSearchAppHelper getInstance() {
        return INSTANCE;
    }

    public String getSearchType() {
        return mSearchType;
    }

    public void setSearchType(String searchType) {
        mSearchType = searchType;
    }
}
