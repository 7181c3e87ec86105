/*
 * Each getter supplies one value the search needs; requestData loads one page, by offset and
 * limit, for a keyword and reports to the observer, and the returned Subscription lets the caller
 * unsubscribe from it.
 */
package com.nd.hy.android.elearning.view.search.view;

import com.nd.hy.android.elearning.data.ElearningDataLayer;

import rx.Observer;
import rx.Subscription;

/**
 * Where the keyword search presenter gets its data: the search kind and channel, the user, and a
 * page of results for a keyword.
 */
public interface KeywordSearchDataBridge {

    ElearningDataLayer getDataLayer();

    int getSearchType();

    String getSearchName();

    String getUserId();

    Subscription requestData(int offset, int limit, String keyword, Observer observer);
}
