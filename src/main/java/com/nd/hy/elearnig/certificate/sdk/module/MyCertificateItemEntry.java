/*
 * A row model for a mixed list. dataType says which payload the row carries: the page of
 * applicable certificates, or one held certificate. The other payload stays null unless it is set.
 */
package com.nd.hy.elearnig.certificate.sdk.module;

/**
 * A row of the my-certificates list: "may_appaly" (the certificates the user may apply for) or
 * "My_Certificate" (one certificate the user holds).
 */
public class MyCertificateItemEntry {

    /**
     * Compared as text, so the spellings given in the class comment, case included, must match
     * exactly.
     */
    private String dataType;
    private PageResultCertificateVo pageResultCertificateVo;
    private CertificateVo certificateVo;

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public PageResultCertificateVo getPageResultCertificateVo() {
        return pageResultCertificateVo;
    }

    public void setPageResultCertificateVo(PageResultCertificateVo pageResultCertificateVo) {
        this.pageResultCertificateVo = pageResultCertificateVo;
    }

    public CertificateVo getCertificateVo() {
        return certificateVo;
    }

    public void setCertificateVo(CertificateVo certificateVo) {
        this.certificateVo = certificateVo;
    }
}
