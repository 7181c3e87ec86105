/*
 * Collects a certificate application's inputs as a mutable holder with no checks: each setter
 * stores its value as given, and unset fields stay null. It is Serializable, and so is the nested
 * CertificateDetailVo, so the whole object, certificate included, can be written out in one piece.
 */
package com.nd.hy.elearnig.certificate.sdk.module;

import java.io.Serializable;

/**
 * What a certificate application sends: the certificate, the applicant's id number and photo, and
 * where the certificate is mailed (addressee, address, phone), and the applicant's real name and
 * the id and address of the photo the user already has.
 */
public class ApplyNeedInfo implements Serializable {

    /**
     * The certificate being applied for.
     */
    private CertificateDetailVo certificateDetailVo;
    private String addressee;
    private String address;
    /**
     * The phone number used for mailing.
     */
    private String phoneNum;
    /**
     * The applicant's id-card number.
     */
    private String personId;
    /**
     * The applicant's photo as a string. It is kept apart from photoId and photoUrl, which
     * describe the photo already on record.
     */
    private String photoValue;
    private String realName;
    private String photoId;
    private String photoUrl;

    public CertificateDetailVo getCertificateDetailVo() {
        return certificateDetailVo;
    }

    public void setCertificateDetailVo(CertificateDetailVo certificateDetailVo) {
        this.certificateDetailVo = certificateDetailVo;
    }

    public String getAddressee() {
        return addressee;
    }

    public void setAddressee(String addressee) {
        this.addressee = addressee;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getPhotoValue() {
        return photoValue;
    }

    public void setPhotoValue(String photoValue) {
        this.photoValue = photoValue;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }
}
