/*
 * ORMLite entity of one flower_msg_set_t row; each field maps to the column named in its
 * annotation, and plain getters and setters carry the values.
 */
package com.nd.android.backpacksystem.sdk.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A user's saved flower message setting of one type (the voice or text message file), in the
 * flower_msg_set_t table.
 */
@DatabaseTable(tableName = "flower_msg_set_t")
public class FlowerMsgSet {

    /**
     * The database assigns this on insert, and no accessor exposes it.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField(columnName = "uid")
    private long uid;
    @DatabaseField(columnName = "type")
    private int type;
    @DatabaseField(columnName = "msg_path")
    private String msgPath;
    /**
     * Maps to the column update_time through the annotation, whatever the Java field is called.
     */
    @DatabaseField(columnName = "update_time")
    private long upadateTime;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMsgPath() {
        return msgPath;
    }

    public void setMsgPath(String msgPath) {
        this.msgPath = msgPath;
    }

    public long getUpadateTime() {
        return upadateTime;
    }

    public void setUpadateTime(long upadateTime) {
        this.upadateTime = upadateTime;
    }
}
