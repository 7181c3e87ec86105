/*
 * Holds one learning ranking in two forms: a Jackson object parsed from a JSON response, and an
 * ActiveAndroid row cached in the EleStudyLearnRank table. The ranked list and the caller's own
 * entry are each saved as JSON text in a single column, not as child rows. userId and rankType
 * have no JsonProperty annotation. They are the values EleGetDickFactory passes to its criteria
 * when it reads a cached rank back.
 */
package com.nd.hy.android.elearning.data.model.rank;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Rows are keyed by an _id column, and user_id is indexed because cached ranks are looked up per
 * user.
 */
@Table(name = "EleStudyLearnRank", id = "_id")
public class EleStudyLearnRank  extends Model implements Serializable{

    @Column(name = "user_id", index = true)
    private String userId;
    @Column(name = "rankType")
    private String rankType;
    /**
     * With no column name given, the column takes the field name, so renaming amount, timeType or
     * updatedTimeStamp changes the stored schema.
     */
    @Column
    @JsonProperty("count")
    private int amount;
    /**
     * The whole list is saved as one JSON text column and rebuilt as an ArrayList of
     * EleTrainRankRecord when a row loads.
     */
    @Column(element = EleTrainRankRecord.class, collection = ArrayList.class,isJsonText = true)
    @JsonProperty("items")
    private List<EleTrainRankRecord> rankList;
    @Column
    @JsonProperty("value_type")
    private String timeType;
    /**
     * The caller's own entry comes from the mine key and is stored as JSON text like the list.
     */
    @Column(element = EleTrainRankRecord.class, isJsonText = true)
    @JsonProperty("mine")
    private EleTrainRankRecord selfRankItem;
    @Column
    @JsonProperty("update_time")
    private String updatedTimeStamp;

    public EleStudyLearnRank() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getUserId() {
        return userId;
    }

    public String getRankType() {
        return rankType;
    }


    public int getAmount() {
        return amount;
    }

    /**
     * Returns the list as stored, which is null when no items were parsed or loaded; no getter
     * here swaps null for an empty value.
     */
    public List<EleTrainRankRecord> getRankList() {
        return rankList;
    }

    public String getTimeType() {
        return timeType;
    }

    public EleTrainRankRecord getSelfRankItem() {
        return selfRankItem;
    }

    public String getUpdatedTimeStamp() {
        return updatedTimeStamp;
    }


    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setRankType(String rankType) {
        this.rankType = rankType;
    }
    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setRankList(List<EleTrainRankRecord> rankList) {
        this.rankList = rankList;
    }

    public void setTimeType(String timeType) {
        this.timeType = timeType;
    }

    public void setSelfRankItem(EleTrainRankRecord selfRankItem) {
        this.selfRankItem = selfRankItem;
    }

    public void setUpdatedTimeStamp(String updatedTimeStamp) {
        this.updatedTimeStamp = updatedTimeStamp;
    }
}
