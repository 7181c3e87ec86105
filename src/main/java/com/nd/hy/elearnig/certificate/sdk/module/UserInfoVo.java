/*
 * Jackson model of the application data the service holds for the user. Unknown keys are ignored,
 * and a missing key leaves its getter returning null. receiverAddress is the only field with a
 * setter, so it is the one value that can change after reading; everything else stays as the
 * service sent it.
 */
package com.nd.hy.elearnig.certificate.sdk.module;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * What the certificate service knows of the user for an application: the real name and id-card
 * number, the photo (id and address), and the default mailing addressee, phone and address.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserInfoVo implements Serializable {

    @JsonProperty("name")
    private String name;
    /**
     * The id-card number.
     */
    @JsonProperty("id_card")
    private String idCard;
    /**
     * The id of the photo already on record; photoUrl is where that photo can be fetched.
     */
    @JsonProperty("photo_id")
    private String photoId;
    @JsonProperty("photo_url")
    private String photoUrl;
    /**
     * The default addressee for mailing.
     */
    @JsonProperty("receiver_name")
    private String receiverName;
    @JsonProperty("receiver_phone")
    private String receiverPhone;
    @JsonProperty("receiver_address")
    private String receiverAddress;

    public String getName() {
        return name;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getPhotoId() {
        return photoId;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }

    public String getReceiverAddress() {
        return receiverAddress;
    }

    public void setReceiverAddress(String receiverAddress) {
        this.receiverAddress = receiverAddress;
    }
}
