/*
 * Saves a group in the IM SDK's local group store and checks three things about NameCache. It
 * resolves the group id to the group's name, and falls back to the id itself for an unknown group.
 * When the store reports a name change, it tells registered listeners, and later lookups give the
 * new name.
 */
package com.nd.module_im;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;

@RunWith(RobolectricTestRunner.class)
public class NameCacheTest {

    @Test
    public void groupNamesComeFromTheGroupsAndFollowTheirChanges() {
        Context context = RuntimeEnvironment.getApplication();
        Group group = new Group();
        group.setGid(7001L);
        group.setGroupName("Reading club");
        _IMManager.instance.getMyGroups().saveLocalGroup(group);

        assertEquals("Reading club", NameCache.instance.getName(context, "7001", true));
        // No group 7999 was saved, so the id string itself comes back as the name.
        assertEquals("7999", NameCache.instance.getName(context, "7999", true));

        final List<String> changes = new ArrayList<>();
        NameCache.NameChangeListener listener = new NameCache.NameChangeListener() {
            @Override
            public void onNameChanged(String id, String name) {
                changes.add(id + "=" + name);
            }
        };
        NameCache.instance.addNameChangedListener(listener);
        group.setGroupName("Book club");
        // The gname entry in the change map carries the new name; the listener runs before this
        // call returns, since it is removed right after and the change was still recorded.
        _IMManager.instance.getMyGroups().notifyGroupInfoChanged(group, Collections.<String, Object>singletonMap("gname", "Book club"));
        NameCache.instance.removeNameChangedListener(listener);

        assertEquals("[7001=Book club]", changes.toString());
        assertEquals("Book club", NameCache.instance.getName(context, "7001", true));
    }
}
