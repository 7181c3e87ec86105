/*
 * Maps one pilot album record from JSON: its id, the organisation id, the title and the creation
 * time, each kept as the raw string sent. Unknown keys are ignored, so extra server fields do not
 * break reading. PilotAlbumExt nests it under pilot_album, and PilotBanner points back to it
 * through pilot_album_id.
 */
package com.nd.module_cloudalbum.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A pilot (selected) album the organisation publishes.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PilotAlbum implements Serializable {

    @JsonProperty("pilot_album_id")
    private String pilotAlbumId;

    @JsonProperty("org_id")
    private String orgId;

    @JsonProperty("title")
    private String title;

    @JsonProperty("create_time")
    private String createTime;

    public String getPilotAlbumId() {
        return pilotAlbumId;
    }

    public void setPilotAlbumId(String pilotAlbumId) {
        this.pilotAlbumId = pilotAlbumId;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
