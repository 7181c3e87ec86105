/*
 * Implementers store what onPageLoaded reports and answer hasNextPage from it; the adapter calls
 * onPageLoaded after each page.
 */
package com.nd.sdf.activityui.base.widget.pagination;

/**
 * Which page a list asks for next, and whether there is one.
 */
public interface IActPageInfo<T> {

    /** Told how many items the list holds after a page of pageSize items arrived. */
    void onPageLoaded(int dataSize, int pageSize);

    boolean hasNextPage();
}
