/*
 * Pairs each delivery channel with its lowercase server string; getType goes the other way by
 * scanning values(), so an added constant is found without any extra table.
 */
package com.nd.android.im.remind.sdk.enumConst;

/**
 * How an alarm reminds its receiver, by the type string the alarm server uses.
 */
public enum RemindType {
    IM("im"),
    SMS("sms"),
    EMAIL("email");

    private final String mValue;

    RemindType(String value) {
        mValue = value;
    }

    public String getValue() {
        return mValue;
    }

    /**
     * The type of a string (any letter case); null for an unknown one.
     */
    public static RemindType getType(String value) {
        if (value == null) {
            return null;
        }
        for (RemindType type : values()) {
            // Letter case is ignored, so "SMS" and "sms" both give SMS.
            if (type.mValue.equalsIgnoreCase(value)) {
                return type;
            }
        }
        return null;
    }
}
