/*
 * Jackson model of one entry in a certificate list page, read through its getters only. It carries
 * no ignoreUnknown annotation, so how extra keys are treated rests with the mapper's own settings.
 */
package com.nd.hy.elearnig.certificate.sdk.module;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A certificate as the certificate service lists it.
 */
public class CertificateVo implements Serializable {

    @JsonProperty("id")
    private String id;
    @JsonProperty("name")
    private String name;
    @JsonProperty("photo_url")
    private String photoUrl;
    @JsonProperty("user_count")
    private int userCount;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public int getUserCount() {
        return userCount;
    }
}
