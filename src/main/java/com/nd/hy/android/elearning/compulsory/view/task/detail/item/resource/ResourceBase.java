/*
 * Wraps one resource-list entry as a dataType string and a generic payload, with RESOURCE and
 * NO_MORE declared as the type values. TaskResourceItem casts the payload to TaskResource.
 * totalCount stays 0 unless it is set.
 */
package com.nd.hy.android.elearning.compulsory.view.task.detail.item.resource;

import com.nd.sdp.imapp.fix.Hack;

public class ResourceBase<T> {

    public static final String RESOURCE = "resource";
    public static final String NO_MORE = "no_more";

    public String dataType;
    public T data;
    public int totalCount;

    public ResourceBase(String type, T data) {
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
