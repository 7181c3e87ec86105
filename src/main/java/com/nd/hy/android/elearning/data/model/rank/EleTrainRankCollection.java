/*
 * Holds a ranking for one training, mapped from the same JSON keys as EleStudyLearnRank (count,
 * items, value_type, mine, update_time) and cached in its own ActiveAndroid table. userId and
 * trainId have setters but no getters or JsonProperty annotations, so they only tag the saved row.
 * The string getters return an empty string instead of null, so display code can use them
 * directly, while the list and own-record getters can still return null.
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

@Table(name = "EleTrainRankCollection", id = "_id")
public class EleTrainRankCollection extends Model implements Serializable{

    @Column(name = "user_id", index = true)
    private String userId;
    @Column(name = "train_id")
    private String trainId;
    /**
     * A long here, where EleStudyLearnRank uses an int for the same count key.
     */
    @Column
    @JsonProperty("count")
    private long amount;
    /**
     * The list is stored as a single JSON text column of EleTrainRankRecord items.
     */
    @Column(element = EleTrainRankRecord.class, collection = ArrayList.class,isJsonText = true)
    @JsonProperty("items")
    private List<EleTrainRankRecord> rankList;
    @Column
    @JsonProperty("value_type")
    private String timeType;
    /**
     * The caller's own entry from the mine key, stored as JSON text in one column.
     */
    @Column(element = EleTrainRankRecord.class, isJsonText = true)
    @JsonProperty("mine")
    private EleTrainRankRecord myRankRecord;
    @Column
    @JsonProperty("update_time")
    private String updatedTimeStamp;

    public EleTrainRankCollection() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public long getAmount() {
        return amount;
    }

    public List<EleTrainRankRecord> getRankList() {
        return rankList;
    }

    /**
     * A response without value_type yields "" here rather than null.
     */
    public String getTimeType() {
        return timeType==null ? "":timeType;
    }

    public EleTrainRankRecord getMyRankRecord() {
        return myRankRecord;
    }

    /**
     * Same null-to-empty rule as getTimeType.
     */
    public String getUpdatedTimeStamp() {
        return updatedTimeStamp==null ? "":updatedTimeStamp;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTrainId(String trainId) {
        this.trainId = trainId;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public void setRankList(List<EleTrainRankRecord> rankList) {
        this.rankList = rankList;
    }

    public void setTimeType(String timeType) {
        this.timeType = timeType;
    }

    public void setMyRankRecord(EleTrainRankRecord myRankRecord) {
        this.myRankRecord = myRankRecord;
    }

    public void setUpdatedTimeStamp(String updatedTimeStamp) {
        this.updatedTimeStamp = updatedTimeStamp;
    }
}
