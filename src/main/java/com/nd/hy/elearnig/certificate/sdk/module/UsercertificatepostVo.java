/*
 * The request body of the preview call. Setters fill in the applicant and mailing fields, and
 * Jackson writes them under snake_case keys. Only the certificate id and name have getters. The
 * other fields can be set but not read back, so the caller must keep its own copies. Serializable
 * so it can be passed along whole.
 */
package com.nd.hy.elearnig.certificate.sdk.module;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A certificate application as the preview of the certificate takes it.
 */
public class UsercertificatepostVo implements Serializable {

    /**
     * A number here, while getUserInfo takes the user id as text in its path.
     */
    @JsonProperty("user_id")
    private long userId;
    @JsonProperty("photo_id")
    private String photoId;
    /**
     * previewCertificate also takes this id separately for its path, so the two values should
     * match.
     */
    @JsonProperty("certificate_id")
    private String certificateId;
    @JsonProperty("certificate_name")
    private String certificateName;
    /**
     * The applicant's id-card number.
     */
    @JsonProperty("id_card")
    private String idCard;
    /**
     * The mailing details: addressee, phone and address.
     */
    @JsonProperty("receiver_name")
    private String receiverName;
    @JsonProperty("receiver_phone")
    private String receiverPhone;
    @JsonProperty("receiver_address")
    private String receiverAddress;
    @JsonProperty("real_name")
    private String realName;

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public String getCertificateId() {
        return certificateId;
    }

    public void setCertificateId(String certificateId) {
        this.certificateId = certificateId;
    }

    public String getCertificateName() {
        return certificateName;
    }

    public void setCertificateName(String certificateName) {
        this.certificateName = certificateName;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public void setReceiverPhone(String receiverPhone) {
        this.receiverPhone = receiverPhone;
    }

    public void setReceiverAddress(String receiverAddress) {
        this.receiverAddress = receiverAddress;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }
}
