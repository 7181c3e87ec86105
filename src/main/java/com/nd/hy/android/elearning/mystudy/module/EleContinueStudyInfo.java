/*
 * A Jackson value with one counter, total_receive_star.
 */
package com.nd.hy.android.elearning.mystudy.module;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The user's continue-study summary; the remind screen opens when two or more stars are waiting.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EleContinueStudyInfo implements Serializable {

    /**
     * An int, so a missing key reads as 0; nothing in this type applies the two-star rule.
     */
    @JsonProperty("total_receive_star")
    private int totalReceiveStar;

    public int getTotalReceiveStar() {
        return totalReceiveStar;
    }

    public void setTotalReceiveStar(int totalReceiveStar) {
        this.totalReceiveStar = totalReceiveStar;
    }
}
