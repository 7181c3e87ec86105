package com.nd.hy.android.elearning.view;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.activeandroid.ActiveAndroid;
import com.nd.hy.android.elearning.data.depend.DaggerProEleDataComponent;
import com.nd.hy.android.elearning.data.depend.ElearningDataComponent;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.depend.ElearningModule;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.LoginCallback;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.view.rating.EleRatingFullListScreenTest;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Sets the e-learning data layer up on the local test server (project 42, a learner signed in) and
 * answers each request with the JSON of the first key its path and query contain ("{}" otherwise).
 */
public final class EleScreens {

    /** "METHOD path?query body" of every request served since the last {@link #serve}. */
    public static final List<String> REQUESTS = new CopyOnWriteArrayList<String>();

    private EleScreens() {
    }

    public static void serve(final Map<String, String> answers) throws Exception {
        REQUESTS.clear();
        String base = EleTestServer.handle(new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws java.io.IOException {
                String uri = ex.getRequestURI().toString();
                String sent = new String(readAll(ex.getRequestBody()), "UTF-8");
                REQUESTS.add(ex.getRequestMethod() + " " + uri + (sent.isEmpty() ? "" : " " + URLDecoder.decode(sent, "UTF-8")));
                String json = "{}";
                for (Map.Entry<String, String> answer : answers.entrySet()) {
                    if (uri.contains(answer.getKey())) {
                        json = answer.getValue();
                        break;
                    }
                }
                byte[] body = json.getBytes("UTF-8");
                ex.getResponseHeaders().add("Content-Type", "application/json");
                ex.sendResponseHeaders(200, body.length);
                ex.getResponseBody().write(body);
                ex.close();
            }
        });
        ElearningDataModule.PLATFORM = new EleRatingFullListScreenTest.LocalPlatform(base);
        ActiveAndroid.initialize(RuntimeEnvironment.getApplication());
        ElearningDataComponent.Instance.init(DaggerProEleDataComponent.builder()
                .elearningDataModule(new ElearningDataModule()).build());
        // The exam manager is a process-wide singleton: point it at this component's client.
        ElearningDataComponent.Instance.get().inject(com.nd.hy.android.elearning.data.manager.EleExamManager.getInstance());
        com.nd.hy.android.elearning.depend.ElearningComponent.Instance.init(
                com.nd.hy.android.elearning.depend.DaggerProElearningModule.builder().build());
        UCManager.getInstance().login("learner", "secret", null, "org", null, null, null, new LoginCallback() {
            public void onSuccess(CurrentUser currentUser) {
            }

            public void onFailed(AccountException e) {
                throw new AssertionError(e);
            }

            public void onCanceled() {
            }
        });
        BaseEleDataManager.setUserProvider(new ElearningModule.UserProviderImpl());
    }

    /** The signed-in learner's id, as the e-learning pages pass it. */
    public static String userId() {
        return BaseEleDataManager.getUserId();
    }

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
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Runs the main looper until done answers true (five seconds at most); returns its last answer. */
    public static boolean idleUntil(Callable<Boolean> done) throws Exception {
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
                RecyclerView.ViewHolder row = rows.createViewHolder((ViewGroup) root, rows.getItemViewType(i));
                rows.bindViewHolder(row, i);
                if (reads(row.itemView, text)) {
                    return true;
                }
            }
        }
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
