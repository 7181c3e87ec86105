/*
 * Holds one project's name, domain and web domain, both as a Jackson-mapped object and as an
 * ActiveAndroid row in table EleProjectDomain. Jackson fills projectId, name, domain and
 * web_domain from the JSON keys id, name, domain and web_domain. userId has no JSON mapping and is
 * set by the caller before saving. The integer constants at the end are declared for callers;
 * nothing in this class reads them.
 */
package com.nd.hy.android.elearning.data.model.imShare;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;

@Table(id = "_id",name = "EleProjectDomain")
public class EleProjectDomain extends Model {
    @Column
    @JsonProperty("id")
    private Integer projectId;

    @Column
    @JsonProperty("name")
    private String name;

    @Column
    @JsonProperty("domain")
    private String domain;

    @Column
    @JsonProperty("web_domain")
    private String web_domain;

    public String getName() {
        return name;
    }

    public String getDomain() {
        return domain;
    }

    public String getWeb_domain() {
        return web_domain;
    }

    public void setWeb_domain(String web_domain) {
        this.web_domain = web_domain;
    }

    public Integer getProjectId() {
        return projectId;
    }

    public void setProjectId(Integer projectId) {
        this.projectId = projectId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }
    /**
     * Indexed column, so stored rows can be filtered by user quickly.
     */
    @Column(name = "user_id", index = true)
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public EleProjectDomain(){

    }

    public EleProjectDomain(String name, String domain){
        this.name = name;
        this.domain = domain;
    }

    public static final int SHARE_PUBLICCOURSE = 1;
    public static final int SHARE_TRAINCOURSE = 2;
    public static final int SHARE_JOBCOURSE = 3;
    public static final int SHARE_TRAIN = 4;
    public static final int SHARE_JOB = 5;
    public static final int SHARE_CLOUD_COURSE = 6;
}
