/*
 * Jackson model of the certificate detail reply. Unknown keys are ignored, so new service fields
 * do not fail the read. After parsing, only the getters expose the data, so an instance stays as
 * it was read. A missing int key reads as 0, which means status "may apply" and is_entity "not
 * mailed". Serializable so it can travel inside ApplyNeedInfo.
 */
package com.nd.hy.elearnig.certificate.sdk.module;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * A certificate as its detail page gives it: its name, picture or html, introduction, how many
 * rated it, the user's status with it (0 may apply, 1 may not apply, 2 pending, 3 approved, 4
 * rejected with a reason, 5 issued at generate_time), the apply conditions, whether a photo must be
 * uploaded (1) and whether it is a paper certificate that is mailed (1, with the express company
 * and number) or not (0).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CertificateDetailVo implements Serializable {

    @JsonProperty("id")
    private String id;
    @JsonProperty("name")
    private String name;
    @JsonProperty("need_upload_photo")
    private int needUploadPhoto;
    /**
     * 1 for a mailed paper certificate, otherwise 0.
     */
    @JsonProperty("is_entity")
    private int isEntity;
    @JsonProperty("status")
    private int status;
    @JsonProperty("photo_url")
    private String photoUrl;
    /**
     * An html form of the certificate, the alternative to photoUrl.
     */
    @JsonProperty("html")
    private String html;
    @JsonProperty("introduction")
    private String introduction;
    /**
     * How many users rated the certificate.
     */
    @JsonProperty("appraise_total")
    private int appraiseTotal;
    @JsonProperty("custom_type")
    private String customType;
    @JsonProperty("express_name")
    private String expressName;
    /**
     * The number that HtmlAddressVo.getUrl puts into the tracking address.
     */
    @JsonProperty("express_number")
    private String expressNumber;
    /**
     * Given along with status 4.
     */
    @JsonProperty("rejected_reason")
    private String rejectedReason;
    /**
     * Set along with status 5.
     */
    @JsonProperty("generate_time")
    private String generateTime;
    /**
     * Null when the key is absent, since the field has no default list.
     */
    @JsonProperty("apply_conditions")
    private List<String> applyConditionList;

    public CertificateDetailVo() {
    }

    /**
     * Sets only the id; every other field keeps its default, null or 0.
     */
    public CertificateDetailVo(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getNeedUploadPhoto() {
        return needUploadPhoto;
    }

    public int getIsEntity() {
        return isEntity;
    }

    public int getStatus() {
        return status;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getHtml() {
        return html;
    }

    public String getIntroduction() {
        return introduction;
    }

    public int getAppraiseTotal() {
        return appraiseTotal;
    }

    public String getCustomType() {
        return customType;
    }

    public String getExpressName() {
        return expressName;
    }

    public String getExpressNumber() {
        return expressNumber;
    }

    public String getRejectedReason() {
        return rejectedReason;
    }

    public String getGenerateTime() {
        return generateTime;
    }

    /** The conditions an applicant must meet, as text. */
    public List<String> getApplyConditionList() {
        return applyConditionList;
    }
}
