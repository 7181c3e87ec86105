/*
 * Holds one study unit row as parsed by Jackson from the unit, required-course, exam and search
 * pages. Unknown keys are ignored, and any key that is missing leaves its field null or 0.
 */
package com.nd.hy.android.elearning.mystudy.module;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A study unit (course, train, exam) of the user, with progress.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserStudyUnitVo implements Serializable {

    @JsonProperty("unit_id")
    private String unitId;
    /**
     * The unit type is kept as the raw string from the service, and this class does not restrict
     * it to a set of values.
     */
    @JsonProperty("unit_type")
    private String unitType;
    @JsonProperty("title")
    private String title;
    @JsonProperty("cover_url")
    private String coverUrl;
    /**
     * Status is the raw int from the service, with no meaning assigned to its values here.
     */
    @JsonProperty("status")
    private int status;
    /**
     * Progress is taken from the JSON unchanged. No range such as 0 to 100 is enforced here, and a
     * missing key leaves it at 0.
     */
    @JsonProperty("progress")
    private int progress;

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getUnitType() {
        return unitType;
    }

    public void setUnitType(String unitType) {
        this.unitType = unitType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
