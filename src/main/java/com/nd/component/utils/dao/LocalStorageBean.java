/*
 * ORMLite entity mapped to the js_local_storage table, which LocalStorageBeanOrmDao reads and
 * writes. ORMLite builds rows through the implicit no-argument constructor, so one must remain if
 * constructors are added.
 */
package com.nd.component.utils.dao;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One key/value pair of the JS local storage (sdp.localstorage). ttl is in milliseconds (-1 for
 * permanent); bootTime and systemTime are the elapsed-realtime and wall-clock times of the save.
 */
@DatabaseTable(tableName = "js_local_storage")
public class LocalStorageBean {

    /**
     * Assigned by the database on insert; there is no setter, so a fresh bean carries 0 until it
     * is created.
     */
    @DatabaseField(generatedId = true, columnName = "id")
    private int id;

    /**
     * Indexed, so equality queries on key avoid a full table scan.
     */
    @DatabaseField(columnName = "key", index = true)
    private String key;

    @DatabaseField(columnName = "value")
    private String value;

    /**
     * Kept as given; no expiry logic lives in this class.
     */
    @DatabaseField(columnName = "ttl")
    private long ttl;

    @DatabaseField(columnName = "bootTime")
    private long bootTime;

    @DatabaseField(columnName = "systemTime")
    private long systemTime;

    public int getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public long getTtl() {
        return ttl;
    }

    public void setTtl(long ttl) {
        this.ttl = ttl;
    }

    public long getBootTime() {
        return bootTime;
    }

    public void setBootTime(long bootTime) {
        this.bootTime = bootTime;
    }

    public long getSystemTime() {
        return systemTime;
    }

    public void setSystemTime(long systemTime) {
        this.systemTime = systemTime;
    }

    @Override
    public String toString() {
        // Prints every column, value included, for logging.
        return "LocalStorageBean{id=" + id + ", key=" + key + ", value=" + value + ", ttl=" + ttl
                + ", bootTime=" + bootTime + ", systemTime=" + systemTime + "}";
    }
}
