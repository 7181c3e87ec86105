/*
 * Exercises the backpack SDK under Robolectric. ItemDao talks to a loopback HttpServer that
 * returns the same two-item JSON for every request and keeps the raw path and query of the last
 * one. FlowerMsgSetDao and DBHelper work on the local tables. The server is started and
 * BackpackSdkConfig pointed at it before each test, then stopped after.
 */
package com.nd.misc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nd.android.backpacksystem.sdk.bean.FlowerMsgSet;
import com.nd.android.backpacksystem.sdk.bean.Item;
import com.nd.android.backpacksystem.sdk.bean.ItemType;
import com.nd.android.backpacksystem.sdk.contants.BackpackSdkConfig;
import com.nd.android.backpacksystem.sdk.dao.FlowerMsgSetDao;
import com.nd.android.backpacksystem.sdk.dao.ItemDao;
import com.nd.android.backpacksystem.sdk.helper.DBHelper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;

/**
 * The backpack SDK: items from a server on this machine, and flower message settings and item types in the
 * local tables.
 */
@RunWith(RobolectricTestRunner.class)
public class BackpackSdkTest {

    private HttpServer server;
    /**
     * Written on the server thread. The item test reads it after getItemList has returned.
     */
    private String lastQuery;

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // The raw path and query are kept without decoding, so the assertion compares the
                // URL exactly as sent.
                lastQuery = exchange.getRequestURI().getRawPath() + "?" + exchange.getRequestURI().getRawQuery();
                // The second item has no item_type_id. Only the first item's id and amount are
                // checked.
                byte[] bytes = "{\"count\":2,\"items\":[{\"item_id\":7,\"item_type_id\":3,\"amount\":5},{\"item_id\":8,\"amount\":1}]}"
                        .getBytes("UTF-8");
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        BackpackSdkConfig.setEnvironmentUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/v0.1");
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void itemListComesFromTheServer() throws Exception {
        List<Item> items = new ItemDao().getItemList(3, false, 0, 20);
        assertEquals(2, items.size());
        assertEquals(7, items.get(0).getItemId());
        assertEquals(5, items.get(0).getAmount());
        // The arguments 3, false, 0 and 20 must appear as item_type_id, expired, $offset and
        // $limit, in that order.
        assertEquals("/v0.1/c/items?item_type_id=3&expired=false&$offset=0&$limit=20", lastQuery);
    }

    @Test
    public void flowerMessageSettingIsSavedAndReplaced() {
        FlowerMsgSetDao dao = new FlowerMsgSetDao();
        FlowerMsgSet set = new FlowerMsgSet();
        set.setUid(42);
        set.setType(1);
        set.setMsgPath("/voice/a.amr");
        dao.saveData(set);
        // The replacement path contains an apostrophe, and reading it back must return exactly
        // that string.
        dao.updatePath(42, 1, "/voice/it's.amr");
        assertEquals("/voice/it's.amr", dao.getData(42, 1).getMsgPath());
        dao.delData(42, 1);
        // After delData, getData for the same uid and type returns null.
        assertNull(dao.getData(42, 1));
    }

    @Test
    public void itemTypeReadInsideATransactionKeepsTheTransaction() {
        DBHelper helper = new DBHelper(RuntimeEnvironment.getApplication());
        ItemType type = new ItemType();
        type.setTypeId(5);
        type.setReceiveMsg(new String[]{"thanks", "merci"});
        // isItemTypeExist runs between beginTransaction and endTransaction. The read after
        // endTransaction still expects both messages, in order, so the insert must survive the
        // check.
        helper.beginTransaction();
        helper.insertOrUpdateItemType(type, true);
        assertTrue(helper.isItemTypeExist(5));
        helper.endTransaction();
        assertArrayEquals(new String[]{"thanks", "merci"}, helper.getThankMessages(5));
        helper.close();
    }
}
