/*
 * Drives a full IM start from the IM core down to a raw socket. The test opens a one-connection
 * server socket as the peer and points the IM component's LBS host and port settings at it, by
 * writing into the config bean's property map through reflection. It signs a user in through
 * UCManager and registers the notify and core services with Robolectric's binding table. It then
 * calls startIM, pumps the main looper while waiting for the first frame, and decodes that frame
 * as the sign-in request carrying the user's id. The after-method stops IM, forces a sign-out and
 * restores the saved settings.
 */
package com.nd.sdp.im.imcore.operator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.nd.android.coresdk.common.environmentConfig.IMConfigManager;
import com.nd.sdp.im.imcore.IMCore;
import com.nd.sdp.im.protobuf.rpc.Package;
import com.nd.sdp.im.protobuf.rpc.UserAccess;
import com.nd.sdp.im.transportlayer.Utils.DataNarrow;
import com.nd.sdp.im.transportlayer.core.CoreLayerOperator;
import com.nd.sdp.im.transportlayer.core.CoreService;
import com.nd.sdp.im.transportlayer.core.ServiceUtils;
import com.nd.sdp.im.transportlayer.manager.RecordingNotificationOperator;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.LoginCallback;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.ConfigBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.DataInputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The IM core starts IM for the signed-in user: it binds the core service, reads the IM host from
 * the IM_LBS_HOST / IM_LBS_HOST_PORT settings, and the transport sends the user's sign-in call to a
 * peer on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class StartIMTest {

    /**
     * The live map inside the IM component's config bean, kept so the after-method can undo the
     * test's edits.
     */
    private Map<String, Object> properties;
    /**
     * Values the settings had before the test, or null where the key was absent.
     */
    private Object savedHost;
    private Object savedPort;

    @After
    public void signOut() throws Exception {
        new CoreLayerOperator(RuntimeEnvironment.getApplication()).stopIM();
        UCManager.getInstance().logoutForce();
        restore("IM_LBS_HOST", savedHost);
        restore("IM_LBS_HOST_PORT", savedPort);
    }

    /**
     * A null saved value means the key did not exist, so it is removed rather than stored as null,
     * leaving the map as it was found.
     */
    private void restore(String key, Object value) {
        if (value == null) {
            properties.remove(key);
        } else {
            properties.put(key, value);
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void imCoreSignsTheUserInAtTheConfiguredHost() throws Exception {
        // The host can be overridden with the im.test.host system property and defaults to
        // loopback.
        String host = System.getProperty("im.test.host", "127.0.0.1");
        // Free port and a backlog of 1, since exactly one connection is expected.
        final ServerSocket peer = new ServerSocket(0, 1, InetAddress.getByName(host));
        final BlockingQueue<byte[]> frames = new LinkedBlockingQueue<>();
        // The peer accepts one connection, reads one frame and queues its body. Any error ends the
        // thread silently, so the test then sees no frame and fails on assertNotNull.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (Socket socket = peer.accept()) {
                    DataInputStream in = new DataInputStream(socket.getInputStream());
                    byte[] header = new byte[8];
                    in.readFully(header);
                    // The body length is the int at offset 4 of the 8-byte header.
                    byte[] body = new byte[DataNarrow.bytesToInt(header, 4)];
                    in.readFully(body);
                    frames.add(body);
                } catch (Exception ignored) {
                }
            }
        }).start();

        ConfigBean bean = (ConfigBean) AppFactory.instance().getConfigManager()
                .getServiceBean(IMConfigManager.IM_COMPONENT_ID);
        // The map is a private field, so it is reached by reflection; writing into it changes what
        // the config manager returns for the IM component.
        Field field = ConfigBean.class.getDeclaredField("mProperties");
        field.setAccessible(true);
        properties = (Map<String, Object>) field.get(bean);
        savedHost = properties.get("IM_LBS_HOST");
        savedPort = properties.get("IM_LBS_HOST_PORT");
        properties.put("IM_LBS_HOST", host);
        // The port is stored as a string, like the other property values.
        properties.put("IM_LBS_HOST_PORT", String.valueOf(peer.getLocalPort()));

        // A failed login throws AssertionError from the callback, which fails the test.
        UCManager.getInstance().login("imuser", "secret", "", "", "", "", "", new LoginCallback() {
            @Override
            public void onSuccess(CurrentUser currentUser) {
            }

            @Override
            public void onFailed(AccountException e) {
                throw new AssertionError(e);
            }

            @Override
            public void onCanceled() {
            }
        });
        // The uid is read as soon as login returns and is later compared with the uid in the
        // sign-in request.
        long uid = UCManager.getInstance().getCurrentUser().getUser().getUid();

        Application app = RuntimeEnvironment.getApplication();
        // the app's notify service, which the core service binds to tell its events
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(ServiceUtils.createNotifyIntent(app),
                new ComponentName(app, "NotifyService"), new RecordingNotificationOperator());
        // The core service is created through Robolectric, and its binder is registered for the
        // core intent, so binding to that intent yields this instance.
        Intent coreIntent = new Intent(app, CoreService.class);
        CoreService service = Robolectric.buildService(CoreService.class, coreIntent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(coreIntent,
                new ComponentName(app, CoreService.class), service.onBind(coreIntent));

        IMCore.instance.getConnectService().startIM();
        byte[] frame = null;
        // a sign-in still waiting from an earlier start may take the retry after it (3 s) to reach this peer
        for (int i = 0; i < 300 && frame == null; i++) {
            // Each pass runs the main looper's pending work, then waits up to 100 ms for a frame;
            // 300 passes cap the wait at about 30 s.
            shadowOf(Looper.getMainLooper()).idle();
            frame = frames.poll(100, TimeUnit.MILLISECONDS);
        }
        // Closed before the assertions so the socket is released whether or not they pass.
        peer.close();
        assertNotNull(frame);
        // The frame body is a Package.Body, and its first message is the RequestMsg.
        Package.RequestMsg call = Package.RequestMsg.parseFrom(Package.Body.parseFrom(frame).getMsgsList().get(0));
        // 12288 is the method id the test requires of the first call.
        assertEquals(12288, call.getMethodId());
        UserAccess.AuthRequest auth = UserAccess.AuthRequest.parseFrom(call.getData());
        assertEquals(String.valueOf(uid), auth.getUid());
        // The auth data must contain the text "nonce".
        assertTrue(auth.getAuthData().contains("nonce"));
    }
}
