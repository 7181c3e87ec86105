/*
 * Caches a user's list of recommended tags as an ActiveAndroid row in table EleRecommendTag. The
 * items are held as one JSON text column of EleRecommenTagItem.
 */
package com.nd.hy.android.elearning.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description :推荐的标签
 */
@Table(name = "EleRecommendTag", id = "_id")
public class EleRecommendTag extends Model implements Serializable {

    /**
     * Not mapped from JSON; it stays null until setUserId is called, and it is indexed for
     * per-user lookup.
     */
    @Column(name = "user_id",index = true)
    private String userId;

    @Column(isJsonText = true,collection = ArrayList.class,element = EleRecommenTagItem.class)
    @JsonProperty("items")
    private List<EleRecommenTagItem> items;//分条目

    public EleRecommendTag() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public List<EleRecommenTagItem> getItems() {
        return items;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Stores the given list reference itself, so later changes to that list show through here.
     */
    public void setItems(List<EleRecommenTagItem> items) {
        this.items = items;
    }
}
