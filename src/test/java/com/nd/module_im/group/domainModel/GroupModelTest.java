/*
 * Checks that GroupModelManager chooses a group's model from its tag. A saved group tagged
 * DEPARTMENT must give a DepartmentGroupModel that chats through ChatFragment_Group and opens
 * GroupSettingDepartmentActivity for its settings. A gid with no saved group must give null. The
 * settings screen is launched from the intent it started and must show the group's name and
 * notice.
 */
package com.nd.module_im.group.domainModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.group.setting.activity.impl.GroupSettingDepartmentActivity;
import com.nd.module_im.im.fragment.ChatFragment_Group;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.enumConst.GroupTag;

@RunWith(RobolectricTestRunner.class)
public class GroupModelTest {

    @Test
    public void departmentGroupOpensItsSettingsScreen() {
        Group group = new Group();
        group.setGid(7201L);
        group.setGroupName("Sales");
        group.setNotice("Meeting at nine");
        group.setTag(GroupTag.DEPARTMENT.getValue());
        _IMManager.instance.getMyGroups().saveLocalGroup(group);

        // Looks the model up by gid; 7201 is the group saved just above with the DEPARTMENT tag.
        IGroupModel model = GroupModelManager.getInstance().getModel2(7201L);
        assertTrue(model instanceof DepartmentGroupModel);
        assertEquals(ChatFragment_Group.class, model.getChatFragmentClass());
        // 7299 was never saved, so getModel2 returns null rather than a default model.
        assertNull(GroupModelManager.getInstance().getModel2(7299L));

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Must start the settings screen from the given activity; the intent is read back from
        // that activity's shadow.
        model.enterSettingUI(from);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(GroupSettingDepartmentActivity.class.getName(), started.getComponent().getClassName());
        GroupSettingDepartmentActivity screen = Robolectric.buildActivity(GroupSettingDepartmentActivity.class, started)
                .setup().get();
        assertEquals("Sales", ((TextView) screen.findViewById(R.id.tv_group_setting_name)).getText().toString());
        assertEquals("Meeting at nine", ((TextView) screen.findViewById(R.id.tv_group_setting_notice)).getText().toString());
    }
}
