// Stand-in for the maker's common time picker (com.nd.sdp.android.common.ui.timepicker), not served by any registry.
package com.nd.sdp.android.common.ui.timepicker.config;

import com.nd.sdp.android.common.ui.timepicker.data.WheelCalendar;

import java.util.Calendar;

/**
 * The range and current value of a picker, as calendars and as the wheel models that show them.
 */
public class PickerConfig {

    public Calendar minCalendar;
    public Calendar maxCalendar;
    public Calendar currentCalendar;

    public WheelCalendar minWheelCalendar;
    public WheelCalendar maxWheelCalendar;
    public WheelCalendar curWheelCalendar;

    /** Step of the minute wheel. */
    public int minuteOffset = 1;
}
