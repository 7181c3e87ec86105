/*
 * Stores a target id with a channel and a user id as a row of the EleTargetIdItem table through
 * ActiveAndroid. Only the target id comes from JSON, under the key target_id; the channel and user
 * id are set through their setters.
 */
package com.nd.hy.android.elearning.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import java.io.Serializable;

@Table(id = "_id", name = "EleTargetIdItem")
public class TargetIdItem extends Model implements Serializable {

    /**
     * Saved under the column name targetId, not under the JSON key.
     */
    @JsonProperty("target_id")
    @Column(name = "targetId")
    private String mTargetId;

    /**
     * No column name is given, so ActiveAndroid uses the field name mChannel.
     */
    @Column
    private String mChannel;
    
    /**
     * Unlike user_id in the other tables here, this column has no index.
     */
    @Column(name = "user_id")
    private String mUserId;

    public TargetIdItem() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getTargetId() {
        return mTargetId;
    }

    public void setTargetId(String targetId) {
        mTargetId = targetId;
    }

    public String getChannel() {
        return mChannel;
    }

    public void setChannel(String channel) {
        mChannel = channel;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

}
