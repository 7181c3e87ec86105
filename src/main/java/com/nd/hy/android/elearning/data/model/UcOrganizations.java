/*
 * Wraps the JSON "items" array of UcOrganizationItem entries. The list can only be filled by
 * deserialization and reads null when the array is absent.
 */
package com.nd.hy.android.elearning.data.model;

import com.activeandroid.Model;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import java.io.Serializable;
import java.util.List;

public class UcOrganizations extends Model implements Serializable {

    @JsonProperty("items")
    private List<UcOrganizationItem> items;

    public UcOrganizations() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * @return The items
     */
    public List<UcOrganizationItem> getItems() {
        return items;
    }

}
