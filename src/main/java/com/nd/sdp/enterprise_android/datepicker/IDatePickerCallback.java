/*
 * The dialog reports either three wheel indices, not the date values themselves, or a cancel.
 */
package com.nd.sdp.enterprise_android.datepicker;

/**
 * Told what the date picker dialog ended with: the chosen wheel indices, or a cancel.
 */
public interface IDatePickerCallback {

    void getSelectIndex(int pYearIndex, int pMonthIndex, int pDayIndex);

    void cancelSelect();
}
