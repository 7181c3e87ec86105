/*
 * Drives the outer browser's two activities under Robolectric, feeding the intent that the first
 * activity records as started straight into building the second. The URL extra is checked end to
 * end this way, and the second activity's theme, link handling and close button are then tested on
 * the real started intent. A separate test expects the static start helper to throw on an empty
 * link.
 */
package com.nd.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.util.TypedValue;
import android.view.View;

import com.nd.android.sdp.outer_browser.R;
import com.nd.android.sdp.outer_browser.activity.WebViewActivity;
import com.nd.android.sdp.outer_browser.activity.WebViewActivityFull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * A link followed in the outer browser's page opens the full-page browser, which keeps further
 * links in itself and closes from its close button; its base
 * ({@link com.nd.android.sdp.outer_browser.activity.BaseActivity}) gives it the browser's theme.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityFullTest {

    @Test
    public void linkOpensTheFullPageBrowserThatClosesFromItsButton() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra(WebViewActivity.KEY_URL, "http://127.0.0.1/page");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // A true return means the page handled the link itself and did not load it in place; the
        // WebView argument can be null here because the link is handed to a new activity.
        assertTrue(page.shouldOverrideUrlLoading(null, "http://127.0.0.1/next"));
        Intent started = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(WebViewActivityFull.class.getName(), started.getComponent().getClassName());
        assertEquals("http://127.0.0.1/next", started.getStringExtra(WebViewActivity.KEY_URL));

        // Built from the recorded intent rather than a fresh one, so the full-page browser sees
        // exactly the URL extra the page sent.
        WebViewActivityFull full = Robolectric.buildActivity(WebViewActivityFull.class, started).setup().get();
        TypedValue background = new TypedValue();
        // resolveAttribute returns true only when the activity's theme defines the attribute,
        // which shows the base activity applied the browser theme.
        assertTrue(full.getTheme().resolveAttribute(R.attr.outer_browser_actionbar_background, background, true));
        // A false return leaves the link to the full-page browser's own WebView, so it does not
        // open yet another activity.
        assertFalse(full.shouldOverrideUrlLoading(null, "http://127.0.0.1/other"));
        View close = full.findViewById(R.id.iv_close);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertTrue(full.isFinishing());
    }

    @Test(expected = IllegalArgumentException.class)
    public void anEmptyLinkIsRefused() {
        // The empty string is expected to throw before any activity is started.
        WebViewActivityFull.start(RuntimeEnvironment.getApplication(), "");
    }
}
