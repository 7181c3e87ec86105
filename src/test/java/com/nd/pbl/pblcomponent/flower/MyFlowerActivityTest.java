/*
 * Opens the flower activity, lets its main looper settle, and inspects the view pager: it should
 * have two pages, with the first one current and holding the received-flowers fragment. Switching
 * to the second page and idling again must add the sent-flowers fragment to those the fragment
 * manager holds.
 */
package com.nd.pbl.pblcomponent.flower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.nd.pbl.pblcomponent.flower.fragment.ReceiveFlowerFragment;
import com.nd.pbl.pblcomponent.flower.fragment.SendFlowerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * My flowers opens with the received page first and the sent page second.
 */
@RunWith(RobolectricTestRunner.class)
public class MyFlowerActivityTest {

    @Test
    public void pagerHoldsReceivedThenSent() {
        MyFlowerActivity activity = Robolectric.buildActivity(MyFlowerActivity.class).setup().get();
        // Idles so fragment work posted during setup has run before the pager is read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = activity.findViewById(com.nd.pbl.pblcomponent.R.id.flower_fragment_pager);

        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof ReceiveFlowerFragment);
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        boolean sentShown = false;
        // Any fragment in the list may be the sent one, since the pager can keep the first page
        // attached alongside it.
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            sentShown |= f instanceof SendFlowerFragment;
        }
        assertTrue(sentShown);
    }
}
