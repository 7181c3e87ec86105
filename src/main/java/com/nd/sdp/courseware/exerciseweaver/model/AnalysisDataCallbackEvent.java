/*
 * Immutable carrier that the weaver component posts on the EventBus and the weaver screen reads;
 * its data may be null.
 */
package com.nd.sdp.courseware.exerciseweaver.model;

/**
 * The analysis data that answers a "requestAnalysisData" event, delivered to the weaver screen.
 */
public class AnalysisDataCallbackEvent {
    private final String mAnalysisData;

    public AnalysisDataCallbackEvent(String analysisData) {
        mAnalysisData = analysisData;
    }

    public String getAnalysisData() {
        return mAnalysisData;
    }
}
