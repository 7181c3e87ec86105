/*
 * Builds the filter popup over a plain AppCompatActivity and gives it two activity types. It picks
 * options by ticking radio buttons and clicking a label, then dismisses the popup and reads what
 * the IFilterSelect listener recorded. The first test checks which listener method ran, the time
 * text, the chosen type object and a filter map whose date range spans a week around now. The
 * second restores a custom date and checks that the "other" time option is ticked while no date
 * picker fragment appears.
 */
package com.nd.sdf.activityui.ui.view.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AppCompatActivity;
import android.widget.RadioButton;

import com.nd.sdf.activityui.R;
import com.nd.sdf.activityui.ui.uiInterface.IFilterSelect;
import com.nd.sdp.enterprise_android.autolabel.AutoLabelUI;
import com.nd.sdp.entiprise.activity.sdk.type.model.ActivityType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;

/**
 * The activity list's filter: choosing "mine", "this week" and a type, then closing, asks for my activities of
 * that type within this week.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityFilterPopupWindowTest {

    @Test
    public void mineThisWeekOfATypeAsksForMyActivities() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ActivityFilterPopupWindow popup = new ActivityFilterPopupWindow(activity, null, 400, 400);
        ActivityType party = new ActivityType();
        party.setTypeId(7);
        party.setTypeName("Party");
        ActivityType sport = new ActivityType();
        sport.setTypeId(9);
        sport.setTypeName("Sport");
        popup.setActivityTypeList(Arrays.asList(party, sport));
        popup.setFilterContent("", "", null);
        // The slots hold the method name, the time text, the type and the filter map; only
        // getMyActivity fills all four, so slot 0 tells which branch ran.
        final Object[] asked = new Object[4];
        popup.setmFilterSelectListener(new IFilterSelect() {
            @Override
            public void getActivity(String selectedTime, ActivityType selectedType, HashMap<String, Object> filters) {
                asked[0] = "all";
            }

            @Override
            public void getMyActivity(String selectedTime, ActivityType selectedType, HashMap<String, Object> filters) {
                asked[0] = "mine";
                asked[1] = selectedTime;
                asked[2] = selectedType;
                asked[3] = filters;
            }

            @Override
            public void getHotActivity(String selectedTime, ActivityType selectedType, HashMap<String, Object> filters) {
                asked[0] = "hot";
            }
        });

        ((RadioButton) popup.getContentView().findViewById(R.id.rbMine)).setChecked(true);
        ((RadioButton) popup.getContentView().findViewById(R.id.rbTimeWeek)).setChecked(true);
        AutoLabelUI labels = (AutoLabelUI) popup.getContentView().findViewById(R.id.labelView);
        // Label 1 is the second type given, Sport with id 9, which is why the expected type is
        // that same object and TYPE_ID is 9.
        labels.getLabel(1).performClick();
        // The listener's record is read only after dismiss.
        popup.dismiss();

        assertEquals("mine", asked[0]);
        // The time text must be the week option's label exactly as the popup reports it.
        assertEquals("本周", asked[1]);
        assertSame(sport, asked[2]);
        HashMap<?, ?> filters = (HashMap<?, ?>) asked[3];
        // The literal is 9L because the map holds the id as a Long; a plain 9 would box to an
        // Integer and fail equals.
        assertEquals(9L, filters.get("TYPE_ID"));
        long begin = Long.parseLong((String) filters.get("BEGIN_DATE"));
        long end = Long.parseLong((String) filters.get("END_DATE"));
        // The +1 treats END_DATE as inclusive, so the span should be 7 × 24 × 3600 × 1000 =
        // 604800000 ms.
        assertTrue(Math.abs(end + 1 - begin - 7L * 24 * 3600 * 1000) <= 3600 * 1000); // a week (a daylight-saving change moves it by an hour)
        // The week in question must contain the moment the test runs.
        assertTrue(begin <= System.currentTimeMillis() && System.currentTimeMillis() <= end);
    }

    @Test
    public void aRestoredCustomDateOpensNoPicker() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ActivityFilterPopupWindow popup = new ActivityFilterPopupWindow(activity, null, 400, 400);
        // Years are set first, and the restored value "2021-3" names a year in that list.
        popup.setDatePickerYears(new int[]{2020, 2021});
        popup.setFilterContent("", "2021-3", null);
        // Flushing pending transactions means a picker shown with show() would now be registered,
        // so the null below proves none was shown.
        activity.getSupportFragmentManager().executePendingTransactions();

        assertTrue(((RadioButton) popup.getContentView().findViewById(R.id.rbTimeOther)).isChecked());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("123"));
    }
}
