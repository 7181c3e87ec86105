/*
 * Drives AlarmCacheServiceImpl directly with stub alarms that carry only an id, a business code
 * and a status. Adding an alarm whose id differs only in case replaces the earlier entry. Lookups
 * by business code ignore case and filter on the status of the entry now stored, and delete
 * removes the entry by its id.
 */
package com.nd.android.im.remind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.nd.android.im.remind.sdk.basicService.dao.cache.AlarmCacheServiceImpl;
import com.nd.android.im.remind.sdk.domainModel.alarm.IReceiveAlarm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The received-alarm cache: one entry per alarm id (case ignored), looked up by business and
 * status.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmCacheServiceTest {

    /**
     * The stub returns the same string for alarm id and remind id; the cache calls here only need
     * id, business and status.
     */
    private static IReceiveAlarm alarm(final String id, final String biz, final String status) {
        return new IReceiveAlarm() {
            @Override
            public String getAlarmID() {
                return id;
            }

            @Override
            public String getBizCode() {
                return biz;
            }

            @Override
            public String getStatus() {
                return status;
            }

            @Override
            public String getRemindID() {
                return id;
            }
        };
    }

    @Test
    public void alarmsAreReplacedByIdAndFoundByBusinessAndStatus() {
        AlarmCacheServiceImpl cache = new AlarmCacheServiceImpl();
        // On an empty cache the business lookup answers null, not an empty list.
        assertNull(cache.get("meeting"));
        cache.add(alarm("a1", "meeting", "running"));
        IReceiveAlarm replaced = alarm("A1", "meeting", "finished");
        cache.add(replaced);
        cache.add(alarm("a2", "party", "running"));

        assertEquals(2, cache.getAll().size());
        assertSame(replaced, cache.getByAlarmID("a1"));
        // "MEETING" still finds the "meeting" alarm. The running "a1" was replaced by the finished
        // "A1", so the running query below finds nothing.
        assertEquals(1, cache.get("MEETING", "finished").size());
        assertEquals(0, cache.get("meeting", "running").size());

        // Deleting through the "A1" object removes the entry that "a1" looks up, so removal uses
        // the same case-blind id as adding.
        cache.delete(replaced);
        assertNull(cache.getByAlarmID("a1"));
    }
}
