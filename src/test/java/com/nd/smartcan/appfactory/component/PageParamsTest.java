/*
 * Drives AppFactory.goPage from a bare Robolectric activity with two component urls and reads back
 * the intent each call started. The first checks that a percent-encoded query value arrives
 * decoded. The second checks that a url parameter sharing a key with an extra the page sets itself
 * does not overwrite that extra.
 */
package com.nd.smartcan.appfactory.component;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.nd.module_im.im.fragment.ChatFragment_Group;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A page url's parameters reach the page decoded, and do not replace what the page's own intent holds. */
@RunWith(RobolectricTestRunner.class)
public class PageParamsTest {

    @Test
    public void parametersAreDecodedAndKeepThePagesOwnExtras() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(from, "cmp://com.nd.sdp.component.elearning-h5/commonweb?name=Page%20One");
        // getNextStartedActivity takes the oldest recorded start, so each check reads the intent
        // its own goPage call produced, in call order.
        Intent web = shadowOf(from).getNextStartedActivity();
        assertEquals("Page One", web.getStringExtra("name"));

        // the chat intent keeps its fragment class under "type"; the url's type=2 only chose it
        AppFactory.instance().goPage(from, "cmp://com.nd.social.im/chat?id=7301&type=2");
        Intent chat = shadowOf(from).getNextStartedActivity();
        assertEquals(ChatFragment_Group.class, chat.getSerializableExtra("type"));
        // The id parameter has no clashing extra, so it arrives as the url's string.
        assertEquals("7301", chat.getStringExtra("id"));
    }
}
