/*
 * Jackson model of one page of a certificate list. count is the total over all pages, while items
 * holds only this page, so a count above items.size() means more pages remain.
 */
package com.nd.hy.elearnig.certificate.sdk.module;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of certificates and how many there are in all.
 */
public class PageResultCertificateVo implements Serializable {

    @JsonProperty("count")
    private int count;
    /**
     * Starts as an empty list, so a reply with no items key gives an empty list rather than null.
     */
    @JsonProperty("items")
    private List<CertificateVo> items = new ArrayList<>();

    public int getCount() {
        return count;
    }

    public List<CertificateVo> getItems() {
        return items;
    }
}
