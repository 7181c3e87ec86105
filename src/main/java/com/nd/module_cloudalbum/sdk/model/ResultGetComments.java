/*
 * Reads one page of comments from the JSON key items into an ArrayList; other keys are skipped,
 * and the list stays null when items is absent.
 */
package com.nd.module_cloudalbum.sdk.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import com.nd.module_cloudalbum.sdk.bean.Comment;
import java.util.ArrayList;

/**
 * A page of comments.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultGetComments implements Serializable {

    @JsonProperty("items")
    private ArrayList<Comment> items;

    public ArrayList<Comment> getItems() {
        return items;
    }

    public void setItems(ArrayList<Comment> items) {
        this.items = items;
    }
}
