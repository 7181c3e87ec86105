/*
 * Checks that the save-to-net-disk item hands a file message's file to the component registered
 * for the save event. A stub component is registered under an id and bound to that event with its
 * save method as handler. A user is signed in, then the item is clicked. The save arrives through
 * the main looper, so the test idles it before reading what the stub captured, and sign-out after
 * each test clears the account state.
 */
package com.nd.module_im.viewInterface.chat.longClick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;

import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.LoginCallback;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ComponentManager;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import nd.sdp.android.im.core.im.fileImpl.SDPFileImpl;
import nd.sdp.android.im.core.im.messageImpl.FileMessageImpl;

@RunWith(RobolectricTestRunner.class)
public class MenuItemForwardNetDiskTest {

    public static class NetDiskComponent extends ComponentBase {
        /**
         * Holds the parameter map of the last save call; it stays null until the event reaches
         * this stub.
         */
        MapScriptable saved;

        @Override
        public void onInit() {
        }

        /**
         * Named as the handler in the registerEvent call below; it only records the map it
         * receives and returns nothing to the caller.
         */
        public MapScriptable save(Context context, MapScriptable param) {
            saved = param;
            return null;
        }
    }

    @After
    public void signOut() {
        UCManager.getInstance().logoutForce();
    }

    @Test
    public void savesTheFileOfTheMessageToTheNetDisk() {
        NetDiskComponent netDisk = new NetDiskComponent();
        netDisk.setId("test.netdisk");
        ((ComponentManager) AppFactory.instance().getProtocol("cmp")).registerLazyComponent("test.netdisk", netDisk);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Binds the event name to the stub's id and its save method; without this binding saved
        // would stay null and the first assertion would fail.
        AppFactory.instance().registerEvent(activity, "event_save_to_netdisk", "test.netdisk", "save");

        // A failed sign-in becomes an AssertionError, so the test stops there instead of failing
        // later at the null check.
        UCManager.getInstance().login("im-user", "secret", null, "org", null, null, null, new LoginCallback() {
            public void onSuccess(CurrentUser currentUser) {
            }

            public void onFailed(AccountException e) {
                throw new AssertionError(e);
            }

            public void onCanceled() {
            }
        });
        SDPFileImpl file = new SDPFileImpl();
        file.setMd5("ab12");
        // The file name the component receives is the md5 joined to the mime type with a dot: ab12
        // and png give ab12.png.
        file.setMimeType("png");
        FileMessageImpl message = new FileMessageImpl();
        message.setFile(file);

        MenuItemForwardNetDisk item = new MenuItemForwardNetDisk();
        assertEquals("Save to net disk", item.getLabel(activity));
        item.onClick(activity, message);
        // Runs the work posted on the main looper, so the save started by the click has happened
        // before the asserts.
        ShadowLooper.idleMainLooper();

        assertNotNull(netDisk.saved);
        assertEquals("ab12", netDisk.saved.get("md5"));
        assertEquals("ab12.png", netDisk.saved.get("filename"));
    }
}
