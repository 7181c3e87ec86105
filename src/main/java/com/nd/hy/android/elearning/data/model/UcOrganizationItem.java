/*
 * Carries a project id and client id/secret pair read from JSON. There are only getters, so the
 * values come solely from deserialization. It extends Model but has no @Table or @Column
 * annotations.
 */
package com.nd.hy.android.elearning.data.model;

import com.activeandroid.Model;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import java.io.Serializable;

public class UcOrganizationItem extends Model implements Serializable {

    @JsonProperty("project_id")
    private String projectId;
    @JsonProperty("client_id")
    private String clientid;
    @JsonProperty("client_secret")
    private String clientSecret;

    /**
     * The branch never runs, since Boolean.FALSE unboxes to false.
     */
    public UcOrganizationItem() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * @return The projectId
     */
    public String getProjectId() {
        return projectId;
    }

    /**
     * @return The clientid
     */
    public String getClientid() {
        return clientid;
    }

    /**
     * @return The clientSecret
     */
    public String getClientSecret() {
        return clientSecret;
    }

}
