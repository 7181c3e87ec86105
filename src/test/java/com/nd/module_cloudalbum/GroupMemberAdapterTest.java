/*
 * Feeds three group members to GroupMemberAdapter and checks the sort order, the section headers
 * and the name filter. Rows are built by calling getView directly. The main looper is then drained
 * several times, with sleeps in between, so that work finishing on other threads can post its
 * results. Filtering also completes off the main thread, so the test polls until the count
 * settles.
 */
package com.nd.module_cloudalbum;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.module_cloudalbum.sdk.bean.group.GroupMember;
import com.nd.module_cloudalbum.ui.adapter.GroupMemberAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The group member list sorts the members, heads each letter section and filters by name.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupMemberAdapterTest {

    /**
     * Only the group id and uri are set, and the uri is also what the row shows as the name.
     */
    private static GroupMember member(String uri) {
        GroupMember member = new GroupMember();
        member.setGid(7);
        member.setUri(uri);
        return member;
    }

    @Test
    public void membersAreSortedSectionedAndFiltered() throws Exception {
        // The avatars' content service address, as the app's configuration sets it at start.
        com.nd.smartcan.frame.dao.GlobalHttpConfig.bindArgument("ContentBaseUrl", "http://127.0.0.1:9/");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GroupMemberAdapter adapter = new GroupMemberAdapter(activity);
        List<GroupMember> members = new ArrayList<>();
        members.add(member("300"));
        members.add(member("100"));
        members.add(member("200"));
        // The members are added as 300, 100, 200; after reload the adapter holds them sorted, with
        // 100 first.
        adapter.reload(members);
        assertEquals(3, adapter.getCount());
        assertEquals("100", adapter.getItem(0).getUri());

        FrameLayout parent = new FrameLayout(activity);
        View first = adapter.getView(0, null, parent);
        View second = adapter.getView(1, null, parent);
        // Fifty rounds of 20 ms, about one second, let work that posts back to the main looper
        // finish before the rows are checked.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        TextView header = (TextView) first.findViewById(R.id.header_text);
        assertEquals(View.VISIBLE, header.getVisibility());
        // All three names begin with a digit, so they share one section, headed "#", and only the
        // first row shows the header.
        assertEquals("#", header.getText().toString());
        assertEquals(View.GONE, second.findViewById(R.id.header_text).getVisibility());
        assertEquals("100", ((TextView) first.findViewById(R.id.group_member_name)).getText().toString());

        // Filter runs the filtering on a worker thread and publishes the result through the main
        // looper, hence the idle and the polling loop. "20" keeps only "200".
        adapter.getFilter().filter("20");
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 50 && adapter.getCount() != 1; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, adapter.getCount());
        assertEquals("200", adapter.getItem(0).getUri());
        adapter.clear();
    }
}
