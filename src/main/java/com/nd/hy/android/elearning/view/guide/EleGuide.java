/*
 * Lists guide screens, each carrying a fixed integer code from 100 to 106 that getValue returns.
 */
package com.nd.hy.android.elearning.view.guide;

import java.io.Serializable;

public enum EleGuide implements Serializable {
    Video(100),
    Reader(101),
    Exercise(102),
    Course(103),
    CourseMain(104),
    EXAM(105),
    EXAM2(106);

    int value;

    EleGuide(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
