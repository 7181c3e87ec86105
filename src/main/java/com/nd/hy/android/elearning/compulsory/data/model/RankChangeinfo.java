/*
 * Fields are package-private so RankChangeinfo_Adapter can read them; the setters let a caller tag
 * an item with its user and ranking kind before it is stored.
 */
package com.nd.hy.android.elearning.compulsory.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A change of the user's rank, stored per user and per kind of ranking it was asked for.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RankChangeinfo implements Serializable {

    long userId;
    /**
     * Stored in the rank_change_type column, not one named after the field.
     */
    int rankChangeType;

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setRankChangeType(int rankChangeType) {
        this.rankChangeType = rankChangeType;
    }

    /** The row id of the cached copy in the ForceLearning database. */
    long id;
}
