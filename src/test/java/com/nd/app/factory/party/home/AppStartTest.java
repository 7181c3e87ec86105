/*
 * Checks the work the Application does when it starts: the app factory has created and initialised
 * the main component, a WeChat return screen closes itself, and page requests for an unknown
 * component or a malformed address go nowhere. Each test relies on the Application having started
 * the app factory before the test method runs.
 */
package com.nd.app.factory.party.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.nd.app.factory.party.home.wxapi.WXEntryActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ComponentManager;
import com.nd.smartcan.appfactory.vm.PageUri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The program's start: the Application initialises the app factory from the generated maps, and
 * pages open through it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Id of the component the start must create.
     */
    private static final String MAIN_COMPONENT = "com.nd.smartcan.appfactory.main_component";

    @Test
    public void startCreatesAndInitialisesTheAnnouncedComponents() {
        ComponentManager cmp = (ComponentManager) AppFactory.instance().getProtocol("cmp");
        // The component is fetched without init, so this checks what the start itself created
        // rather than what this call would set up.
        ComponentBase main = cmp.getComponentWithoutInit(MAIN_COMPONENT);
        assertNotNull("the main component is created at the start", main);
        assertEquals(MAIN_COMPONENT, main.getId());
        assertNotNull(main.getContext());
        // A static flag, so it reports on the start in this process.
        assertTrue(ComponentManager.isInitFinished);
        // a listed component whose class is not in the build is skipped
        assertFalse(AppFactory.instance().componentExist("com.nd.sdp.component.custom-form"));
    }

    @Test
    public void weChatReturnIsHandedOnAndClosed() {
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        // WXEntryActivity finishes during its own setup.
        assertTrue(entry.isFinishing());
    }

    @Test
    public void pageOfAnUnknownComponentIsRefused() {
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(launcher, "cmp://com.nd.no.such/page");
        // No activity is started for a component that does not exist.
        assertNull(shadowOf(launcher).getNextStartedActivity());
        assertFalse(AppFactory.instance().getIApfPage().isValidPageUrl(new PageUri("cmp://com.nd.no.such/page")));
        // A string that is not a page address yields no page instead of an exception.
        assertNull(AppFactory.instance().getPage(launcher, new PageUri("not a url")));
    }
}
