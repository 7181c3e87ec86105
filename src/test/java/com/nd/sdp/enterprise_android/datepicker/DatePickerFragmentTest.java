/*
 * Shows the date picker dialog fragment for two years with starting year, month and day indices,
 * and checks the year and day wheels it builds. It then turns the day wheel, presses the positive
 * button, and expects the callback to report the three indices and no cancel. The year wheel leads
 * with "Any", so the two given years sit at indices 1 and 2.
 */
package com.nd.sdp.enterprise_android.datepicker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.nd.sdp.enterprise_android.datepicker.jzxiang.wheel.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The date picker shows the given years with the chosen wheel positions and reports what was picked.
 */
@RunWith(RobolectricTestRunner.class)
public class DatePickerFragmentTest {

    @Test
    public void pickerShowsTheYearsAndReportsTheChosenIndices() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final int[] picked = new int[3];
        final boolean[] cancelled = {false};
        // The arguments are the year list, then the year, month and day indices; year index 2 is
        // 2021 because "Any" comes first.
        DatePickerFragment fragment = DatePickerFragment.newInstance(new int[]{2020, 2021}, 2, 2, 31);
        fragment.setDatePickerSelectCallback(new IDatePickerCallback() {
            @Override
            public void getSelectIndex(int pYearIndex, int pMonthIndex, int pDayIndex) {
                picked[0] = pYearIndex;
                picked[1] = pMonthIndex;
                picked[2] = pDayIndex;
            }

            @Override
            public void cancelSelect() {
                cancelled[0] = true;
            }
        });
        fragment.show(activity.getSupportFragmentManager(), "date");
        // show() only queues a transaction, so it is executed here and the looper is drained
        // before getDialog is read.
        activity.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) fragment.getDialog();
        WheelView years = (WheelView) dialog.findViewById(com.nd.sdf.activityui.R.id.wvYear);
        WheelView days = (WheelView) dialog.findViewById(com.nd.sdf.activityui.R.id.wvDay);
        assertArrayEquals(new String[]{"Any", "2020", "2021"}, years.getDisplayedValues());
        assertEquals(2, years.getCurrentItem());
        // February 2021 has 28 days, so day index 31 falls back to "Any".
        assertEquals(29, days.getDisplayedValues().length);
        assertEquals(0, days.getCurrentItem());

        // Day index 14 is day 14, since index 0 is "Any".
        days.setCurrentItem(14);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Draining the looper lets any work posted by the click run before the callback values are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertArrayEquals(new int[]{2, 2, 14}, picked);
        assertEquals(false, cancelled[0]);
    }
}
