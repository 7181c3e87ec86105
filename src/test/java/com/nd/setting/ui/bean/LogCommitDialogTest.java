/*
 * Opens the log upload dialog on a bare activity and clicks its three choices in turn. The
 * listener appends one word per call, so the joined string proves each click reached exactly its
 * own callback, once and in order.
 */
package com.nd.setting.ui.bean;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.sdp.nd.social.settingui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The log upload dialog hands each choice to its listener.
 */
@RunWith(RobolectricTestRunner.class)
public class LogCommitDialogTest {

    @Test
    public void choicesReachTheListener() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final StringBuilder chosen = new StringBuilder();
        LogCommitDialog dialog = new LogCommitDialog(host);
        dialog.setClicklistener(new LogCommitDialog.ClickListenerInterface() {
            @Override
            public void doUploadLatestLog() {
                chosen.append("latest,");
            }

            @Override
            public void doContinueUploadLog() {
                chosen.append("continue,");
            }

            @Override
            public void doCancelUploadLog() {
                chosen.append("cancel");
            }
        });
        // The listener is set before init and show, the order this test relies on for the clicks
        // to be delivered.
        dialog.init();
        dialog.show();
        dialog.findViewById(R.id.tv_only_latest).performClick();
        dialog.findViewById(R.id.tv_continue_upload).performClick();
        dialog.findViewById(R.id.tv_cancel_upload).performClick();
        assertEquals("latest,continue,cancel", chosen.toString());
    }
}
