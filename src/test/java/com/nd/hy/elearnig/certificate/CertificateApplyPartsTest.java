/*
 * Two independent tests of the certificate application's pieces. The first registers a receiver
 * for the finish event on the static EventBus and shows the identity notice dialog in a bare
 * activity. It checks the dialog cannot be cancelled, clicks OK, and expects exactly one event and
 * a closed dialog; the receiver is removed in finally. The second builds an AreaAdapter over two
 * areas at level 1, binds the second row, checks its label and icon, and clicks it. The click
 * callback must report the level and the area key.
 */
package com.nd.hy.elearnig.certificate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.EventReceiver;
import com.nd.hy.elearnig.certificate.sdk.R;
import com.nd.hy.elearnig.certificate.sdk.module.AreaItemInfo;
import com.nd.hy.elearnig.certificate.sdk.view.certificate.apply.AreaAdapter;
import com.nd.hy.elearnig.certificate.sdk.view.certificate.apply.AuthenticationUserInfoDialogFragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The certificate application's pieces: the "identity being checked" notice (it cannot be
 * dismissed by accident, and its OK closes it and tells the application screen to finish), and the
 * area picker's rows.
 */
@RunWith(RobolectricTestRunner.class)
public class CertificateApplyPartsTest {

    @Test
    public void okClosesTheNoticeAndFinishesTheApplication() {
        // Collects the name of each event the receiver gets, so duplicate posts would show up in
        // the size check.
        final List<String> events = new ArrayList<String>();
        EventReceiver<Object> receiver = new EventReceiver<Object>() {
            @Override
            public void onEvent(String name, Object data) {
                events.add(name);
            }
        };
        // Subscribed only to the finish event, so other bus traffic cannot change the count.
        EventBus.registerReceiver(receiver, "event_ele_ctf_finish_activity");
        try {
            AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            AuthenticationUserInfoDialogFragment dialog = AuthenticationUserInfoDialogFragment.newInstance();
            // show() commits a fragment transaction that runs later; idling the main looper runs
            // it, so getDialog() returns a showing dialog.
            dialog.show(activity.getSupportFragmentManager(), AuthenticationUserInfoDialogFragment.TAG);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(dialog.getDialog().isShowing());
            // A dialog that is not cancelable cannot be closed by the back key or an outside tap,
            // only through its button.
            assertFalse(shadowOf(dialog.getDialog()).isCancelable());

            dialog.getDialog().findViewById(R.id.btn_sure).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Exactly one finish event per OK click.
            assertEquals(1, events.size());
            // Passes whether the fragment has already released its dialog or still holds it
            // hidden.
            assertTrue(dialog.getDialog() == null || !dialog.getDialog().isShowing());
        } finally {
            // In finally, so a failed assertion still takes the receiver off the shared bus.
            EventBus.unregisterReceiver(receiver);
        }
    }

    @Test
    public void theAreaPickerShowsAreasAndTellsWhichWasPicked() {
        final List<String> picked = new ArrayList<String>();
        // The adapter is built at level 1; the listener receives that level together with the
        // clicked area.
        AreaAdapter adapter = new AreaAdapter(RuntimeEnvironment.application,
                Arrays.asList(new AreaItemInfo("35", "Fujian"), new AreaItemInfo("44", "Guangdong")), 1,
                new AreaAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View v, int level, AreaItemInfo data) {
                        picked.add(level + ":" + data.getKey());
                    }
                });
        assertEquals(2, adapter.getItemCount());
        // View type 0 is the adapter's only row kind used here; the parent only supplies layout
        // params.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.application), 0);
        // Binds position 1, the second area, to check that the row shows that area and not the
        // first.
        adapter.onBindViewHolder(holder, 1);
        assertEquals("Guangdong", ((TextView) holder.itemView.findViewById(R.id.tv_choice)).getText().toString());
        // With the adapter at level 1, the bound row's icon drawable must be at level 2.
        assertEquals(2, ((ImageView) holder.itemView.findViewById(R.id.iv_choice)).getDrawable().getLevel());
        holder.itemView.findViewById(R.id.ll_root).performClick();
        // The click on the row root must report "1:44": level 1 and the key of the second area.
        assertEquals(Arrays.asList("1:44"), picked);
    }
}
