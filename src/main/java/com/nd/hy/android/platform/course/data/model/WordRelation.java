/*
 * Jackson-bound entry giving a duration, a list of question ids and a flag saying whether the item
 * is subjective.
 */
package com.nd.hy.android.platform.course.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class WordRelation {


    public WordRelation() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JsonProperty
    private Integer duration;

    /**
     * Boxed list, so it is null when the JSON omits it.
     */
    @JsonProperty
    private List<Integer> questionIds;

    /**
     * The annotation binds the JSON key "isSubjective" to this field. As a primitive boolean it
     * stays false when the key is absent.
     */
    @JsonProperty
    private boolean isSubjective;





    public boolean isSubjective() {
        return isSubjective;
    }

    public Integer getDuration() {
        return duration;
    }

    public List<Integer> getQuestionIds() {
        return questionIds;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public void setQuestionIds(List<Integer> questionIds) {
        this.questionIds = questionIds;
    }

    public void setIsSubjective(boolean isSubjective) {
        this.isSubjective = isSubjective;
    }

}
