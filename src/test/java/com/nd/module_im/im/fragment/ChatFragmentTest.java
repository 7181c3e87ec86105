/*
 * Checks that ChatFragment reports its resume and destroy events to the lifecycle plugins
 * registered on it. The same plugin is registered twice, yet every event must reach it only once,
 * and with the same fragment instance. The fragment is added without a container to an already
 * resumed activity, and destroying the activity must produce the destroy call.
 */
package com.nd.module_im.im.fragment;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatFragmentTest {

    @Test
    public void tellsItsPluginsWhenItResumesAndIsDestroyed() {
        final List<String> calls = new ArrayList<>();
        final ChatFragment fragment = new ChatFragment();
        // The plugin records each event, and whether it got the same fragment, so call order and
        // count are checked through one list.
        ChatFragment.FragmentLifeCycle plugin = new ChatFragment.FragmentLifeCycle() {
            @Override
            public void onResume(ChatFragment chatFragment) {
                calls.add("resume:" + (chatFragment == fragment));
            }

            @Override
            public void onDestroy(ChatFragment chatFragment) {
                calls.add("destroy:" + (chatFragment == fragment));
            }
        };
        // The second registration of the same plugin must not lead to duplicate calls, since only
        // one resume is expected.
        fragment.addFragmentLifeCycle(plugin);
        fragment.addFragmentLifeCycle(plugin);

        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        // setup() has already resumed the activity, so commitNow takes the fragment straight to
        // resumed and onResume fires once.
        controller.get().getSupportFragmentManager().beginTransaction().add(fragment, "chat").commitNow();
        assertEquals(1, calls.size());
        assertEquals("resume:true", calls.get(0));

        // Tearing down the activity must add exactly one destroy call after the resume.
        controller.pause().stop().destroy();
        assertEquals(2, calls.size());
        assertEquals("destroy:true", calls.get(1));
    }
}
