/*
 * Starts two screens with intents built the way a caller would and checks what each shows. The map
 * screen gets latitude, longitude and address as string extras. The test then reads the map's
 * first child as a TextView whose text records the camera position, zoom and marker. The partake
 * screen gets an activity object and a user id, and only its action-bar title is checked.
 */
package com.nd.sdf.activityui.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.nd.sdf.activity.module.activity.ActivityModule;
import com.nd.sdf.activityui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The activity location screen puts the place it is given on the map; the partake screen opens
 * with the activity and the user it is given.
 */
@RunWith(RobolectricTestRunner.class)
public class ActMapAndPartakeScreensTest {

    @Test
    public void mapScreenShowsTheActivityPlace() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActGdMapActivity.class);
        intent.putExtra("ACTIVITY_LAT", "39.9");
        // Latitude and longitude travel as strings; the assertions below expect the same digits
        // back in the map text.
        intent.putExtra("ACTIVITY_LNG", "116.4");
        intent.putExtra("ACTIVITY_ADDRESS", "Town hall square, east gate");
        ActivityController<ActGdMapActivity> controller =
                Robolectric.buildActivity(ActGdMapActivity.class, intent).setup();
        ActGdMapActivity activity = controller.get();

        MapView map = (MapView) activity.findViewById(R.id.map);
        String shown = ((TextView) map.getChildAt(0)).getText().toString();
        // The whole map text is the failure message, so a mismatch shows what the screen actually
        // recorded; 18.0 is the zoom level the screen is expected to apply.
        assertTrue(shown, shown.contains("camera 39.9,116.4 zoom 18.0"));
        assertTrue(shown, shown.contains("marker 39.9,116.4"));
        assertEquals("Activity location", activity.getSupportActionBar().getTitle().toString());
        // Driving pause, stop and destroy runs the screen's teardown, so one test's activity does
        // not outlive it.
        controller.pause().stop().destroy();
    }

    @Test
    public void partakeScreenOpensWithTheActivity() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActPartakeActivity.class);
        // A default ActivityModule is enough here because only the title is asserted, not any
        // activity fields.
        intent.putExtra("activity", new ActivityModule());
        // The L suffix stores the id as a long extra; a plain 42 would go into the Bundle as an
        // int instead.
        intent.putExtra("uid", 42L);
        ActivityController<ActPartakeActivity> controller =
                Robolectric.buildActivity(ActPartakeActivity.class, intent).setup();

        assertEquals("Activity details", controller.get().getSupportActionBar().getTitle().toString());
        controller.pause().stop().destroy();
    }
}
