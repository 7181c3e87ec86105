/*
 * Opens the note component's my_note page through NoteComponent.goPage, then builds MyNoteActivity
 * from the intent that call started, with DataLayer pointed at a local HTTP server created for
 * each test. The server returns a display name for /v1/users/me/display and a two-note page for
 * every other path, recording each path with its query. After waiting until both answers reach the
 * UI, the test checks the header, name and count. It then posts a delete event on EventBus and
 * checks that the list and the count each drop by one.
 */
package com.nd.ele.android.note;

import static org.junit.Assert.assertEquals;

import android.os.Looper;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nd.ele.android.note.constant.NoteEvent;
import com.nd.ele.android.note.model.NoteVo;
import com.nd.ele.android.note.pages.myAndAll.MyNoteActivity;
import com.nd.ele.android.note.service.DataLayer;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The note component's my_note page (MyNoteActivity hosting NewMyNoteFragment) shows the user and the user's
 * notes from the note server, which the test serves on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class NewMyNoteFragmentTest {

    private HttpServer server;
    /**
     * Appended on the server thread under its own lock; each entry is the path, a question mark
     * and the raw query.
     */
    private final List<String> asked = new ArrayList<>();

    @Before
    public void setUp() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                synchronized (asked) {
                    asked.add(path + "?" + exchange.getRequestURI().getRawQuery());
                }
                // Every path other than the display one gets the same page with count 2, so any
                // note query the page makes receives these two items.
                String json = path.equals("/v1/users/me/display") ? "{\"display_name\":\"Lin\",\"icon\":\"\"}"
                        : "{\"count\":2,\"items\":[{\"id\":\"n1\",\"content\":\"first\"},{\"id\":\"n2\",\"content\":\"second\"}]}";
                byte[] bytes = json.getBytes("UTF-8");
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream os = exchange.getResponseBody();
                os.write(bytes);
                os.close();
            }
        });
        server.start();
        // Set after start so the chosen port is known; every DataLayer request in the test goes to
        // this server.
        DataLayer.getInstance().setHost("http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        server.stop(0);
        // Cleared so later tests do not send requests to the stopped server.
        DataLayer.getInstance().setHost(null);
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls for at most 10 seconds: each round sleeps 20 ms so the network threads can answer,
        // then idles the main looper so posted UI updates run. Only the timeout raises an
        // AssertionError.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void showsTheUsersNotesAndLowersTheCountWhenOneIsDeleted() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // goPage only starts an activity from caller; the intent is read back below and used to
        // build the real page.
        new NoteComponent().goPage(caller, new PageUri("cmp://com.nd.sdp.component.ele-note/my_note?target_id=t1"));
        Intent intent = Shadows.shadowOf(caller).getNextStartedActivity();
        MyNoteActivity host = Robolectric.buildActivity(MyNoteActivity.class, intent).setup().get();
        final RecyclerView list = host.findViewById(R.id.rv);
        final TextView name = host.findViewById(R.id.tv_user_name);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both requests must have landed: the list holds the two served notes and the user
                // name view is filled.
                return list.getAdapter().getItemCount() == 2 && name.getText().length() > 0;
            }
        });

        // The first page is requested with page 0 and size 10.
        assertEquals(true, asked.contains("/v1/notes/mine?page=0&size=10"));
        // The served display name is shown with a fixed suffix appended.
        assertEquals("Lin的笔记", name.getText().toString());
        assertEquals("2", ((TextView) host.findViewById(R.id.tv_my_note_num)).getText().toString());
        assertEquals(View.VISIBLE, host.findViewById(R.id.header).getVisibility());

        // The event key and the del_note type are what the page reacts to; the NoteVo carries n1,
        // the id of the first served note.
        EventBus.postEvent("ele_note_cmp.EVENT_NOTE_CHANGE",
                new NoteEvent("ele_note_cmp.del_note", new NoteVo("n1", "first")));
        // Idling delivers the bus event and the resulting UI update before the count is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("1", ((TextView) host.findViewById(R.id.tv_my_note_num)).getText().toString());
    }
}
