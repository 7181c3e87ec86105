// Stand-in for the maker's learning-card library (com.nd.sdp.android.learning.card), not served by any registry.
package com.nd.sdp.android.learning.card.model;

/**
 * A study unit as a card shows it: its title, what kind of unit it is and its progress text.
 */
public class LearningUnit {

    private String mUnitId;
    private String mUnitType;
    private String mTitle;
    private String mProgress;

    public String getUnitId() {
        return mUnitId;
    }

    public void setUnitId(String unitId) {
        mUnitId = unitId;
    }

    public String getUnitType() {
        return mUnitType;
    }

    public void setUnitType(String unitType) {
        mUnitType = unitType;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getProgress() {
        return mProgress;
    }

    public void setProgress(String progress) {
        mProgress = progress;
    }
}
