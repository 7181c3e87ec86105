/*
 * Opens the program the way the device does: builds LaunchActivity, takes the intent it starts,
 * and builds MainContainerActivity from it. One test checks the tab labels and that each tab has
 * its own icon. The other taps each tab in turn, checks which activity it opens, and builds that
 * page once. The tab bar is found as the first child of the content view, and its texts are
 * gathered by walking the view tree, so both tests depend on that layout shape.
 */
package com.nd.app.factory.party.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.sdp.outer_browser.activity.WebViewActivity;
import com.nd.component.MainContainerActivity;
import com.nd.hy.android.elearning.view.EleCompHomepageActivity;
import com.nd.module_im.im.activity.RecentContactActivity;
import com.nd.pbl.pblcomponent.home.LifeHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * Starts the program as a person would: the Application, the launcher, and the first page it opens,
 * the main page; prints its tabs and what a tap on each opens.
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgramTest {

    /**
     * Built from the launcher's own intent, so the main page gets whatever extras the launcher put
     * in it.
     */
    private ActivityController<MainContainerActivity> openMainPage() {
        Activity launcher = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Intent first = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainContainerActivity.class.getName(), first.getComponent().getClassName());
        // setup runs create, start, resume and makes the page visible before any views are read.
        return Robolectric.buildActivity(MainContainerActivity.class, first).setup();
    }

    private static ViewGroup tabBar(Activity page) {
        // Assumes the tab bar is the first child of the content frame; any other layout makes this
        // cast fail or return the wrong view.
        return (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static List<String> tabTexts(Activity page) {
        List<String> texts = new ArrayList<String>();
        collectTexts(tabBar(page), texts);
        return texts;
    }

    @Test
    public void firstPageShowsTheTabsOfTheMainPage() {
        ActivityController<MainContainerActivity> main = openMainPage();
        List<String> texts = tabTexts(main.get());
        System.out.println("first page: " + main.get().getClass().getName() + " shows tabs " + texts);
        // Labels come out in depth-first order, so this list is also the left-to-right tab order.
        assertEquals(Arrays.asList("新闻", "活动", "学习", "交流", "我"), texts);
        // each tab shows its own icon, not the generic placeholder
        ViewGroup bar = tabBar(main.get());
        List<String> icons = new ArrayList<String>();
        for (int i = 0; i < bar.getChildCount(); i++) {
            ImageView image = bar.getChildAt(i).findViewById(com.nd.component.R.id.maincomponent_drag_item_image);
            // The shadow records which drawable resource the image was inflated from, and its
            // entry name gives a readable id to compare.
            icons.add(main.get().getResources().getResourceEntryName(shadowOf(image.getDrawable()).getCreatedFromResId()));
        }
        System.out.println("tab icons " + icons);
        // Five distinct names mean no two tabs share an icon, and the placeholder check below
        // rules out the default icon.
        assertEquals(5, new HashSet<String>(icons).size());
        assertFalse(icons.contains("maincomponent_drag_item_icon"));
        // Driving the page to destroy lets it release what it registered before the next test.
        main.pause().stop().destroy();
    }

    @Test
    public void eachTabOpensItsPage() {
        ActivityController<MainContainerActivity> main = openMainPage();
        ViewGroup bar = tabBar(main.get());
        // Indexed by tab position: the first two tabs open web pages and the others open their own
        // components.
        Class<?>[] expected = {WebViewActivity.class, WebViewActivity.class, EleCompHomepageActivity.class,
                RecentContactActivity.class, LifeHomeActivity.class};
        for (int i = 0; i < bar.getChildCount(); i++) {
            bar.getChildAt(i).performClick();
            // getNextStartedActivity removes the intent it returns, so each tap is checked against
            // only the activity it started itself; a tap that starts nothing fails the next
            // assertion.
            Intent opened = shadowOf(main.get()).getNextStartedActivity();
            assertNotNull(opened);
            // Taking text i for tab i works only while each tab has exactly one TextView.
            System.out.println("tap " + tabTexts(main.get()).get(i) + " opens " + opened.getComponent().getClassName()
                    + (opened.hasExtra(WebViewActivity.KEY_URL) ? " " + opened.getStringExtra(WebViewActivity.KEY_URL) : ""));
            assertEquals(expected[i].getName(), opened.getComponent().getClassName());
            // Building the opened page from its own intent checks that it can be created and
            // resumed, not just named.
            ActivityController<? extends Activity> page = Robolectric.buildActivity(classOf(opened), opened).setup();
            page.pause().stop().destroy();
        }
        main.pause().stop().destroy();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // The intent names the class as a string, so it is loaded by name to build the page.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // A missing class is turned into a test failure with the cause kept.
            throw new AssertionError(e);
        }
    }

    /**
     * A depth-first walk in child order; a TextView's text is added without looking inside it,
     * other groups are walked into, and other views are skipped.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
