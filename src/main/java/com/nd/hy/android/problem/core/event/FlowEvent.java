/*
 * Immutable event carrying only a name, made through create. No equality is defined, so two events
 * with the same name are told apart only by getName.
 */
package com.nd.hy.android.problem.core.event;

/**
 * An event of the problem flow, named by a string such as "ele.exam.ON_CS_UPLOAD_TASK".
 */
public class FlowEvent {
    private final String mName;

    private FlowEvent(String name) {
        mName = name;
    }

    public static FlowEvent create(String name) {
        return new FlowEvent(name);
    }

    public String getName() {
        return mName;
    }
}
