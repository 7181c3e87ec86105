/*
 * Holds one room entry that Jackson decodes from the rooms list; fields are read-only after
 * decoding, and absent keys keep Java defaults.
 */
package com.nd.hy.android.lesson.data.serializable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * One screening (room) of an offline course: when and where, and the user's place in it.
 */
public class OfflineCourseScreenItem implements Serializable {

    @JsonProperty("id")
    private String id;
    @JsonProperty("name")
    private String name;
    /**
     * Times stay as the service's strings; nothing here parses or checks them, so callers must
     * parse them before comparing.
     */
    @JsonProperty("start_time")
    private String startTime;
    @JsonProperty("end_time")
    private String endTime;
    @JsonProperty("location")
    private String location;
    @JsonProperty("detail_location")
    private String detailLocation;
    /**
     * 0.0 when absent, which is also a real position, so a missing location cannot be told apart
     * from coordinates 0,0.
     */
    @JsonProperty("latitude")
    private double latitude;
    @JsonProperty("longitude")
    private double longitude;
    /**
     * The three flags read false when their key is missing.
     */
    @JsonProperty("can_scan_user_enroll_voucher")
    private boolean canScanUserEnrollVoucher;
    @JsonProperty("is_room_user")
    private boolean isRoomUser;
    @JsonProperty("has_enroll_voucher")
    private boolean hasEnrollVoucher;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getLocation() {
        return location;
    }

    public String getDetailLocation() {
        return detailLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public boolean getCanScanUserEnrollVoucher() {
        return canScanUserEnrollVoucher;
    }

    public boolean getIsRoomUser() {
        return isRoomUser;
    }

    public boolean getHasEnrollVoucher() {
        return hasEnrollVoucher;
    }
}
