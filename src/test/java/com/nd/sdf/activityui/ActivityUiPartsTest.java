/*
 * Covers two parts of the activity screens. The custom dialog fragment must show the title,
 * message and right-button text passed to newInstance. The exception processor must map a failed
 * connection to the network hint and give no hint for a 404. The connection failure comes from a
 * real request to a closed local port.
 */
package com.nd.sdf.activityui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.nd.sdf.activity.ActSdkCfg;
import com.nd.sdf.activityui.ui.fragment.CustomDialogFragment;
import com.nd.sdf.activityui.util.error.processor.DaoExceptionProcessor;
import com.nd.sdp.entiprise.activity.sdk.TimeModel.dao.ServerTimeDao;
import com.nd.smartcan.frame.exception.DaoException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The activity screens' dialog shows what the caller gives it; a failed request gets its hint.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityUiPartsTest {

    @Test
    public void customDialogShowsItsTexts() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Arguments are title, message, then the two button texts; the second button text lands in
        // the right confirm view.
        CustomDialogFragment dialog = CustomDialogFragment.newInstance("Quit?", "The form is not sent", "No", "Yes");
        dialog.show(host.getSupportFragmentManager(), "dialog");
        // show only commits a transaction; executing it and idling the looper creates the dialog
        // before getDialog is read.
        host.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        Dialog shown = dialog.getDialog();
        assertEquals("Quit?", ((TextView) shown.findViewById(R.id.tv_custom_dialog_title)).getText().toString());
        assertEquals("The form is not sent", ((TextView) shown.findViewById(R.id.tv_custom_dialog_message)).getText().toString());
        assertEquals("Yes", ((TextView) shown.findViewById(R.id.tv_custom_dialog_confirm_r_right_text)).getText().toString());
    }

    @Test
    public void failedConnectionGetsTheNetworkHint() {
        DaoException failed = null;
        // nothing listens on port 1 of this machine
        ActSdkCfg.getInstance().setBaseUrl("http://127.0.0.1:1/");
        try {
            new ServerTimeDao().get();
        } catch (DaoException e) {
            failed = e;
        } finally {
            // Resets the base URL in finally, so a failed request does not leave later tests
            // pointed at the closed port.
            ActSdkCfg.getInstance().setBaseUrl("");
        }
        DaoExceptionProcessor processor = new DaoExceptionProcessor(RuntimeEnvironment.getApplication());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.act_e_maf_status_network_connection_failed),
                processor.getErrorHint(failed));
        // A plain 404 maps to no hint, so the processor returns null for it.
        assertNull(processor.getErrorHint(new DaoException(404, "not found")));
    }
}
