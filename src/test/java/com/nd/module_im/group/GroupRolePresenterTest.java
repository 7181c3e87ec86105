/*
 * Checks MemberRolePresenter, the presenter behind a plain member's view of a group's details. The
 * View is a dynamic Proxy that records every call as its method name plus arguments, so the test
 * can assert what initView set up without any real screen. The test then saves a group with a
 * notice, asks the presenter to open the notice from a host activity, and launches the
 * GroupShowNoticeActivity it started to confirm the notice is read-only.
 */
package com.nd.module_im.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.nd.module_im.R;
import com.nd.module_im.group.activity.GroupShowNoticeActivity;
import com.nd.module_im.group.presenter.IGroupDetailPresenterV2;
import com.nd.module_im.group.presenter.impl.MemberRolePresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;

@RunWith(RobolectricTestRunner.class)
public class GroupRolePresenterTest {

    @Test
    public void aMemberSeesTheNoticeWithoutEditingIt() {
        final List<String> calls = new ArrayList<>();
        IGroupDetailPresenterV2.View view = (IGroupDetailPresenterV2.View) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[]{IGroupDetailPresenterV2.View.class},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        // A call with no arguments is recorded as its bare name, such as
                        // "setQuitBtn". With arguments, Arrays.toString is appended:
                        // setAddMemberVisible(View.GONE), where GONE is 8, is recorded as
                        // "setAddMemberVisible[8]".
                        calls.add(method.getName() + (args == null ? "" : java.util.Arrays.toString(args)));
                        // Returning null suits void methods. A View method returning a primitive
                        // would throw NullPointerException when the proxy result is unboxed.
                        return null;
                    }
                });
        MemberRolePresenter presenter = new MemberRolePresenter(view);
        presenter.initView();
        // A member gets no add-member entry, but does get a quit button.
        assertTrue(calls.contains("setAddMemberVisible[" + View.GONE + "]"));
        assertTrue(calls.contains("setQuitBtn"));

        Group group = new Group();
        group.setGid(42L);
        group.setNotice("Meeting on Friday");
        // The group is stored locally under gid 42, so the notice screen opened for that gid can
        // read its text.
        _IMManager.instance.getMyGroups().saveLocalGroup(group);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Must start GroupShowNoticeActivity from host; the intent is taken back from the host's
        // shadow.
        presenter.onGroupNoticeClick(host, 42L);
        Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(GroupShowNoticeActivity.class.getName(), intent.getComponent().getClassName());

        GroupShowNoticeActivity notice = Robolectric.buildActivity(GroupShowNoticeActivity.class, intent).setup().get();
        EditText content = (EditText) notice.findViewById(R.id.et_content);
        assertEquals("Meeting on Friday", content.getText().toString());
        // The member sees the notice text in a disabled field, with no save button.
        assertFalse(content.isEnabled());
        assertEquals(View.GONE, notice.findViewById(R.id.btn_save).getVisibility());
    }
}
