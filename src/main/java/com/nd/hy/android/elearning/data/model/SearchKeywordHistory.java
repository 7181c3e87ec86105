/*
 * Stores one search keyword per row in the SearchKeywordHistory table through ActiveAndroid,
 * tagged with a user id; it has no JSON mapping, so both values come from the setters.
 */
package com.nd.hy.android.elearning.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.nd.sdp.imapp.fix.Hack;

@Table(name = "SearchKeywordHistory", id = "_id")
public class SearchKeywordHistory extends Model {

    /**
     * Indexed, so a lookup of one user's keywords can use the index.
     */
    @Column(name = "user_id", index = true)
    private String mUserId;

    @Column(name = "keyword")
    private String  mKeyword;

    public SearchKeywordHistory() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public String getKeyword() {
        return mKeyword;
    }

    public void setKeyword(String keyword) {
        mKeyword = keyword;
    }
}
