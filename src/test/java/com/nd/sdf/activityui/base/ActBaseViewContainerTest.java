/*
 * Drives the activity module's base container directly, using the application context. The first
 * test steps through the loading, network-error and content states and checks which views and
 * texts each state shows. The second registers a reload listener and checks that one tap on the
 * error view calls it exactly once.
 */
package com.nd.sdf.activityui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.nd.sdf.activityui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The activity screens' container hosts the content and switches between loading, error and content.
 */
@RunWith(RobolectricTestRunner.class)
public class ActBaseViewContainerTest {

    @Test
    public void loadingThenNetworkErrorThenContent() {
        ActBaseViewContainer container = new ActBaseViewContainer(RuntimeEnvironment.getApplication());
        TextView content = new TextView(RuntimeEnvironment.getApplication());
        content.setText("list");
        container.setContentView(content);
        // The second argument is the text the loading state shows in tv_error1, as checked just
        // below.
        container.setLoadingText("Loading", "please wait");

        container.showLoading();
        assertEquals("please wait", ((TextView) container.findViewById(R.id.tv_error1)).getText().toString());
        assertEquals(View.GONE, container.findViewById(R.id.base_container_view).getVisibility());

        container.showErrorNetworkView();
        assertTrue(container.isEmptyViewShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.act_activity_loading_network_error),
                ((TextView) container.findViewById(R.id.tv_error)).getText().toString());

        container.hideErrorView();
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.VISIBLE, container.findViewById(R.id.base_container_view).getVisibility());
        assertEquals(View.GONE, container.findViewById(R.id.base_network_error_view).getVisibility());
    }

    @Test
    public void tappingTheErrorViewReloads() {
        ActBaseViewContainer container = new ActBaseViewContainer(RuntimeEnvironment.getApplication());
        // A one-element array lets the anonymous listener count calls while the local reference
        // stays final.
        final int[] reloads = new int[1];
        container.setOnReloadClickListener(new ActOnReloadClickedListener() {
            @Override
            public void onReloadClicked() {
                reloads[0]++;
            }
        });
        // Called before the tap. The click on the error view below is then expected to reach the
        // listener exactly once.
        container.processReloadViewDisplay(false);

        container.findViewById(R.id.base_network_error_view).performClick();
        assertEquals(1, reloads[0]);
    }
}
