/*
 * Stores the area data version as a row of the AreaInfoVersion table, keyed by the BaseColumns _id
 * column. The same field is filled from the version key when Jackson parses a response.
 */
package com.nd.hy.android.elearning.data.model;

import android.provider.BaseColumns;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import java.io.Serializable;

/**
 * 版本号
 */
@Table(name = "AreaInfoVersion", id = BaseColumns._ID)
public class AreaInfoVersionResult extends Model implements Serializable{

    @Column
    @JsonProperty("version")
    private long version = 0;

    public AreaInfoVersionResult() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public long getVersion() {
        return version;
    }
}
