/*
 * Jackson-bound holder for one file entry of a document resource: path, type, file names and size,
 * read from JSON keys named like the fields.
 */
package com.nd.hy.android.platform.course.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class DocFileItem {


    public DocFileItem() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JsonProperty
    private String path;

    @JsonProperty
    private String type;

    /**
     * Declared as a raw List, so Jackson fills it with whatever element types the JSON holds.
     * getFileNames casts it unchecked to List<String>, so a non-string element fails only when it
     * is read as a String.
     */
    @JsonProperty
    private List fileNames;

    /**
     * Boxed, so a missing key leaves null rather than 0.
     */
    @JsonProperty
    private Integer fileSize;



    public String getPath() {
        return path;
    }

    public String getType() {
        return type;
    }

    public List<String> getFileNames() {
        return fileNames;
    }

    public Integer getFileSize() {
        return fileSize;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setFileNames(List fileNames) {
        this.fileNames = fileNames;
    }

    public void setFileSize(Integer fileSize) {
        this.fileSize = fileSize;
    }
}
