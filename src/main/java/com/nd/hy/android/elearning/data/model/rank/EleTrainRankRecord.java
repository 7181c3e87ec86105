/*
 * One ranking entry, read from an items element or the mine key: the user's id, name, avatar,
 * position and numeric value. It has no table of its own and lives inside the rank tables' JSON
 * text columns.
 */
package com.nd.hy.android.elearning.data.model.rank;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import java.io.Serializable;

public class EleTrainRankRecord implements Serializable {

    @JsonProperty("user_id")
    private String studentId;
    @JsonProperty("user_name")
    private String studentName;
    @JsonProperty("user_logo")
    private String avatarURIStr;
    @JsonProperty("position")
    private int rankPosition;
    /**
     * A double, so fractional values from the number key keep their fraction.
     */
    @JsonProperty("number")
    private double studyLength;


    /**
     * Each string getter returns "" for null, so records built with the three-argument constructor
     * still give an empty id and avatar.
     */
    public String getStudentId() {
        return studentId==null ? "":studentId;
    }

    public String getStudentName() {
        return studentName==null ? "":studentName;
    }

    public String getAvatarURIStr() {
        return avatarURIStr==null ? "":avatarURIStr;
    }

    public int getRankPosition() {
        return rankPosition;
    }

    public double getStudyLength() {
        return studyLength;
    }

    public EleTrainRankRecord() {
    }

    /**
     * Sets only name, position and value; studentId and avatarURIStr stay null and read back as
     * "".
     */
    public EleTrainRankRecord(String studentName, int rankPosition, double studyLength) {
        this.studentName = studentName;
        this.rankPosition = rankPosition;
        this.studyLength = studyLength;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
