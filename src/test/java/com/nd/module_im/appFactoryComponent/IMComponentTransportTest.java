/*
 * Drives the IM component end to end against a fake IM server on a loopback socket that this test
 * runs on its own threads. Setup points the component's host and port properties at that server,
 * signs a user in, fires the login event, and waits until the server has answered the 12288 call.
 * Each test then works through real screens: it sends texts from a chat, pushes inbox messages
 * into the client with dispatch, or opens the settings page. The recorded calls, the shared output
 * stream and the closed flag carry state from the server threads to the test thread. Teardown
 * undoes every step in reverse.
 */
package com.nd.module_im.appFactoryComponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.nd.android.coresdk.common.environmentConfig.IMConfigManager;
import com.nd.module_im.R;
import com.nd.module_im.im.activity.ChatActivity;
import com.nd.module_im.im.activity.ComCfgActivity;
import com.nd.module_im.im.fragment.ChatFragment;
import com.nd.sdp.im.protobuf.rpc.Package;
import com.nd.sdp.im.protobuf.rpc.Persistence;
import com.nd.sdp.im.protobuf.rpc.Sync;
import com.nd.sdp.im.transportlayer.Utils.DataNarrow;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.codec.AssemblyCmdUtil;
import com.nd.sdp.im.transportlayer.codec.CreateCommonRes;
import com.nd.sdp.im.transportlayer.innnerManager.ServerDispatchPacketHandlerManager;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.LoginCallback;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.ConfigBean;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * IM from the program's start: the IM component starts IM when a user signs in (the app factory's
 * login event), the transport signs in to the IM_LBS_HOST peer on this machine, texts sent from a
 * chat reach the peer and show as sent on its acks, and inbox messages the peer sends reach their
 * chat (in the order of their time) and the new-message notification, which vibrates and sounds as
 * the settings say.
 */
@RunWith(RobolectricTestRunner.class)
public class IMComponentTransportTest {

    /**
     * Every request the client sends, in arrival order, appended by the server threads after each
     * reply; the first test reads it to find the texts the client sent.
     */
    private final BlockingQueue<Package.RequestMsg> calls = new LinkedBlockingQueue<>();
    private ServerSocket peer;
    /**
     * Output stream of the connection that answered the 12288 call, shared with the test thread so
     * dispatch can push frames. Setup waits for it to turn non-null.
     */
    private volatile OutputStream toClient;
    /**
     * Set when any served connection ends with an exception, such as end of stream after the
     * client disconnects.
     */
    private volatile boolean closed;
    /**
     * The live property map of the IM component's config bean, reached by reflection, so the edits
     * below take effect without rebuilding the config.
     */
    private Map<String, Object> properties;
    private Object savedHost;
    private Object savedPort;
    private ComponentBase im;
    private Activity from;

    /**
     * Reads one frame: an 8-byte header whose bytes 4 to 7 give the body length, then the body.
     * Only the first message of the Package.Body is parsed as a request, so the client is expected
     * to send one call per frame.
     */
    private static Package.RequestMsg readCall(DataInputStream in) throws Exception {
        byte[] header = new byte[8];
        in.readFully(header);
        byte[] body = new byte[DataNarrow.bytesToInt(header, 4)];
        in.readFully(body);
        return Package.RequestMsg.parseFrom(Package.Body.parseFrom(body).getMsgsList().get(0));
    }

    /**
     * Frames the body unencrypted under the given op code and writes it in a single call.
     */
    private static void write(OutputStream out, int op, Package.Body body) throws Exception {
        AssemblyCmdUtil frame = new AssemblyCmdUtil();
        frame.packMsgUnEncrypt(op, body.toByteArray());
        // The server thread (replies) and the test thread (dispatch) write to the same stream, so
        // the lock stops their frames from interleaving.
        synchronized (out) {
            out.write(frame.getBuf());
            out.flush();
        }
    }

    // the IM server: accepts the sign-in, acks each sent message at once with its next id, records the calls
    private void serve(Socket socket) {
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            // The first 28720 call is acked with id 901, because the counter is incremented before
            // it is written.
            long msgId = 900;
            while (true) {
                // Blocks until the next frame arrives. When the client closes the socket this
                // throws, which ends the loop through the catch below.
                Package.RequestMsg call = readCall(in);
                ByteString data = ByteString.EMPTY;
                // Only 28720 calls get a body. It holds field 1 set to the next id and field 2 set
                // to 5L << 32, the same shift that dispatch uses for its time values.
                if (call.getMethodId() == 28720) {
                    ByteString.Output ack = ByteString.newOutput();
                    CodedOutputStream fields = CodedOutputStream.newInstance(ack);
                    fields.writeInt64(1, ++msgId);
                    fields.writeInt64(2, 5L << 32);
                    fields.flush();
                    data = ack.toByteString();
                }
                // Every call is answered with status 200 and the caller's own seq, so the client
                // can match the reply to its request.
                write(out, 1, Package.Body.newBuilder().addMsgs(Package.ResponseMsg.newBuilder()
                        .setSeq(call.getSeq()).setStatusCode(200).setData(data).build().toByteString()).build());
                if (call.getMethodId() == 12288) {
                    // Published only after the reply has been written, so a dispatch can never
                    // reach the client ahead of that reply.
                    toClient = out;
                }
                // Added after the reply is sent, so a request in this queue has always been
                // answered already.
                calls.add(call);
            }
        } catch (Exception ignored) {
            closed = true;
        }
    }

    // the server dispatches an inbox message of the conversation to the signed-in user (a later inbox id, a later time)
    private void dispatch(String convId, long inboxId, String text) throws Exception {
        // Converts the generated request into a ConvMsg by re-parsing its bytes. Inbox id 52
        // passes 152 and 52 << 32, so a larger inbox id always carries a later time.
        Persistence.ConvMsg msg = Persistence.ConvMsg.parseFrom(
                PacketHelper.genRequestData(convId, inboxId + 100, inboxId << 32, text, false).toByteArray());
        Package.RequestMsg call = Package.RequestMsg.newBuilder()
                .setMethodId(ServerDispatchPacketHandlerManager.INBOX_MSG_ARRIVED).setSeq(0)
                .setData(Sync.InboxMsgArrivedNotify.newBuilder().setInboxMsgId(inboxId).setConvId(convId)
                        .setMsg(msg).build().toByteString()).build();
        // Addressed to the conversation resource and sent as a server dispatch. This needs
        // toClient, so it only works after setup has finished.
        write(toClient, PacketHelper.OP_SERVER_DISPATCH, Package.Body.newBuilder()
                .addTargets(CreateCommonRes.createDispUriResourceConversation(convId))
                .addMsgs(call.toByteString()).build());
    }

    /**
     * Polls up to 300 times, 100 ms apart (about 30 s), and idles the main looper each round so
     * posted UI and callback work can run. The final check makes a timeout fail with an assertion.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        // a sign-in still waiting from an earlier start may take the retry after it (3 s) to reach this peer
        for (int i = 0; i < 300 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue(condition.call());
    }

    @Before
    @SuppressWarnings("unchecked")
    public void signInAndStartIM() throws Exception {
        // Port 0 lets the system pick a free port, with a backlog of 5. The server is bound to
        // loopback only.
        peer = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Serves each connection on its own thread, so a reconnect from a retried sign-in
                // is answered too. Closing peer in teardown makes accept throw, and that ends this
                // loop.
                while (!peer.isClosed()) {
                    try {
                        final Socket socket = peer.accept();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                serve(socket);
                            }
                        }).start();
                    } catch (Exception ignored) {
                    }
                }
            }
        }).start();
        ConfigBean bean = (ConfigBean) AppFactory.instance().getConfigManager()
                .getServiceBean(IMConfigManager.IM_COMPONENT_ID);
        Field field = ConfigBean.class.getDeclaredField("mProperties");
        field.setAccessible(true);
        // The previous values are kept because put returns them, and teardown puts them back so
        // later tests in the same process see the original host and port.
        properties = (Map<String, Object>) field.get(bean);
        savedHost = properties.put("IM_LBS_HOST", "127.0.0.1");
        savedPort = properties.put("IM_LBS_HOST_PORT", String.valueOf(peer.getLocalPort()));

        UCManager.getInstance().login("im24user", "secret", "", "", "", "", "", new LoginCallback() {
            @Override
            public void onSuccess(CurrentUser currentUser) {
            }

            @Override
            public void onFailed(AccountException e) {
                // A failed sign-in is turned into an assertion error instead of being silently
                // ignored.
                throw new AssertionError(e);
            }

            @Override
            public void onCanceled() {
            }
        });
        // the app factory's login event, on its task executor, as the start sends it to a signed-in user
        im = AppFactory.instance().getComponent("com.nd.social.im");
        // The event can't run on the test thread, because await below has to keep idling the main
        // looper while the component connects.
        AppFactory.instance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                im.loginInEvent(new MapScriptable());
            }
        });
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return toClient != null;
            }
        });
        from = Robolectric.buildActivity(Activity.class).setup().get();
        // Starts the chat with person 24901 from a plain host activity. Each test either opens
        // that intent with openChat or throws it away.
        AppFactory.instance().goPage(from, "cmp://com.nd.social.im/chat?id=24901&name=Alice");
    }

    @After
    public void signOut() throws Exception {
        // Teardown runs in reverse order of setup: it closes the screen, stops IM, runs the
        // resulting main-thread work, signs the user out, and stops the server before it restores
        // the properties.
        from.finish();
        im.logOutEvent(new MapScriptable());
        shadowOf(Looper.getMainLooper()).idle();
        UCManager.getInstance().logoutForce();
        peer.close();
        properties.put("IM_LBS_HOST", savedHost);
        properties.put("IM_LBS_HOST_PORT", savedPort);
        ((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE))
                .cancelAll();
    }

    private ActivityController<ChatActivity> openChat() {
        // Takes the chat intent queued by setup's goPage and fails unless it targets ChatActivity.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(ChatActivity.class, started).setup();
    }

    private static String textAt(RecyclerView rv, int position) {
        // Gives the list a real size so the adapter can inflate rows.
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 800);
        // Builds and binds a holder for the row outside the layout pass, so rows that aren't on
        // screen can be read too. It always reads the tv_chatcontent_send text view.
        RecyclerView.ViewHolder holder = rv.getAdapter().createViewHolder(rv, rv.getAdapter().getItemViewType(position));
        rv.getAdapter().bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(R.id.tv_chatcontent_send)).getText().toString();
    }

    @Test
    public void sentTextsReachThePeerAndShowAsSentOnItsAcks() throws Exception {
        ActivityController<ChatActivity> controller = openChat();
        ChatActivity chat = controller.get();
        EditText input = (EditText) chat.findViewById(R.id.et_chat_input);
        input.setText("hi Alice");
        chat.findViewById(R.id.btn_chat_send).performClick();
        input.setText("lunch at noon?");
        chat.findViewById(R.id.btn_chat_send).performClick();

        // Reads the two newest messages of the chat's conversation. Their status is polled below
        // on these same objects until both acks have been applied.
        final List<ISDPMessage> sent = ((ChatFragment) chat.getSupportFragmentManager().findFragmentByTag("chat"))
                .getConversation().getEarlierMessages(null, 2);
        assertEquals(2, sent.size());
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return sent.get(0).getStatus() == MessageStatus.SEND_SUCCESS
                        && sent.get(1).getStatus() == MessageStatus.SEND_SUCCESS;
            }
        });
        StringBuilder texts = new StringBuilder();
        for (Package.RequestMsg call : calls) {
            // Joins the payloads of every 28720 call as UTF-8. The check only needs each text to
            // appear somewhere in the recorded bytes.
            if (call.getMethodId() == 28720) {
                texts.append(call.getData().toStringUtf8());
            }
        }
        assertTrue(texts.toString().contains("hi Alice"));
        assertTrue(texts.toString().contains("lunch at noon?"));
        controller.pause().stop().destroy();

        // signing out stops IM: the client leaves the server
        im.logOutEvent(new MapScriptable());
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Passes once the server sees the connection end.
                return closed;
            }
        });
    }

    @Test
    public void receivedMessagesReachTheirChatAndTheNotification() throws Exception {
        ActivityController<ChatActivity> controller = openChat();
        final RecyclerView rv = (RecyclerView) controller.get().findViewById(R.id.rv_chat_messages);
        // The number of rows already in the chat, so the checks below count only the rows these
        // dispatches add.
        final int shown = rv.getAdapter().getItemCount();
        // Targets another conversation. It must never add a row to this chat.
        dispatch("24902", 51L, "for Bob only");
        // the later message reaches the client first
        dispatch("24901", 53L, "are you there?");
        dispatch("24901", 52L, "hello from Alice");
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Also waits for conversation 24902 to exist, so the exact count check below runs
                // only after the other conversation's message has been handled.
                return rv.getAdapter().getItemCount() >= shown + 2 && _IMManager.instance.getConversation("24902") != null;
            }
        });
        // Exactly two new rows, which proves the 24902 message did not land in this chat.
        assertEquals(shown + 2, rv.getAdapter().getItemCount());
        // handed on in any order (each on its own thread), shown and kept in the order of their time
        assertEquals("hello from Alice", textAt(rv, shown));
        assertEquals("are you there?", textAt(rv, shown + 1));
        // The newest stored message is id 53 even though id 52 arrived after it.
        assertEquals(53L, _IMManager.instance.getConversation("24901").getEarlierMessages(null, 1).get(0).getInboxMsgId());
        // With the chat destroyed, the next inbox message has no open screen, so it should be
        // posted as a notification.
        controller.pause().stop().destroy();

        final NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
        dispatch("24901", 54L, "see you soon");
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<Notification> posted = shadowOf(manager).getAllNotifications();
                // Needs exactly one notification, with a content intent to open it, and the
                // message text in its body.
                return posted.size() == 1 && posted.get(0).contentIntent != null && posted.get(0).extras
                        .getCharSequence(Notification.EXTRA_TEXT).toString().contains("see you soon");
            }
        });
    }

    @Test
    public void theNotificationVibratesAndSoundsAsTheSettingsSay() throws Exception {
        final NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // No chat screen is built in this test, so the message raises a notification.
        dispatch("24901", 55L, "ring");
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<Notification> posted = shadowOf(manager).getAllNotifications();
                return posted.size() == 1 && posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("ring");
            }
        });
        Notification on = shadowOf(manager).getAllNotifications().get(0);
        // The default sound is the module's raw resource, addressed by its android.resource URI.
        assertEquals(Uri.parse("android.resource://" + from.getPackageName() + "/" + R.raw.breeding), on.sound);
        assertEquals(Notification.DEFAULT_VIBRATE, on.defaults & Notification.DEFAULT_VIBRATE);

        // both turned off on the new-message settings page
        shadowOf(from).getNextStartedActivity();
        AppFactory.instance().goPage(from, "cmp://com.nd.social.im/new_msg_notify_setting");
        ComCfgActivity settings = Robolectric.buildActivity(ComCfgActivity.class, shadowOf(from).getNextStartedActivity())
                .setup().get();
        // Each click flips a checkbox that is on before the click, so both switches end up off.
        settings.findViewById(R.id.cb_config_vibrate).performClick();
        settings.findViewById(R.id.cb_config_sound).performClick();
        dispatch("24901", 56L, "quiet");
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until the first notification listed carries the new text.
                return shadowOf(manager).getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT)
                        .toString().contains("quiet");
            }
        });
        Notification off = shadowOf(manager).getAllNotifications().get(0);
        assertNull(off.sound);
        assertEquals(0, off.defaults & Notification.DEFAULT_VIBRATE);
    }
}
