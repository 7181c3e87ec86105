/*
 * Holds one exam ranking, read from JSON and stored as an ActiveAndroid row in table EleExamRank.
 * The JSON supplies count, the items list of EleExamRankRecord entries and the caller's own record
 * under mine. The userId, trainId, examId and rankType columns carry no @JsonProperty. Every
 * accessor reads or writes its field directly, with no checks or copies, so a list given to
 * setItems is kept by reference and later changes to it show through getItems.
 */
package com.nd.hy.android.elearning.data.model.exam;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 考试排名
 */
@Table(name = "EleExamRank", id = "_id")
public class EleExamRank extends Model implements Serializable {

    /**
     * Total taken from the JSON count key. No code ties it to items, so it need not equal
     * items.size().
     */
    @Column
    @JsonProperty("count")
    private int count;
    @Column(collection = ArrayList.class, element = EleExamRankRecord.class, isJsonText = true)
    @JsonProperty("items")
    private List<EleExamRankRecord> items;
    /**
     * This column is indexed, so queries that filter on user_id can use the index.
     */
    @Column(name="user_id", index = true)
    private String userId;
    @Column(name="train_id")
    private String trainId;
    @Column(name="examId")
    private String examId;
    @Column(name="rankType")
    private String rankType;

    @Column(element = EleExamRankRecord.class, isJsonText = true)
    @JsonProperty("mine")
    private EleExamRankRecord mine;

    /**
     * Boolean.FALSE unboxes to false, so the print never runs. The constructor leaves every field
     * of this class at its Java default: 0 for count and null for the rest.
     */
    public EleExamRank() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public EleExamRankRecord getMine() {
        return mine;
    }

    public void setMine(EleExamRankRecord mine) {
        this.mine = mine;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Returns the stored list itself, which stays null until JSON or setItems fills it.
     */
    public List<EleExamRankRecord> getItems() {
        return items;
    }

    public void setItems(List<EleExamRankRecord> items) {
        this.items = items;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTrainId() {
        return trainId;
    }

    public void setTrainId(String trainId) {
        this.trainId = trainId;
    }

    public String getExamId() {
        return examId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public String getRankType() {
        return rankType;
    }

    public void setRankType(String rankType) {
        this.rankType = rankType;
    }
}
