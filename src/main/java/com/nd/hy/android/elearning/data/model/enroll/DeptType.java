/*
 * One level of the department tree, parsed recursively from JSON: each level holds its departments
 * and its child levels, so walking the children reaches every level.
 */
package com.nd.hy.android.elearning.data.model.enroll;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A level of the department tree: its departments and its child levels.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DeptType implements Serializable {

    @JsonProperty("id")
    private int id;
    @JsonProperty("title")
    private String title;
    /**
     * Both lists start empty, so a level whose JSON omits depts or children gives an empty list,
     * not null.
     */
    @JsonProperty("depts")
    private List<DeptInfo> deptInfoList = new ArrayList<DeptInfo>();
    @JsonProperty("children")
    private List<DeptType> childDeptTypeList = new ArrayList<DeptType>();

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<DeptInfo> getDeptInfoList() {
        return deptInfoList;
    }

    public List<DeptType> getChildDeptTypeList() {
        return childDeptTypeList;
    }
}
