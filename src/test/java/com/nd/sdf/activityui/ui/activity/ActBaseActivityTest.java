/*
 * Drives ActBaseActivity under Robolectric: each test builds the activity with an AppCompat light
 * theme, shows a confirm dialog through showConfirmDialog, and drains the main looper so the
 * dialog fragment is committed. Each test then looks the dialog fragment up by its "confrim" tag.
 * The first test checks the dialog's text and both click listeners. The second recreates the
 * activity and checks that no fragment under that tag is left.
 */
package com.nd.sdf.activityui.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.nd.sdf.activityui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The activity screens' base shows the tips dialog with the caller's text and buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class ActBaseActivityTest {

    @Test
    public void confirmDialogShowsTextAndRunsTheButtons() {
        ActivityController<ActBaseActivity> controller = Robolectric.buildActivity(ActBaseActivity.class);
        // The theme must be set before setup(), because setup() runs onCreate, which inflates the
        // views with it.
        controller.get().setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light);
        ActBaseActivity activity = controller.setup().get();
        // A one-slot array lets the lambdas change the count. The listeners add 1 and 10, so a
        // total of 11 after two clicks shows that each listener ran exactly once.
        final int[] clicks = new int[1];

        activity.showConfirmDialog("Join?", "Join the activity", "Yes", "No",
                v -> clicks[0] += 1, v -> clicks[0] += 10, true);
        // The fragment transaction is posted to the main looper, so the lookup below finds nothing
        // until the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();

        // getView is only non-null once the fragment has created its view, which happens during
        // the idle above.
        View dialog = activity.getSupportFragmentManager().findFragmentByTag("confrim").getView();
        assertNotNull(dialog);
        assertEquals("Join the activity", ((TextView) dialog.findViewById(R.id.act_tips_content)).getText().toString());
        assertEquals("No", ((TextView) dialog.findViewById(R.id.act_tips_right_btn)).getText().toString());
        dialog.findViewById(R.id.act_tips_left_btn).performClick();
        dialog.findViewById(R.id.act_tips_right_btn).performClick();
        assertEquals(11, clicks[0]);

        // The dialog is dismissed before teardown so that pause and destroy run with no fragment
        // showing.
        activity.dismissConfirmDialog();
        controller.pause().stop().destroy();
    }

    @Test
    public void aConfirmDialogRebuiltByTheSystemIsClosedNotLeftWithoutTextOrButtons() {
        ActivityController<ActBaseActivity> controller = Robolectric.buildActivity(ActBaseActivity.class);
        controller.get().setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light);
        controller.setup().get().showConfirmDialog("Join?", "Join the activity", "Yes", "No",
                v -> { }, v -> { }, true);
        shadowOf(Looper.getMainLooper()).idle();

        // the device turns while the dialog shows
        controller.recreate();
        // The recreate runs the restore path; idling lets any restored fragment finish its
        // transactions before the lookup.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("confrim"));
        controller.pause().stop().destroy();
    }
}
