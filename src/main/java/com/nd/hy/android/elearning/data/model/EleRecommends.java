/*
 * Caches a user's recommended home content as an ActiveAndroid row in table EleRecommends, with
 * the RecommendsItem list held as one JSON text column.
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
 * Description :推荐的主页内容
 */
@Table(name = "EleRecommends", id = "_id")
public class EleRecommends extends Model implements Serializable {

    /**
     * Filled only through setUserId, since it has no JSON name; indexed so rows can be found per
     * user.
     */
    @Column(name = "user_id",index = true)
    private String userId;

    @Column(isJsonText = true,collection = ArrayList.class,element = RecommendsItem.class)
    @JsonProperty("items")
    private List<RecommendsItem> items;//分条目

    public EleRecommends() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public List<RecommendsItem> getItems() {
        return items;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Keeps the caller's list reference rather than a copy.
     */
    public void setItems(List<RecommendsItem> items) {
        this.items = items;
    }
}
