/*
 * Builds a BaseDialog from the common_bottom_select_dialog layout and sets one item's text, colour
 * and size through setViewText. It then reads these values back from the view it finds in the
 * dialog.
 */
package com.nd.sdp.star.starmodule.widget;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.widget.TextView;

import com.nd.sdp.star.starmodule.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The star module's dialog sets a text view's text together with its colour and size.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseDialogTest {

    @Test
    public void textComesWithTheGivenColourAndSize() {
        BaseDialog dialog = new BaseDialog(RuntimeEnvironment.getApplication(), R.layout.common_bottom_select_dialog);
        dialog.setViewText("Take a photo", Color.RED, R.id.tv_first_item, 20f);
        TextView view = (TextView) dialog.findViewById(R.id.tv_first_item);
        assertEquals("Take a photo", view.getText().toString());
        assertEquals(Color.RED, view.getCurrentTextColor());
        // getTextSize reports pixels, so the 20 is expected multiplied by scaledDensity, as for a
        // size in sp: with a scaledDensity of 1.5 that would be 30 px.
        assertEquals(20f * view.getResources().getDisplayMetrics().scaledDensity, view.getTextSize(), 0.01f);
    }
}
