/*
 * Shows the module bridge's ExpandDialog and checks its message, its first button and the image
 * view hidden for a null url. It then checks that only the button given a listener counts a click.
 * It also checks that the JSON helper parses a map and returns null on bad input.
 */
package com.nd.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nd.sdp.android.module.bridge.R;
import com.nd.sdp.module.bridge.utils.IcrJsonUtils;
import com.nd.sdp.module.bridge.view.ExpandDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * The module bridge's dialog routes its buttons, and its JSON helper reads a map.
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleBridgeTest {

    @Test
    public void dialogShowsMessageAndRoutesButtonClick() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] clicks = new int[1];
        ExpandDialog dialog = new ExpandDialog(activity)
                .setText4Message("Leave the app?")
                .setText4Button1("Stay", 0xFF000000)
                .setOnClickListener4Button1(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clicks[0]++;
                    }
                });
        // With a null url the image view is expected to be INVISIBLE, not shown empty.
        dialog.setImageUrl(null);
        dialog.show();
        assertEquals("Leave the app?", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        Button stay = (Button) dialog.findViewById(R.id.dialog_button_1);
        assertEquals(View.VISIBLE, stay.getVisibility());
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.dialog_image).getVisibility());
        stay.performClick();
        // Button 2 has no listener set here, so clicking it leaves the count at 1.
        dialog.findViewById(R.id.dialog_button_2).performClick();
        assertEquals(1, clicks[0]);
        // Neither click dismisses the dialog.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void jsonHelperReadsMapAndReturnsNullOnBadJson() {
        Map<String, Integer> map = IcrJsonUtils.createMapFromJson("{\"a\":1,\"b\":2}", Integer.class);
        assertEquals(Integer.valueOf(2), map.get("b"));
        // Text that is not JSON gives null, not an exception.
        assertEquals(null, IcrJsonUtils.createMapFromJson("not json", Integer.class));
    }
}
