/*
 * Starts a local HttpServer before each test and writes its url into the IM component's
 * ENTITY_GROUP_URL setting. The handler records the method, path and body of the last request and
 * always replies with conv_id srv-77. The first test waits for a new person conversation to
 * receive srv-77. The second shows that a group conversation is only made once its group is saved
 * locally. The third shows that the PSP synchronizer removes public-number conversations missing
 * from the list it is given.
 */
package nd.sdp.android.im.core.im.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.nd.android.coresdk.common.environmentConfig.IMConfigManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.ConfigBean;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.Map;

import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.core.im.conversation.impl.GroupConversationGetter;
import nd.sdp.android.im.core.im.conversation.impl.PersonConversationGetter;
import nd.sdp.android.im.core.im.conversation.impl.PspConversationSynchronize;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.conversation.IConversation_P2P;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * Conversations are found or made by the getters of each kind of chatter; a person's conversation
 * made locally gets its id from the IM server (a server on this machine the test starts, named by
 * the ENTITY_GROUP_URL setting).
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationGetterTest {

    /**
     * The server is created before and stopped after every test.
     */
    private HttpServer server;
    /**
     * The handler runs on the server's own threads. lastBody and lastPath are volatile so that
     * what it writes is visible to the polling test thread.
     */
    private volatile String lastBody;
    private volatile String lastPath;

    @Before
    @SuppressWarnings("unchecked")
    public void startServer() throws Exception {
        // Port 0 picks a free port, and a backlog of 0 leaves the queue length to the system
        // default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                lastPath = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[1024];
                // Copies the request body in 1024-byte chunks until read returns no more bytes.
                for (int n; (n = in.read(b)) > 0; ) {
                    buf.write(b, 0, n);
                }
                lastBody = buf.toString("UTF-8");
                // Every request, whatever its path, gets the same JSON reply naming conv_id
                // srv-77.
                byte[] bytes = "{\"conv_id\":\"srv-77\"}".getBytes("UTF-8");
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                // The exact body length goes in the headers so the client knows where the reply
                // ends.
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        // Reflection reaches the private mProperties map of the IM component's config bean and
        // puts the test server's base url under ENTITY_GROUP_URL.
        ConfigBean bean = (ConfigBean) AppFactory.instance().getConfigManager()
                .getServiceBean(IMConfigManager.IM_COMPONENT_ID);
        Field field = ConfigBean.class.getDeclaredField("mProperties");
        field.setAccessible(true);
        ((Map<String, Object>) field.get(bean)).put("ENTITY_GROUP_URL",
                "http://127.0.0.1:" + server.getAddress().getPort() + "/v0.2/api");
    }

    @After
    public void stopServer() {
        // stop(0) shuts the server down at once, without waiting for exchanges still in progress.
        server.stop(0);
    }

    @Test
    public void aPersonConversationIsMadeThenGetsItsServerId() throws Exception {
        // The conversation comes back at once, made locally; its server id arrives later.
        IConversation conversation = new PersonConversationGetter().getConversation("10086");
        assertEquals("10086", conversation.getChatterURI());
        assertEquals(MessageEntity.PERSON, conversation.getChatterEntity());

        // Polls every 20 ms for up to 10 seconds until the server id is set.
        long end = System.currentTimeMillis() + 10000;
        while (((IConversation_P2P) conversation).getServerConversationId() == null
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals("srv-77", ((IConversation_P2P) conversation).getServerConversationId());
        // The request went as a POST to the configured base url with /conversations appended, and
        // its body names the chatter uri 10086.
        assertEquals("POST /v0.2/api/conversations", lastPath);
        assertTrue(lastBody, lastBody.contains("\"uri\":\"10086\""));
        // Once the id has arrived, the conversation is found under srv-77, and a second getter
        // call returns the same object rather than making another.
        assertSame(conversation, _IMManager.instance.getConversation("srv-77"));
        assertSame(conversation, new PersonConversationGetter().getConversation("10086"));
    }

    @Test
    public void aGroupConversationNeedsTheLocalGroup() {
        // With no group 4242 saved locally, the getter returns null instead of making a
        // conversation.
        assertNull(new GroupConversationGetter().getConversation("4242"));
        Group group = new Group();
        group.setGid(4242);
        group.setConvid("grp-conv");
        // The saved group carries gid 4242 and conversation id grp-conv, which the getter then
        // uses for the group conversation.
        _IMManager.instance.getMyGroups().saveLocalGroup(group);

        IConversation conversation = new GroupConversationGetter().getConversation("4242");
        assertEquals("grp-conv", conversation.getConversationId());
        assertEquals(EntityGroupType.GROUP.getValue(), conversation.getEntityGroupTypeValue());
        assertEquals(MessageEntity.GROUP, conversation.getChatterEntity());
    }

    @Test
    public void pspSynchronizeDropsAccountsTheServerNoLongerHas() {
        ConversationManager manager = IMSDKInstanceHolder.INSTANCE.getConversationManager();
        IConversation kept = manager.createNewConversation("psp-1", "900001", EntityGroupType.P2P,
                MessageEntity.PUBLIC_NUMBER);
        IConversation dropped = manager.createNewConversation("psp-2", "900002", EntityGroupType.P2P,
                MessageEntity.PUBLIC_NUMBER);
        PspConversationSynchronize sync = new PspConversationSynchronize();
        // Only psp-1 is in the list, so psp-2 is removed from the manager while psp-1 stays the
        // same object.
        sync.syncConversation(Collections.singletonList("psp-1"));
        assertTrue(sync.isSynchronizeFinished());
        assertSame(kept, manager.getConversation("psp-1"));
        assertNull(manager.getConversation("psp-2"));
        assertTrue(dropped != null);
    }
}
