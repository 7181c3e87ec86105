/*
 * Checks ContainerActivity. A Pager fragment is registered with PhotoViewPagerManager to get an
 * id, the id goes into the intent's "id" extra, and the activity is expected to show that
 * fragment's view in its container. Pressing back must finish the activity, but only once the main
 * looper has run the pending work.
 */
package com.nd.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.android.sdp.common.photoviewpager.ContainerActivity;
import com.nd.android.sdp.common.photoviewpager.PhotoViewPagerFragment;
import com.nd.android.sdp.common.photoviewpager.PhotoViewPagerManager;
import com.nd.android.sdp.common.photoviewpager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The full-screen photo container shows the pager fragment kept under its id and closes once the
 * fragment has left on back.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoContainerTest {

    public static class Pager extends PhotoViewPagerFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView view = new TextView(getActivity());
            // Fixed text so the test can tell that this fragment's view reached the container.
            view.setText("photo 1 of 3");
            return view;
        }
    }

    @Test
    public void showsTheFragmentAndClosesAfterItLeaves() {
        // putFragment returns the long id that the activity looks the fragment up by.
        long id = PhotoViewPagerManager.INSTANCE.putFragment(new Pager());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContainerActivity.class).putExtra("id", id);
        ContainerActivity activity = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();

        ViewGroup container = (ViewGroup) activity.findViewById(R.id.container);
        assertEquals("photo 1 of 3", ((TextView) container.getChildAt(0)).getText().toString());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        // The finish happens in posted work, so the looper is drained before isFinishing is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
