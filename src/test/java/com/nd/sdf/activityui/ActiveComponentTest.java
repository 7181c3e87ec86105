/*
 * Calls the activity component's page routing directly with component page URIs, then reads the
 * intents it starts from the host activity's shadow. The area code and first build year are put
 * into the static componentDataMap first, because the list intent carries them as extras. getPage
 * is expected to return a page wrapper without starting anything. The second test feeds activity
 * ids to the static maximum tracker, then reads the handlers that report the maximum and the list
 * of caches.
 */
package com.nd.sdf.activityui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.nd.sdf.activityui.ui.activity.ActActivity;
import com.nd.sdf.activityui.ui.activity.ActActivityDetail;
import com.nd.sdf.activityui.ui.activity.ActMyActivity;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The activity component opens its pages: the list with the configured area and the page's scope,
 * the detail of an activity, and a user's activities; a detail without an activity opens nothing. Its
 * event handlers report the newest activity seen and where the component keeps its caches.
 */
@RunWith(RobolectricTestRunner.class)
public class ActiveComponentTest {

    @Test
    public void routesItsPages() {
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        ActiveComponent component = new ActiveComponent();
        // The map is static, so these values stay in place for any later test in the same process.
        ActiveComponent.componentDataMap.put(ActiveComponent.PROPERTY_ACT_AREA_CODE, "86");
        ActiveComponent.componentDataMap.put(ActiveComponent.PROPERTY_ACT_FIRST_BUILD_YEAR, "2015");

        component.goPage(app, new PageUri("cmp://com.nd.sdp.component.activity/actList?scopeType=1&scopeId=g9"));
        Intent list = shadowOf(app).getNextStartedActivity();
        assertEquals(ActActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("86", list.getStringExtra("ACTIVITY_AREA_PARENT_ID"));
        // The year is stored as the string 2015 but arrives as an int extra; -1 here would mean
        // the extra is missing.
        assertEquals(2015, list.getIntExtra("ACTIVITY_FIRST_BUILD_YEAR", -1));
        assertEquals("g9", list.getStringExtra("scopeId"));

        component.goPage(app, new PageUri("cmp://com.nd.sdp.component.activity/actDetail?actId=a1"));
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(ActActivityDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("a1", detail.getStringExtra("ACTIVITY_ID"));

        // Without actId no intent is started, so the queue yields null.
        component.goPage(app, new PageUri("cmp://com.nd.sdp.component.activity/actDetail"));
        assertNull(shadowOf(app).getNextStartedActivity());

        component.goPage(app, new PageUri("cmp://com.nd.sdp.component.activity/actMyList?uid=42"));
        Intent mine = shadowOf(app).getNextStartedActivity();
        assertEquals(ActMyActivity.class.getName(), mine.getComponent().getClassName());
        // uid=42 in the query becomes a long extra, read here with 0 as the default.
        assertEquals(42L, mine.getLongExtra("uid", 0));

        // getPage builds a wrapper that names the page class and carries the query parameters,
        // instead of starting the page.
        PageWrapper page = component.getPage(app, new PageUri("cmp://com.nd.sdp.component.activity/actList?scopeId=g9"));
        assertEquals(ActActivity.class.getCanonicalName(), page.getClassName());
        assertEquals("g9", page.getParams().get("scopeId"));
        assertNull(component.getPage(app, new PageUri("cmp://com.nd.sdp.component.activity/actDetail")));
        assertFalse(shadowOf(app).getNextStartedActivity() != null);
    }

    @Test
    public void reportsTheNewestActivityAndItsCaches() throws Exception {
        ActiveComponent component = new ActiveComponent();
        // Ids fed in the order 120, 099, 131 (last digits) leave the largest, the one ending in
        // 131, as the reported maximum; the smaller 099 does not replace 120.
        ActiveComponent.compareMaxActivityId("900000000120");
        ActiveComponent.compareMaxActivityId("900000000099");
        ActiveComponent.compareMaxActivityId("900000000131");
        assertEquals("900000000131", component.getMaxData(null).get("max_data"));

        MapScriptable info = component.getCacheInfo(RuntimeEnvironment.getApplication(), null);
        JSONArray caches = (JSONArray) info.get("cache_info");
        // Two cache entries are expected: first a type 1 entry whose first path is the ORM
        // database file, then a type 3 entry.
        assertEquals(2, caches.length());
        JSONObject db = caches.getJSONObject(0);
        assertEquals(1, db.getInt("type"));
        assertTrue(db.getJSONArray("paths").getString(0).endsWith("smartcanOrmAutoCreate.db"));
        assertEquals(3, caches.getJSONObject(1).getInt("type"));
    }
}
