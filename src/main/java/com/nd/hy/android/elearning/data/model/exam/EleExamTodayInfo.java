/*
 * Holds three identifiers read from JSON: a unit id, a train exam id and an exam id. It is a plain
 * Serializable bean with no database mapping. The accessors drop the m prefix of the fields, while
 * Jackson fills each field from the key on its annotation.
 */
package com.nd.hy.android.elearning.data.model.exam;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import java.io.Serializable;

public class EleExamTodayInfo implements Serializable {

    /**
     * Filled only from the JSON key unint_id, spelled exactly as written here. Renaming the key
     * breaks the mapping.
     */
    @JsonProperty("unint_id")
    private String mUnitId;
    @JsonProperty("train_exam_id")
    private String mTrainExamId;
    @JsonProperty("exam_id")
    private String mExamId;

    public EleExamTodayInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getExamId() {
        return mExamId;
    }

    public void setExamId(String examId) {
        mExamId = examId;
    }

    public String getUnitId() {
        return mUnitId;
    }

    public void setUnitId(String unitId) {
        mUnitId = unitId;
    }

    public String getTrainExamId() {
        return mTrainExamId;
    }

    public void setTrainExamId(String trainExamId) {
        mTrainExamId = trainExamId;
    }
}
