package com.nd.hy.android.elearning.view.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.DaggerProEleDataComponent;
import com.nd.hy.android.elearning.data.depend.ElearningDataComponent;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The e-learning web page screen as a banner or notice opens it: the single-fragment activity
 * hosts the web fragment, which loads the url it was given and closes from the header's back.
 */
@RunWith(RobolectricTestRunner.class)
public class EleWebViewScreenTest {

    @Before
    public void setUp() {
        // what ElearningStudy.onComponentInit does when the e-learning component starts
        ElearningDataComponent.Instance.init(DaggerProEleDataComponent.builder()
                .elearningDataModule(new ElearningDataModule()).build());
        com.nd.hy.android.elearning.depend.ElearningComponent.Instance.init(
                com.nd.hy.android.elearning.depend.DaggerProElearningModule.builder().build());
    }

    @Test
    public void thePageGivenIsLoadedAndBackCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EleWebViewActivity.class);
        intent.putExtra("url", "http://127.0.0.1:1/notice.html");
        EleWebViewActivity activity = Robolectric.buildActivity(EleWebViewActivity.class, intent).setup().get();
        org.junit.Assert.assertTrue(activity.getSupportFragmentManager().findFragmentByTag("SingleFragment") instanceof EleWebViewFragment);
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        WebView webView = (WebView) activity.findViewById(R.id.ele_webView);
        assertEquals("http://127.0.0.1:1/notice.html", Shadows.shadowOf(webView).getLastLoadedUrl());

        SimpleHeader header = (SimpleHeader) activity.findViewById(R.id.ele_activity_study_rank_simple_header);
        header.getLeftView().performClick();
        assertTrue(activity.isFinishing());
    }
}
