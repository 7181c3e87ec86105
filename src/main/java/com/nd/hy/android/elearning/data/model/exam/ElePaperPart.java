/*
 * Holds one part of an exam paper: its title, summary and the ordered question ids. Jackson fills
 * the private fields through their JSON names and drops unknown keys. As an ActiveAndroid Model,
 * the same fields are the columns of table ElePaperPart.
 */
package com.nd.hy.android.elearning.data.model.exam;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@Table(name = "ElePaperPart", id = "_id")
public class ElePaperPart extends Model implements Serializable {

    @Column
    @JsonProperty("title")
    private String title;

    @Column
    @JsonProperty("summary")
    private String summary;

    @Column(collection = ArrayList.class, element = Integer.class, isJsonText = true)
    @JsonProperty("question_ids")
    private List<Integer> questionIds;

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    /**
     * Returns the stored list itself, which is null when question_ids was absent.
     */
    public List<Integer> getQuestionIds() {
        return questionIds;
    }
}
