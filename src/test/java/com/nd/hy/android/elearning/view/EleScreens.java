/*
 * Test support that runs the e-learning component against a local HTTP server and drives its
 * screens under Robolectric. serve records each request in REQUESTS and answers from a map. start
 * points the component's live settings at that server, clears the singletons an earlier start
 * left, reruns the component's init and signs in a fresh learner. open and close pair up so each
 * test's screens are torn down, and idleUntil and shows let a test poll the main looper until
 * served data is on screen. serve must come before open, since the screens read what start sets
 * up.
 */
package com.nd.hy.android.elearning.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.nd.hy.android.download.core.DownloadManager;
import com.nd.hy.android.elearning.EleInitHelper;
import com.nd.hy.android.elearning.ElearningStudy;
import com.nd.hy.android.elearning.data.depend.ElearningDataComponent;
import com.nd.hy.android.elearning.util.ChannelTargetIdUtil;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.ConfigBean;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.LoginCallback;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Points the e-learning start at the local test server (project 42, a learner signed in) and answers
 * each request with the JSON of the first key its path and query contain ("{}" otherwise).
 */
public final class EleScreens {

    /** "METHOD path?query body" of every request served since the last {@link #serve}. */
    public static final List<String> REQUESTS = new CopyOnWriteArrayList<String>();

    private EleScreens() {
    }

    public static void serve(final Map<String, String> answers) throws Exception {
        // The log is cleared before the new handler is installed, so it holds only this test's
        // traffic.
        REQUESTS.clear();
        start(new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws java.io.IOException {
                String uri = ex.getRequestURI().toString();
                String sent = new String(readAll(ex.getRequestBody()), "UTF-8");
                // The body is URL-decoded so form fields read plainly in the log; a request
                // without a body logs just the method and the URI.
                REQUESTS.add(ex.getRequestMethod() + " " + uri + (sent.isEmpty() ? "" : " " + URLDecoder.decode(sent, "UTF-8")));
                String json = "{}";
                // Matching is by substring of the path plus query, and the first hit in the map's
                // iteration order wins. With no hit the answer is "{}"; every request gets status
                // 200.
                for (Map.Entry<String, String> answer : answers.entrySet()) {
                    if (uri.contains(answer.getKey())) {
                        json = answer.getValue();
                        break;
                    }
                }
                // The length sent is the byte count after UTF-8 encoding, not the string length,
                // so non-ASCII answers are not cut short.
                byte[] body = json.getBytes("UTF-8");
                ex.getResponseHeaders().add("Content-Type", "application/json");
                ex.sendResponseHeaders(200, body.length);
                ex.getResponseBody().write(body);
                ex.close();
            }
        });
    }

    /**
     * Points the e-learning settings (its hosts, the sync key "42:7", the business course host and the
     * UC users' organisation 9001) at the local server that the handler answers for, and runs the
     * component's start again on them, as the app started with these settings would: the once-per-process
     * start flag, the compulsory database, the download manager and the channels' target ids that an
     * earlier test's app left are dropped first. Then a new learner signs in.
     */
    public static void start(HttpHandler handler) throws Exception {
        String base = EleTestServer.handle(handler);
        ComponentBase ele = AppFactory.instance().getComponent("com.nd.hy.elearning");
        Field once = EleInitHelper.class.getDeclaredField("sHasInit");
        once.setAccessible(true);
        // An init may still be running from the app's own launch. Waiting for it, and for the once
        // flag to turn true, keeps it from finishing after the settings below are changed and the
        // flag is reset. Both waits give up after about five seconds without failing.
        awaitStart();
        for (int i = 0; i < 500 && !once.getBoolean(null); i++) {
            Thread.sleep(10);
        }
        // settings returns the config bean's own property map, so these puts change what the
        // component reads later.
        Map<String, Object> settings = settings(ele.getComponentConfigBean());
        for (String host : new String[]{"elearning2_base", "elearning2_gateway", "elearning2_net", "elearning2_log", "eforcelearn_host"}) {
            settings.put(host, base);
        }
        settings.put("sync_src_key", "42:7");
        settings(AppFactory.instance().getConfigManager().getServiceBean("com.nd.sdp.component.elearning-configs"))
                .put("business_course_service_host", base);
        settings(AppFactory.instance().getConfigManager().getServiceBean("com.nd.sdp.uc_component")).put("org_id", "9001");
        // The database, the download manager and the target-id holder are cleared so the init
        // below builds them again against the new settings, instead of reusing the earlier test's
        // ones.
        FlowManager.destroy();
        Field downloads = DownloadManager.class.getDeclaredField("sInstance");
        downloads.setAccessible(true);
        downloads.set(null, null);
        Field targetIds = ChannelTargetIdUtil.class.getDeclaredField("mInstance");
        targetIds.setAccessible(true);
        targetIds.set(null, null);
        // Without resetting the flag, onInit would see the start as done and skip it.
        once.set(null, false);
        ele.onInit();
        for (int i = 0; i < 500 && !once.getBoolean(null); i++) {
            Thread.sleep(10);
        }
        // afterInit is called only after onInit has set the flag again. awaitStart then lets the
        // background part end before the business course component and the exam manager are set
        // up.
        ele.afterInit();
        awaitStart();
        AppFactory.instance().getComponent("com.nd.sdp.component.elearning-businesscourse").onInit();
        // The exam manager is a process-wide singleton: it takes this start's client.
        ElearningDataComponent.Instance.get().inject(com.nd.hy.android.elearning.data.manager.EleExamManager.getInstance());
        // Each call signs in a new user name (learner1, learner2 and so on), so no test reuses the
        // account of an earlier one. A failed login throws an AssertionError from the callback.
        UCManager.getInstance().login("learner" + (++sLearners), "secret", null, "org", null, null, null, new LoginCallback() {
            public void onSuccess(CurrentUser currentUser) {
            }

            public void onFailed(AccountException e) {
                throw new AssertionError(e);
            }

            public void onCanceled() {
            }
        });
    }

    /**
     * Counts the starts in this process to build the next learner name.
     */
    private static int sLearners;

    /** Waits for the e-learning start's background part (ElearningStudy.init) to end. */
    public static void awaitStart() throws Exception {
        // The main looper is idled on every pass so that main-thread work the background init
        // waits on can run. After 500 passes of 10 ms it returns even if the init is still
        // running.
        for (int i = 0; i < 500 && ElearningStudy.initState == ElearningStudy.INITSTATE_INITING; i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> settings(IConfigBean bean) throws Exception {
        // Reads the private property map by reflection; the bean must be a ConfigBean, or the
        // field read throws.
        Field properties = ConfigBean.class.getDeclaredField("mProperties");
        properties.setAccessible(true);
        return (Map<String, Object>) properties.get(bean);
    }

    /**
     * Holds the controllers in the order they were opened, so close can tear them down newest
     * first.
     */
    private static final List<ActivityController<?>> OPENED = new ArrayList<ActivityController<?>>();

    /** Opens a screen (intent may be null) that {@link #close} closes. */
    public static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        // setup drives the new activity through create, start and resume to being visible, so its
        // fragments exist when this returns.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        OPENED.add(screen);
        return screen;
    }

    /**
     * Closes the screens opened since the last call, last first, so none of them hears a later test's
     * start (the event bus outlives a test).
     */
    public static void close() {
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            // Each screen goes through pause, stop and destroy in lifecycle order, and removing it
            // empties the list for the next test.
            OPENED.remove(i).pause().stop().destroy();
        }
    }

    /** The signed-in learner's id, as the e-learning pages pass it. */
    public static String userId() {
        return BaseEleDataManager.getUserId();
    }

    /**
     * Adapter rows built by shows are not attached to a window, so isShown would be false for
     * them. Only each view's own visibility flag is checked down the row.
     */
    private static boolean reads(View row, String text) {
        if (row instanceof TextView && row.getVisibility() == View.VISIBLE && text.equals(String.valueOf(((TextView) row).getText()))) {
            return true;
        }
        if (row instanceof ViewGroup && row.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++) {
                if (reads(((ViewGroup) row).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads until read returns no bytes, collecting the whole request body.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Runs the main looper until done answers true (five seconds at most); returns its last answer. */
    public static boolean idleUntil(Callable<Boolean> done) throws Exception {
        // Each pass runs pending main-thread work, checks, then sleeps 10 ms so network threads
        // can deliver. After 500 passes, about five seconds, one last check decides.
        for (int i = 0; i < 500; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return true;
            }
            Thread.sleep(10);
        }
        return done.call();
    }

    /** Whether a shown text view under root, or a row of a shown list under it, reads text. */
    public static boolean shows(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(String.valueOf(((TextView) root).getText()))) {
            return true;
        }
        // List rows are built from the adapter with no view to recycle, so rows not yet laid out
        // or scrolled off screen are searched as well.
        if (root.isShown() && root instanceof AdapterView && ((AdapterView<?>) root).getAdapter() != null) {
            Adapter rows = ((AdapterView<?>) root).getAdapter();
            for (int i = 0; i < rows.getCount(); i++) {
                if (reads(rows.getView(i, null, (ViewGroup) root), text)) {
                    return true;
                }
            }
        }
        if (root.isShown() && root instanceof RecyclerView && ((RecyclerView) root).getAdapter() != null) {
            RecyclerView.Adapter rows = ((RecyclerView) root).getAdapter();
            for (int i = 0; i < rows.getItemCount(); i++) {
                // Every position gets a freshly created holder of its view type and is bound, so a
                // match does not depend on which rows the RecyclerView has laid out.
                RecyclerView.ViewHolder row = rows.createViewHolder((ViewGroup) root, rows.getItemViewType(i));
                rows.bindViewHolder(row, i);
                if (reads(row.itemView, text)) {
                    return true;
                }
            }
        }
        // Children are searched too, including those an AdapterView or RecyclerView has already
        // laid out. A hidden root still recurses, but the isShown checks fail beneath it.
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
