/*
 * An outcome of a list fetch whose status is fixed at construction; each constructor fills only
 * what it takes, so getDataList is null unless a list was given and getMessage is null unless a
 * message was given.
 */
package com.nd.android.module.album.pojo;

import java.util.List;

/**
 * The outcome of a list fetch: its status, the items (OK) or the error message (ERROR).
 */
public class TaskResult<T> {

    public enum Status {
        OK, EMPTY, ERROR
    }

    private final Status status;
    private List<T> dataList;
    private String message;

    public TaskResult(Status status) {
        this.status = status;
    }

    public TaskResult(Status status, List<T> dataList) {
        this.status = status;
        this.dataList = dataList;
    }

    public TaskResult(Status status, String message) {
        this.status = status;
        this.message = message;
    }

    public Status getStatus() {
        return status;
    }

    public List<T> getDataList() {
        return dataList;
    }

    public String getMessage() {
        return message;
    }
}
