/*
 * Reads the items array of a JSON response into a list of StudyTypeItem; the list stays null if
 * the key is missing, and setItems replaces the whole list.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import java.io.Serializable;
import java.util.List;

public class ProjectStudyTypes implements Serializable {

    @JsonProperty("items")
    private List<StudyTypeItem> items;

    public ProjectStudyTypes() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public List<StudyTypeItem> getItems() {
        return items;
    }

    public void setItems(List<StudyTypeItem> items) {
        this.items = items;
    }
}
