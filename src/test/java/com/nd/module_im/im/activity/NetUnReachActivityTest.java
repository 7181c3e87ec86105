/*
 * Opens NetUnReachActivity and finds its header by walking the view tree by index under
 * android.R.id.content. The header's first child is taken as the back view and its second as the
 * title. The test checks the title text, then checks that a click on back finishes the activity. A
 * change to the layout's nesting or child order changes these indices.
 */
package com.nd.module_im.im.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.module_im.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetUnReachActivityTest {

    @Test
    public void showsTheTitleAndTheBackButtonLeaves() {
        NetUnReachActivity activity = Robolectric.buildActivity(NetUnReachActivity.class).setup().get();

        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // The header is the first child of the first child of the content view; inside it, index 0
        // is the back view and index 1 is the title.
        ViewGroup header = (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        View back = header.getChildAt(0);
        assertEquals(activity.getString(R.string.im_chat_netunreach), ((TextView) header.getChildAt(1)).getText().toString());
        assertEquals(View.VISIBLE, back.getVisibility());

        // The activity must be finishing right after the click, with no looper draining.
        back.performClick();
        assertTrue(activity.isFinishing());
    }
}
