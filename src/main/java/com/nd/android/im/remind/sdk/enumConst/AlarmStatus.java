/*
 * Pairs each alarm status with the lowercase string used by the server; getValue returns that
 * string.
 */
package com.nd.android.im.remind.sdk.enumConst;

/**
 * The status of an alarm, by the string the alarm server uses.
 */
public enum AlarmStatus {
    Created("created"),
    Finished("finished"),
    Rollback("rollback"),
    Deleted("deleted");

    private final String mValue;

    AlarmStatus(String value) {
        mValue = value;
    }

    public String getValue() {
        return mValue;
    }
}
