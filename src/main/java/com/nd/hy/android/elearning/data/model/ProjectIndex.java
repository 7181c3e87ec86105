/*
 * Wraps the list of StudyItem entries that Jackson reads from the items key. There is no setter,
 * and a missing key leaves the list null.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import java.io.Serializable;
import java.util.List;

/**
 * 练习列表 response bean
 */
public class ProjectIndex implements Serializable {

    @JsonProperty("items")
    private List<StudyItem> items;

    public ProjectIndex() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public List<StudyItem> getItems() {
        return items;
    }

}
