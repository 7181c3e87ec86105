/*
 * Checks the web page screen: it opens with a url extra and shows the web fragment. The fragment's
 * WebView receives that url, and the header's back view finishes the activity.
 */
package com.nd.hy.android.elearning.view.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.view.EleScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The e-learning web page screen as a banner or notice opens it: the single-fragment activity
 * hosts the web fragment, which loads the url it was given and closes from the header's back.
 */
@RunWith(RobolectricTestRunner.class)
public class EleWebViewScreenTest {

    @After
    public void closeScreens() {
        EleScreens.close();
    }

    /**
     * Waits until the shared test environment has started before any screen is opened.
     */
    @Before
    public void waitForTheStart() throws Exception {
        EleScreens.awaitStart();
    }

    @Test
    public void thePageGivenIsLoadedAndBackCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EleWebViewActivity.class);
        // The url is never fetched; the shadow WebView only records which url was loaded.
        intent.putExtra("url", "http://127.0.0.1:1/notice.html");
        EleWebViewActivity activity = EleScreens.open(EleWebViewActivity.class, intent).get();
        org.junit.Assert.assertTrue(activity.getSupportFragmentManager().findFragmentByTag("SingleFragment") instanceof EleWebViewFragment);
        // Runs pending main-thread work, which includes the fragment's load call.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        WebView webView = (WebView) activity.findViewById(R.id.ele_webView);
        // The recorded url must be exactly the intent's url, unchanged.
        assertEquals("http://127.0.0.1:1/notice.html", Shadows.shadowOf(webView).getLastLoadedUrl());

        SimpleHeader header = (SimpleHeader) activity.findViewById(R.id.ele_activity_study_rank_simple_header);
        // The header's left view acts as back, and clicking it must finish the activity.
        header.getLeftView().performClick();
        assertTrue(activity.isFinishing());
    }
}
