/*
 * Holds one recommendation group from JSON: its id, title, sort number, catalog id and title,
 * channel, link sort type and the RecommendsContentsItem entries in the group. Beside these JSON
 * fields, scrollPosition keeps an int that only setScrollPosition changes. Only recommendId and
 * catalogId have setters among the JSON fields.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import java.io.Serializable;
import java.util.List;

public class RecommendsItem implements Serializable {
    @JsonProperty("recommend_id")
    private String recommendId;

    @JsonProperty("title")
    private String title;

    @JsonProperty("sort_number")
    private Integer sortNumber;

    @JsonProperty("contents")
    private List<RecommendsContentsItem> contents;

    @JsonProperty("catalog_id")
    private String catalogId;

    @JsonProperty("catalog_title")
    private String catalog_title;

    @JsonProperty("link_sort_type")
    private Integer linkSortType;

    @JsonProperty("channel")
    private String channel;

    private int scrollPosition = 0;

    public RecommendsItem() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getScrollPosition() {
        return scrollPosition;
    }

    public void setScrollPosition(int scrollPosition) {
        this.scrollPosition = scrollPosition;
    }

    public String getRecommendId() {
        return recommendId;
    }

    public String getTitle() {
        return title;
    }

    public Integer getSortNumber() {
        return sortNumber;
    }

    public List<RecommendsContentsItem> getContents() {
        return contents;
    }

    public String getCatalog_title() {
        return catalog_title;
    }

    public Integer getLinkSortType() {
        return linkSortType;
    }

    public String getChannel() {
        return channel;
    }

    public String getCatalogId() {
        return catalogId;
    }

    public void setRecommendId(String recommendId) {
        this.recommendId = recommendId;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    /**
     * Integer codes for linkSortType, numbered 0, 1 and 2; a null linkSortType from JSON matches
     * none of them and throws if unboxed.
     */
    public static final int LINK_SORT_TYPE_DEFAULT = 0;
    public static final int LINK_SORT_TYPE_STUDYAMOUNT = 1;
    public static final int LINK_SORT_TYPE_CREATTIME = 2;

}
