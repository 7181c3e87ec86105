package com.nd.android.weiboui.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * How many users keep a post as a favourite, and whether the current user does.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FavoriteInfo implements Serializable {

    @JsonProperty("count")
    private int count;

    @JsonProperty("is_favorite")
    private boolean isFavorite;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(boolean favorite) {
        isFavorite = favorite;
    }
}
