/*
 * Checks the h5 container's common web page in three ways. First, CommonWebFragment is attached to
 * a plain FragmentActivity whose intent carries name and url extras. The header title, the last
 * URL the shadow WebView loaded, and the loading cover are then checked before and after a
 * page-finished callback fired by hand. Second, the component's commonweb route, given a
 * Base64-encoded address, starts CommonWebActivity, which shows the decoded address. Third, the
 * test launcher screen offers two buttons with click listeners.
 */
package com.nd.hy.android.elearning.h5container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.nd.hy.android.commons.util.code.Base64Coder;
import com.nd.hy.android.elearning.h5container.activity.CommonWebActivity;
import com.nd.hy.android.elearning.h5container.activity.H5ContainerTestActivity;
import com.nd.hy.android.elearning.h5container.fragment.CommonWebFragment;
import com.nd.hy.android.elearning.h5container.view.H5ContainerComHeaderView;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The h5 container's common web page: it shows the name and loads the url its intent carries,
 * and hides the loading cover once the page is done.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonWebFragmentTest {

    @Test
    public void thePageShowsItsNameAndLoadsItsUrl() {
        // The fragment is added without arguments, so the name and url are put on the host
        // activity's intent.
        Intent intent = new Intent().putExtra("name", "Safety rules").putExtra("url", "http://127.0.0.1:8080/rules.html");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class, intent).setup().get();
        // commitNow adds the fragment synchronously, and idling the looper runs any work the
        // fragment posted, so its view is ready below.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new CommonWebFragment(), "web").commitNow();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        View root = activity.getSupportFragmentManager().findFragmentByTag("web").getView();
        assertNotNull(root);
        H5ContainerComHeaderView head = (H5ContainerComHeaderView) root.findViewById(R.id.cchv_head);
        assertEquals("Safety rules", head.getTitle().toString());
        WebView web = (WebView) root.findViewById(R.id.h5container_wv);
        assertEquals("http://127.0.0.1:8080/rules.html", Shadows.shadowOf(web).getLastLoadedUrl());
        View cover = root.findViewById(R.id.h5container_common_state);
        assertEquals(View.VISIBLE, cover.getVisibility());
        // No page is really loaded here, so the test calls the WebView client's onPageFinished
        // itself, which must hide the cover.
        Shadows.shadowOf(web).getWebViewClient().onPageFinished(web, "http://127.0.0.1:8080/rules.html");
        assertEquals(View.GONE, cover.getVisibility());
    }

    @Test
    public void theCommonWebRouteOfTheH5ComponentOpensThePageOnTheDecodedAddress() {
        ComponentBase component = AppFactory.instance().getComponent("com.nd.sdp.component.elearning-h5");
        assertTrue(component instanceof H5ContainerComponent);
        H5ContainerTestActivity launcher = Robolectric.buildActivity(H5ContainerTestActivity.class).setup().get();
        String address = "http://127.0.0.1:8080/notice.html";
        // The address travels Base64-encoded in the url parameter; the page must show it decoded,
        // as checked below.
        AppFactory.instance().goPage(launcher, "cmp://com.nd.sdp.component.elearning-h5/commonweb?name=Notice&url="
                + Base64Coder.encodeString(address));

        // The launcher's shadow records the started intent instead of opening the page, so the
        // test builds CommonWebActivity from that intent.
        Intent started = Shadows.shadowOf(launcher).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), started.getComponent().getClassName());
        CommonWebActivity page = Robolectric.buildActivity(CommonWebActivity.class, started).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The first fragment of the page holds the header and the WebView.
        View root = page.getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals("Notice", ((H5ContainerComHeaderView) root.findViewById(R.id.cchv_head)).getTitle().toString());
        assertEquals(address, Shadows.shadowOf((WebView) root.findViewById(R.id.h5container_wv)).getLastLoadedUrl());
    }

    @Test
    public void theTestScreenOffersBothWaysIn() {
        H5ContainerTestActivity activity = Robolectric.buildActivity(H5ContainerTestActivity.class).setup().get();
        Button plain = (Button) activity.findViewById(R.id.into_com_web);
        Button save = (Button) activity.findViewById(R.id.into_com_web_save);
        // The plain button's label comes from the e_h5container_test_open string; the save button
        // is only required to exist.
        assertEquals(activity.getString(R.string.e_h5container_test_open), plain.getText().toString());
        assertNotNull(save);
        assertEquals(true, plain.hasOnClickListeners());
        assertEquals(true, save.hasOnClickListeners());
    }
}
