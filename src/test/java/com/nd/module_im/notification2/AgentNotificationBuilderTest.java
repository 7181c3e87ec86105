/*
 * Checks which screen the notification for a one-to-one message from an agent user opens, based on
 * what the web-agent service says about that user. notificationIntent starts a throwaway HTTP
 * server with the handler each test supplies and points the IM component's AGENT_URL at it. It
 * then delivers a text message from the given uri and takes the intent from the first notification
 * the builder emits. Finally it stops the server and restores AGENT_URL. A known agent with a page
 * opens SwitchAgentUserUrlActivity on that page, and an unknown one opens ChatActivity on the
 * conversation.
 */
package com.nd.module_im.notification2;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.util.ArrayMap;

import com.nd.android.coresdk.agent.AgentUserManager;
import com.nd.android.coresdk.common.environmentConfig.IMConfigManager;
import com.nd.module_im.im.activity.ChatActivity;
import com.nd.module_im.im.activity.SwitchAgentUserUrlActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.ConfigBean;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.util.Map;

import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.core.im.messageImpl.TextMessageImpl;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

@RunWith(RobolectricTestRunner.class)
public class AgentNotificationBuilderTest {

    @Test
    public void agentWithAPageOpensItsPageInsteadOfTheChat() throws Exception {
        final String uri = "281474976720777";
        try {
            // the web-agent service (AGENT_URL) answers the agent user with a page of the app
            Intent intent = notificationIntent(uri, 9901L, new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    byte[] bytes = ("{\"uri\":\"" + uri + "\",\"agent\":\"helper\",\"url\":\"cmp://com.nd.social.im/chat_list\"}")
                            .getBytes("UTF-8");
                    exchange.getResponseHeaders().add("Content-Type", "application/json");
                    exchange.sendResponseHeaders(200, bytes.length);
                    OutputStream out = exchange.getResponseBody();
                    out.write(bytes);
                    out.close();
                }
            });
            assertEquals(SwitchAgentUserUrlActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals("cmp://com.nd.social.im/chat_list", intent.getStringExtra("url"));
        } finally {
            // removeAgentUser is private and static, so it is reached by reflection and invoked
            // with a null target. It drops the agent user this test registered, so later tests
            // find the uri unknown again.
            Method remove = AgentUserManager.class.getDeclaredMethod("removeAgentUser", String.class);
            remove.setAccessible(true);
            remove.invoke(null, uri);
        }
    }

    @Test
    public void agentNotKnownOpensTheChat() throws Exception {
        String uri = "281474976720778";
        // the web-agent service fails, so the agent user stays unknown
        Intent intent = notificationIntent(uri, 9902L, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // A 500 with no body makes the lookup fail, so no agent user is recorded.
                exchange.sendResponseHeaders(500, -1);
                exchange.close();
            }
        });
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        // The expected id comes from the same P2P conversation the helper obtained for this uri.
        assertEquals(_IMManager.instance.getConversation(uri, EntityGroupType.P2P).getConversationId(),
                intent.getStringExtra("conversationId"));
    }

    /** The intent of the notification for a message from uri, while the web-agent service answers through agentService. */
    @SuppressWarnings("unchecked")
    private static Intent notificationIntent(String uri, long msgId, HttpHandler agentService) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", agentService);
        server.start();
        ConfigBean bean = (ConfigBean) AppFactory.instance().getConfigManager()
                .getServiceBean(IMConfigManager.IM_COMPONENT_ID);
        // The properties map has no public setter, so the private mProperties field is opened by
        // reflection and changed in place.
        Field field = ConfigBean.class.getDeclaredField("mProperties");
        field.setAccessible(true);
        Map<String, Object> properties = (Map<String, Object>) field.get(bean);
        // The old value is kept so the finally block can put it back, even when it is null.
        Object agentUrl = properties.get("AGENT_URL");
        properties.put("AGENT_URL",
                "http://127.0.0.1:" + server.getAddress().getPort() + "/v0.2/api");
        try {
            IConversation conversation = _IMManager.instance.getConversation(uri, EntityGroupType.P2P);
            TextMessageImpl message = new TextMessageImpl();
            message.setSender(uri);
            message.setRawMessage("your order shipped");
            message.setMsgId(msgId);
            // The message goes through the conversation manager before the notification is built
            // from it.
            IMSDKInstanceHolder.INSTANCE.getConversationManager().onMessageReceived(conversation, message);

            ArrayMap<String, Object> notification = new AgentNotificationBuilder(message)
                    .loadNotification(RuntimeEnvironment.getApplication()).toBlocking().first();
            return (Intent) notification.get("intent");
        } finally {
            server.stop(0);
            properties.put("AGENT_URL", agentUrl);
        }
    }
}
