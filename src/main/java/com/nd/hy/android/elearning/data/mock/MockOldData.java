/*
 * Holds the deserialized mock asset, currently only a course catalog list read from the JSON key
 * "catalog_all".
 */
package com.nd.hy.android.elearning.data.mock;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.elearning.data.model.course.Catalog;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class MockOldData {

    @JsonProperty("catalog_all")
    private List<Catalog> mCatalogList;

    public MockOldData() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public List<Catalog> getCatalogList() {
        return mCatalogList;
    }
}
