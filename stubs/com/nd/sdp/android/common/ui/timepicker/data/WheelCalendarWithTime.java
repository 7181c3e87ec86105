// Stand-in for the maker's common time picker (com.nd.sdp.android.common.ui.timepicker), not served by any registry.
package com.nd.sdp.android.common.ui.timepicker.data;

import java.util.Calendar;

/**
 * The date and time (hour 0..23, minute) a set of wheels shows.
 */
public class WheelCalendarWithTime extends WheelCalendar {

    public int hour, minute;

    public WheelCalendarWithTime(Calendar calendar) {
        super(calendar);
    }

    @Override
    public void setData(Calendar calendar) {
        super.setData(calendar);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
    }
}
