/*
 * Caches a user's recommended banner items as an ActiveAndroid row in table EleRecommendsBanner.
 * Unlike EleRecommends, it does not implement Serializable.
 */
package com.nd.hy.android.elearning.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import java.util.ArrayList;
import java.util.List;

/**
 * Description :推荐的模块
 */
@Table(name = "EleRecommendsBanner", id = "_id")
public class EleRecommendsBanner extends Model {

    /**
     * Has no JSON name, so deserialization leaves it null; setUserId fills it, and the index
     * serves lookups by user.
     */
    @Column(name = "user_id", index = true)
    private String userId;

    /**
     * Stored as JSON text and read back as an ArrayList of RecommendsBannerItem.
     */
    @Column(isJsonText = true, collection = ArrayList.class, element = RecommendsBannerItem.class)
    @JsonProperty("items")
    private List<RecommendsBannerItem> items;//分条目

    public EleRecommendsBanner() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<RecommendsBannerItem> getItems() {
        return items;
    }

    public void setItems(List<RecommendsBannerItem> items) {
        this.items = items;
    }
}
