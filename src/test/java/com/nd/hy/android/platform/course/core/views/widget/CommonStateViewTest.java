/*
 * Builds CommonStateView in code and calls onFinishInflate by hand, then switches it between
 * loading, empty, load-fail and content, checking each time which child is visible and what text
 * it shows.
 */
package com.nd.hy.android.platform.course.core.views.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.nd.hy.android.platform.course.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The course state view shows one of loading, empty and load-fail at a time.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonStateViewTest {

    @Test
    public void showsOneStateAtATime() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonStateView stateView = new CommonStateView(activity);
        // A view made with new gets no onFinishInflate call, so it is invoked directly before the
        // state children are looked up.
        stateView.onFinishInflate();
        View loading = stateView.findViewById(R.id.state_loading);
        View empty = stateView.findViewById(R.id.state_empty);
        View fail = stateView.findViewById(R.id.state_load_fail);
        assertEquals(View.VISIBLE, loading.getVisibility());

        stateView.setEmptyTipString1("no lessons yet");
        // The tip is set before showEmpty, which shows it in the empty view's hint.
        stateView.showEmpty();
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("no lessons yet", ((TextView) empty.findViewById(R.id.tv_empty_view_hint)).getText().toString());

        // Load-fail replaces the empty state; a short message is shown as given.
        stateView.showLoadFail("server is down");
        assertEquals(View.VISIBLE, fail.getVisibility());
        TextView failText = (TextView) fail.findViewById(R.id.tv_load_fail);
        assertEquals("server is down", failText.getText().toString());

        // a message of 30 characters or more gives the default text
        stateView.showLoadFail("012345678901234567890123456789");
        assertEquals(activity.getString(R.string.ele_cs_load_fail), failText.getText().toString());

        // Content hides every state view, including the one shown last.
        stateView.showContent();
        assertEquals(View.GONE, fail.getVisibility());
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(View.GONE, loading.getVisibility());
    }
}
