/*
 * Reads one page of group members from the JSON key items. createIds stamps each member with the
 * group id the caller passes. getList returns the same list as getItems, so a change made through
 * one shows through the other.
 */
package com.nd.module_cloudalbum.sdk.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import com.nd.module_cloudalbum.sdk.bean.group.GroupMember;
import java.util.List;

/**
 * A page of group members.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultGetGroupMemberList implements Serializable {

    @JsonProperty("items")
    private List<GroupMember> items;

    public List<GroupMember> getItems() {
        return items;
    }

    public void setItems(List<GroupMember> items) {
        this.items = items;
    }
    /** The members of the page. */
    public List<GroupMember> getList() {
        return items;
    }

    /** Marks every member of the page with the group it was read from. */
    public void createIds(long gid) {
        // A page read without items leaves the list null, and then nothing is marked.
        if (items != null) {
            for (GroupMember member : items) {
                member.setGid(gid);
            }
        }
    }
}
