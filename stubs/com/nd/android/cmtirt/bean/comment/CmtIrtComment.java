// Stand-in for the maker's comment/interaction SDK (com.nd.android.cmtirt), not served by any registry.
package com.nd.android.cmtirt.bean.comment;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A comment as the comment service gives it.
 */
public class CmtIrtComment {

    @JsonProperty("id")
    private String id;

    @JsonProperty("content")
    private String content;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }
}
