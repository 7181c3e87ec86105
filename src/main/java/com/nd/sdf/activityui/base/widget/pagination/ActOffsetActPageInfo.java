/*
 * Keeps the two values onPageLoaded last reported, the list size and whether a full page arrived,
 * and derives the next request from them.
 */
package com.nd.sdf.activityui.base.widget.pagination;

import com.nd.sdf.activityui.base.ActCallStyle;

/**
 * Pages by offset and limit: a load-more asks from the number of items held, any other call from
 * the start. A page shorter than the limit is the last one.
 */
public class ActOffsetActPageInfo implements IActPageInfo<Object> {

    public static final int DEFAULT_LIMIT = 20;

    private int mDataSize;
    private boolean mHasNextPage = true;

    public int getOffsetForRequest(ActCallStyle callStyle) {
        return callStyle == ActCallStyle.CALL_STYLE_LOADMORE ? mDataSize : 0;
    }

    public int getLimitForRequest(ActCallStyle callStyle) {
        return DEFAULT_LIMIT;
    }

    @Override
    public void onPageLoaded(int dataSize, int pageSize) {
        mDataSize = dataSize;
        // A full page means there may be more: 20 items keep hasNextPage true and 7 end it. After
        // two pages of 20, a load-more asks from offset 40.
        mHasNextPage = pageSize >= DEFAULT_LIMIT;
    }

    @Override
    public boolean hasNextPage() {
        return mHasNextPage;
    }
}
