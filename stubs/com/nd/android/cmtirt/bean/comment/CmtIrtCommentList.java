// Stand-in for the maker's comment/interaction SDK (com.nd.android.cmtirt), not served by any registry.
package com.nd.android.cmtirt.bean.comment;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of comments.
 */
public class CmtIrtCommentList {

    @JsonProperty("items")
    private List<CmtIrtComment> items = new ArrayList<CmtIrtComment>();

    public List<CmtIrtComment> getItems() {
        return items;
    }
}
