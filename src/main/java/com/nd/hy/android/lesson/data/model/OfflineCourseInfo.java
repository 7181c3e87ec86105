/*
 * Holds the offline-course flags that Jackson decodes from the service's JSON. Unlike the other
 * course models here, every field also has a setter, so callers can change the values after
 * decoding.
 */
package com.nd.hy.android.lesson.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The offline part of a course: whether a user may enrol in several screenings and whether the
 * user is in any of them.
 */
public class OfflineCourseInfo implements Serializable {

    @JsonProperty("id")
    private String id;
    /**
     * Both flags read false when their key is missing, which a caller sees as single choice and
     * not enrolled in any room.
     */
    @JsonProperty("allow_room_multiple_choose")
    private boolean allowRoomMultipleChoose;
    @JsonProperty("is_any_room_user")
    private boolean isAnyRoomUser;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean getAllowRoomMultipleChoose() {
        return allowRoomMultipleChoose;
    }

    public void setAllowRoomMultipleChoose(boolean allowRoomMultipleChoose) {
        this.allowRoomMultipleChoose = allowRoomMultipleChoose;
    }

    public boolean getIsAnyRoomUser() {
        return isAnyRoomUser;
    }

    public void setIsAnyRoomUser(boolean isAnyRoomUser) {
        this.isAnyRoomUser = isAnyRoomUser;
    }
}
