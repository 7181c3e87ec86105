// Stand-in for the maker's course exercise SDK (com.nd.ele.exercise), whose model package the first commit holds no
// file of and no registry serves.
package com.nd.ele.exercise.model;

import java.io.Serializable;

/**
 * The user's last choices on the start screen: question type (0 all, 1 undone, 2 wrong), mode
 * (0 practice, 1 test) and count (0 ten, 1 twenty, 2 thirty questions).
 */
public class ExerciseSetting implements Serializable {

    private int exerciseType;
    private int exerciseMode;
    private int exerciseCount;

    public int getExerciseType() {
        return exerciseType;
    }

    public void setExerciseType(int exerciseType) {
        this.exerciseType = exerciseType;
    }

    public int getExerciseMode() {
        return exerciseMode;
    }

    public void setExerciseMode(int exerciseMode) {
        this.exerciseMode = exerciseMode;
    }

    public int getExerciseCount() {
        return exerciseCount;
    }

    public void setExerciseCount(int exerciseCount) {
        this.exerciseCount = exerciseCount;
    }
}
