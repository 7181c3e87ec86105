/*
 * Jackson writes the JSON keys session and path straight into the public fields. Unlike the other
 * beans, it is not Serializable.
 */
package com.nd.module_cloudalbum.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A content service session of the cloud album: the session id that uploads and downloads carry,
 * and the folder the album's files go to.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Session {

    @JsonProperty("session")
    public String strUUID;

    @JsonProperty("path")
    public String path;
}
