/*
 * Gson reads this value type: with no annotations, it fills the private fields from the keys
 * answer, index and value. The TypeToken gives the generic List type Gson needs to read a JSON
 * array of them.
 */
package com.nd.hy.android.elearning.data.model.exercise;

import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

/**
 * One blank group of a fill-in answer as the server stores it in JSON: the blank indexes, their
 * values, and the answer text as a whole.
 */
public class EleExerciseFillQuestionAnswer implements Serializable {

    /** The type of a JSON list of these, for Gson. */
    public static final TypeToken<List<EleExerciseFillQuestionAnswer>> EXERCISE_FILLQUESTIN_ANSWER =
            new TypeToken<List<EleExerciseFillQuestionAnswer>>() {
            };

    private String answer;

    /**
     * index and value are two separate lists, and nothing here ties their sizes together.
     */
    private List<Integer> index;

    private List<String> value;

    public String getAnswer() {
        return answer;
    }

    public List<Integer> getIndex() {
        return index;
    }

    public List<String> getValue() {
        return value;
    }
}
