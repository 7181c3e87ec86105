// Stand-in for the maker's activity SDK (com.nd.sdf.activity), not served by any registry.
package com.nd.sdf.activity.module.images;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * An image of an activity: its id, who added it and where it is stored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ActActivityImageModule implements Serializable {

    @JsonProperty("image_id")
    private String image_id;
    @JsonProperty("uid")
    private String uid;
    @JsonProperty("file_path")
    private String file_path;

    public String getImage_id() {
        return image_id;
    }

    public String getUid() {
        return uid;
    }

    public String getFilePath() {
        return file_path;
    }
}
