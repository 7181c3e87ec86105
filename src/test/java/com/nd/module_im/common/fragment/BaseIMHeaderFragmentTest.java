/*
 * Checks that the header fragment attaches to a host activity without a layout container.
 */
package com.nd.module_im.common.fragment;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseIMHeaderFragmentTest {

    @Test
    public void attachesToItsScreen() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BaseIMHeaderFragment fragment = new BaseIMHeaderFragment();
        // commitNow runs the transaction at once, so the checks below need no looper idling.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "header").commitNow();
        assertTrue(fragment.isAdded());
        assertTrue(fragment.getActivity() == activity);
    }
}
