/*
 * Stores one date through its setter; there is no getter, so code cannot read it back.
 */
package com.nd.hy.android.elearning.data.model.enroll;

import java.util.Date;

/**
 * Wraps a date so it serialises as {"date":"..."} in the serialiser's date format.
 */
public class EnrollDate {

    private Date date;

    public void setDate(Date date) {
        this.date = date;
    }
}
