/*
 * Holds one list entry as a dataType string plus a generic payload. The row items below read the
 * payload through getData and cast it to the type they expect. totalCount is not set by the
 * constructor and stays 0 until setTotalCount is called.
 */
package com.nd.hy.android.elearning.compulsory.view.task.detail.item.log;

import com.nd.sdp.imapp.fix.Hack;

public class LogBase <T> {

    public static final String LOG = "log";
    public static final String FINISH = "finish";
    public static final String TITLE = "title";
    public static final String NO_MORE = "no_more";

    public String dataType;
    public T data;
    public int totalCount;

    public LogBase(String type, T data) {
        this.dataType = type;
        this.data = data;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public Object getDataType() {
        return dataType;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
