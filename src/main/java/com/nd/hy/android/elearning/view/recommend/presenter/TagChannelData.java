/*
 * Holds the channel, recommendation id, catalog id and link sort type that the presenter
 * serializes with Gson and posts as the swapTabFragment event payload.
 */
package com.nd.hy.android.elearning.view.recommend.presenter;

public class TagChannelData {
    public TagChannelData(String channelType, String recommend_id, String recommend_catalog_id, int linkSortType) {
        this.channelType = channelType;
        this.recommend_id = recommend_id;
        this.recommend_catalog_id = recommend_catalog_id;
        this.linkSortType = linkSortType;
    }

    /**
     * Gson writes these field names as JSON keys, so renaming a field changes the key that event
     * receivers read.
     */
    private String channelType;

    private String recommend_id;
    private String recommend_catalog_id;

    private int linkSortType;

    public String getChannelType() {
        return channelType;
    }

    public String getRecommendId() {
        return recommend_id;
    }

    public String getRecommendCatalogId() {
        return recommend_catalog_id;
    }

    public int getLinkSortType() {
        return linkSortType;
    }

    public String getRecommend_id() {
        return recommend_id;
    }

    public String getRecommend_catalog_id() {
        return recommend_catalog_id;
    }
}
