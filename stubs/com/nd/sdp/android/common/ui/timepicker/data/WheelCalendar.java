// Stand-in for the maker's common time picker (com.nd.sdp.android.common.ui.timepicker), not served by any registry.
package com.nd.sdp.android.common.ui.timepicker.data;

import java.util.Calendar;

/**
 * The date a set of wheels shows; month runs 1..12.
 */
public class WheelCalendar {

    public int year, month, day;

    public WheelCalendar(Calendar calendar) {
        setData(calendar);
    }

    public void setData(Calendar calendar) {
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
    }
}
