/*
 * Checks string and time helpers against fixed examples. Setup binds the content download base to
 * a local address, and teardown binds the previous value back.
 */
package com.nd.module_im.common.utils;

import com.nd.module_im.IMConst;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class IMStringUtilsTest {

    private Object mOldBase;

    @Before
    public void setUp() {
        mOldBase = GlobalHttpConfig.getArgument("ContentDownBaseUrl");
        GlobalHttpConfig.bindArgument("ContentDownBaseUrl", "http://localhost/cs/");
    }

    @After
    public void tearDown() {
        GlobalHttpConfig.bindArgument("ContentDownBaseUrl", mOldBase);
    }

    @Test
    public void imageUrlsAreBuiltFromDentryIds() {
        // A bare id becomes a download URL on the bound base, so DEFAULT_THUMB_SIZE gives
        // size=160.
        assertEquals("http://localhost/cs/download?dentryId=abc&size=160",
                IMStringUtils.getFullImageUrl("abc", IMConst.DEFAULT_THUMB_SIZE));
        assertEquals("http://localhost/cs/download?dentryId=abc&size=240",
                IMStringUtils.getFullImageUrl("dentry://abc", 200));
        // Size 0 leaves out the size parameter, and a full http URL is returned unchanged.
        assertEquals("http://localhost/cs/download?dentryId=abc", IMStringUtils.getFullImageUrl("abc", 0));
        assertEquals("http://x/y.png", IMStringUtils.getFullImageUrl("http://x/y.png", 160));
        // Removes the trailing ext parameter and keeps the rest.
        assertEquals("http://x/d?dentryId=1", IMStringUtils.getFullImageUrlWithoutExt("http://x/d?dentryId=1&ext=jpg", 0));
        // Decodes %20 into a space, and an empty value such as b= doesn't stop parsing.
        assertEquals("1 2", IMStringUtils.getParam("a=1%202&b=").get("a"));
        assertEquals(50, IMStringUtils.getProgress(5, 10));
        // A zero total gives 0 instead of a division error.
        assertEquals(0, IMStringUtils.getProgress(5, 0));
    }

    @Test
    public void timesShowClockTodayAndDateBefore() {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 9);
        today.set(Calendar.MINUTE, 5);
        // A time earlier today is shown as a clock time only.
        assertEquals("09:05", TimeUtils.getVTLastTime(today.getTimeInMillis(), false));
        Calendar old = Calendar.getInstance();
        old.set(2001, Calendar.MARCH, 4, 10, 20);
        // A time on another day is shown as a date. The flag set to true adds the time, as
        // "2001-03-04 10:20".
        assertEquals("2001-03-04", TimeUtils.getVTLastTime(old.getTimeInMillis(), false));
        assertEquals("2001-03-04 10:20", TimeUtils.getVTLastTime(old.getTimeInMillis(), true));
        // A bare www host is found inside text that has no scheme.
        assertTrue(UrlUtils.WEB_URL.matcher("see www.example.com now").find());
    }
}
