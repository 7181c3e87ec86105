/*
 * Tests the outer browser component from its properties to its web page screen. onInit reads the
 * url, title and title colour into the OuterBrowser.instance singleton, goPage turns a page uri
 * into an intent for WebViewActivity, and that activity builds its header and fragment from the
 * intent and the saved title. Other tests check that an unknown page starts nothing, that a
 * recreated web page keeps one child in its container, and that OpenAppActivity forwards a view
 * link to MainContainerActivity and finishes. The component needs setContext and setPropertySource
 * before onInit.
 */
package com.nd.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.android.sdp.outer_browser.OutBrowserComponent;
import com.nd.android.sdp.outer_browser.OuterBrowser;
import com.nd.android.sdp.outer_browser.R;
import com.nd.android.sdp.outer_browser.activity.OpenAppActivity;
import com.nd.android.sdp.outer_browser.activity.WebViewActivity;
import com.nd.component.MainContainerActivity;
import com.nd.smartcan.appfactory.Config.Bean.ConfigBean;
import com.nd.smartcan.appfactory.vm.PageUri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

/**
 * The outer browser component (not in this app's maps: through its own entry point) reads its
 * properties and opens its web page screen.
 */
@RunWith(RobolectricTestRunner.class)
public class OuterBrowserTest {

    @Test
    public void componentOpensWebPageWithItsSettings() {
        Map<String, Object> properties = new HashMap<String, Object>();
        properties.put(OutBrowserComponent.PROPERTY_DEFAULT_URL, "http://127.0.0.1/default");
        properties.put(OutBrowserComponent.PROPERTY_ACTIONBAR_TITLE, "Questions");
        // An eight-digit colour string, which the test expects to come out as 0x44112233: its last
        // two digits become the high byte.
        properties.put(OutBrowserComponent.PROPERTY_ACTIONBAR_TITLE_COLOR, "11223344");
        OutBrowserComponent component = new OutBrowserComponent();
        component.setContext(RuntimeEnvironment.getApplication());
        component.setPropertySource(new ConfigBean(properties));
        // onInit copies the properties into the OuterBrowser.instance singleton, which the next
        // two assertions read.
        component.onInit();

        assertEquals("http://127.0.0.1/default", OuterBrowser.instance.getDefaultUrl());
        assertEquals(0x44112233, OuterBrowser.instance.getActionbarTitleColor());

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The query parameter of the uri carries the page url, and goPage should pass that url to
        // WebViewActivity under KEY_URL in place of the default url.
        component.goPage(caller,
                new PageUri("cmp://com.nd.sdp.component.outer_browser/government_qa_webview?government_qa_key_url=http://127.0.0.1/qa"));
        Intent started = Shadows.shadowOf(caller).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://127.0.0.1/qa", started.getStringExtra(WebViewActivity.KEY_URL));

        // Built from the very intent goPage started, so the activity sees the same extras.
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class, started).setup();
        WebViewActivity activity = controller.get();
        TextView title = (TextView) activity.findViewById(R.id.tv_title);
        // The header title comes from the action bar title property set before onInit.
        assertEquals("Questions", title.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_header).getVisibility());
        assertNotNull(activity.getSupportFragmentManager().findFragmentById(R.id.fl_container));

        activity.setHeaderTitle("Loaded page");
        assertEquals("Loaded page", title.getText().toString());
        activity.hideHeader(true);
        assertEquals(View.GONE, activity.findViewById(R.id.rl_header).getVisibility());
        // getPage gives null for a uri that names another component.
        assertTrue(component.getPage(activity, new PageUri("cmp://x.y/other")) == null);
    }

    @Test
    public void anUnknownPageOpensNothing() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // A page name the component does not know starts no activity, and a fresh component
        // without onInit is enough for that.
        new OutBrowserComponent().goPage(caller, new PageUri("cmp://com.nd.sdp.component.outer_browser/other"));
        assertNull(Shadows.shadowOf(caller).getNextStartedActivity());
    }

    @Test
    public void aRecreatedPageKeepsOneWebView() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra(WebViewActivity.KEY_URL, "http://127.0.0.1/qa");
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        // Recreating must not add a second web view to the container on restore, so exactly one
        // child is expected.
        controller.recreate();
        ViewGroup container = (ViewGroup) controller.get().findViewById(R.id.fl_container);
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void openAppLinkGoesToTheMainContainer() {
        Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("partyhome://portal.example/news"));
        OpenAppActivity activity = Robolectric.buildActivity(OpenAppActivity.class, link).setup().get();
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(MainContainerActivity.class.getName(), started.getComponent().getClassName());
        // The forwarded intent must clear the task, and the link activity must finish itself after
        // starting it.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(activity.isFinishing());
    }
}
