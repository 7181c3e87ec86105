/*
 * Covers the screenings tab and the enrol screen it opens. The tab gets a course and an offline
 * course, decoded from JSON, in its arguments, loads two rooms from a local test server, and shows
 * a header row followed by one row per room. Clicking the first room starts
 * ScreeningsEnrollActivity, which is then built from that intent and checked for the room's name,
 * time, place and voucher.
 */
package com.nd.hy.android.lesson.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.hy.android.elearning.view.EleTestServer;
import com.nd.hy.android.lesson.R;
import com.nd.hy.android.lesson.activity.ScreeningsEnrollActivity;
import com.nd.hy.android.lesson.data.model.CourseVo;
import com.nd.hy.android.lesson.data.model.OfflineCourseInfo;
import com.nd.hy.android.lesson.data.service.LessonDataLayer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A course's screenings tab lists the screenings the course service sent; a screening opens its
 * enrol screen, which shows when and where it is and, for a user in it, the voucher.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreeningsScreenTest {

    /**
     * Synchronized because the server thread writes it while the test thread reads it.
     */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    @Test
    public void theScreeningsAreListedAndOneOpensItsEnrolScreen() throws Exception {
        String base = EleTestServer.handle(new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws java.io.IOException {
                requests.add(ex.getRequestMethod() + " " + ex.getRequestURI());
                // Only r1 has times, a detail location, membership and a voucher; r2 has just a
                // name and a location, and the list is still expected to show it.
                byte[] body = ("{\"total\":2,\"items\":[{\"id\":\"r1\",\"name\":\"Morning room\","
                        + "\"start_time\":\"2026-12-20T01:00:00.000+0000\",\"end_time\":\"2026-12-20T03:00:00.000+0000\","
                        + "\"location\":\"Hall A\",\"detail_location\":\"2nd floor\",\"is_room_user\":true,\"has_enroll_voucher\":true},"
                        + "{\"id\":\"r2\",\"name\":\"Evening room\",\"location\":\"Hall B\"}]}").getBytes("UTF-8");
                ex.getResponseHeaders().add("Content-Type", "application/json");
                ex.sendResponseHeaders(200, body.length);
                OutputStream os = ex.getResponseBody();
                os.write(body);
                os.close();
            }
        });
        LessonDataLayer.setBaseUrl(base);
        CourseVo course = new ObjectMapper().readValue("{\"business_course_id\":\"bc9\",\"status_code\":1}", CourseVo.class);
        // The not-allowed tip checked below is expected with allow_room_multiple_choose false.
        OfflineCourseInfo offline = new ObjectMapper().readValue("{\"id\":\"oc1\",\"allow_room_multiple_choose\":false}", OfflineCourseInfo.class);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ScreeningsListFragment tab = new ScreeningsListFragment();
        // createTabItem's arguments are the base, with the course and the offline course added
        // under these two keys.
        Bundle args = ScreeningsListFragment.createTabItem().getArguments();
        args.putSerializable("course_info", course);
        args.putSerializable("offline_course_info", offline);
        tab.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.ele_rv_screening_list);
        // Polls up to 500 times, 10 ms apart, until the adapter reaches the count asserted below;
        // idle runs what the network thread posted.
        for (int i = 0; i < 500 && list.getAdapter().getItemCount() < 3; i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        // The request list is the failure message, so a mismatch shows the paths actually
        // requested.
        assertTrue(requests.toString(), requests.toString().contains(
                "GET /v1/business_courses/bc9/offline_course/rooms?offset=0&limit=20"));
        assertEquals(activity.getString(R.string.e_lesson_not_allow_room_tip),
                ((TextView) activity.findViewById(R.id.e_lesson_tv_tip)).getText().toString());
        // the header and the two screenings
        assertEquals(3, list.getAdapter().getItemCount());
        // Without a measure and layout pass no rows exist, and findViewByPosition would return
        // null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Position 1, because position 0 is the header.
        View first = list.getLayoutManager().findViewByPosition(1);
        assertEquals("Morning room", ((TextView) first.findViewById(R.id.e_lesson_screening_name)).getText().toString());
        // Visible because r1 was sent with is_room_user true.
        assertEquals(View.VISIBLE, first.findViewById(R.id.e_lesson_screening_enrolled).getVisibility());

        // Clicking the row starts the enrol screen; Robolectric records the intent instead of
        // launching it.
        first.performClick();
        Intent opened = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ScreeningsEnrollActivity.class.getName(), opened.getComponent().getClassName());

        // Built from the recorded intent, so the enrol activity gets the same extras the row click
        // passed.
        ScreeningsEnrollActivity enroll = Robolectric.buildActivity(ScreeningsEnrollActivity.class, opened).setup().get();
        org.junit.Assert.assertTrue(enroll.getSupportFragmentManager().getFragments().get(0) instanceof ScreeningsEnrollFragment);
        // Lets any work the fragment posted finish before its fields are read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Morning room", ((TextView) enroll.findViewById(R.id.e_lesson_name)).getText().toString());
        // Eight hours after the +0000 start and end times sent for r1.
        assertEquals("2026-12-20 09:00 ~ 2026-12-20 11:00", ((TextView) enroll.findViewById(R.id.e_lesson_time)).getText().toString());
        // location and detail_location joined by a single space.
        assertEquals("Hall A 2nd floor", ((TextView) enroll.findViewById(R.id.e_lesson_detail_location)).getText().toString());
        assertEquals(View.VISIBLE, enroll.findViewById(R.id.e_lesson_voucher).getVisibility());
        // Hidden for a user already in the room, who sees the voucher instead.
        assertEquals(View.GONE, enroll.findViewById(R.id.e_lesson_enroll_container).getVisibility());
    }
}
