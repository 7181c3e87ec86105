/*
 * A Jackson-bound holder for the access_token, nonce and mac fields of a JSON object; unknown JSON
 * fields are skipped when reading.
 */
package com.nd.android.meui.util;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The MAC signature of a request made for the signed-in user.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MACContent {

    @JsonProperty("access_token")
    private String accessToken;

    @JsonProperty("nonce")
    private String nonce;

    @JsonProperty("mac")
    private String mac;
}
