/*
 * All state is static and guarded by sLock: three pending lists, mirrored to shared preferences by
 * save() after every change, plus the current session's id, start, user and last pause. init must
 * run first; before it nothing is written to disk and registerLifecycleHelper refuses. Activity
 * resume and pause, sign-in and sign-off open and close sessions, while onEvent and reportError
 * add records. Each record path and each pause then calls flushIfDue, which posts upload() to a
 * single worker thread. upload sends copies of the lists and only on success removes what it sent,
 * keeping the open session.
 */
package com.nd.cloudatlas;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.nd.cloudatlas.data.CollectedData;
import com.nd.cloudatlas.data.Error;
import com.nd.cloudatlas.data.Event;
import com.nd.cloudatlas.data.JsonAble;
import com.nd.cloudatlas.data.Session;
import com.nd.cloudatlas.log.LogProxy;
import com.nd.cloudatlas.network.INetwork;
import com.nd.cloudatlas.network.LegacyNetworkImpl;
import com.nd.cloudatlas.persist.IPersist;
import com.nd.cloudatlas.utils.AppInfoResolver;
import com.nd.cloudatlas.utils.Constant;
import com.nd.cloudatlas.utils.VersionUpdater;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The collection SDK behind {@link CloudAtlas}: keeps sessions, events and errors (also on disk,
 * so a crash loses nothing), and uploads them through {@link INetwork} when the bulk size is
 * reached, the flush interval has passed, the upload strategy asks for it, or on flush().
 */
public final class CloudAtlasImpl {

    private static final String KEY_SESSIONS = "sessions";
    private static final String KEY_EVENTS = "events";
    private static final String KEY_ERRORS = "errors";

    /**
     * Guards the three lists, the page map and the session fields; save() and the session helpers
     * expect it to be held.
     */
    private static final Object sLock = new Object();
    private static final List<Session> sSessions = new ArrayList<>();
    private static final List<Event> sEvents = new ArrayList<>();
    private static final List<Error> sErrors = new ArrayList<>();
    private static final Map<String, Long> sPageStarts = new HashMap<>();
    /**
     * A single worker, so uploads run one after another and never overlap.
     */
    private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();

    private static Context sContext;
    private static SpPersist sPersist;
    private static INetwork sNetwork = new LegacyNetworkImpl();
    /**
     * When set, fully replaces the bulk-size and interval rule in flushIfDue.
     */
    private static UploadStrategy sUploadStrategy;
    private static CloudAtlasErrorCallback sErrorCallback;
    private static boolean sLifecycleRegistered;
    private static boolean sActivityDurationTrack = true;
    /**
     * 30 000 ms: a pause longer than this before the next resume starts a new session.
     */
    private static long sSessionContinueMillis = 30 * 1000;
    /**
     * 60 000 ms since the last upload attempt; checked only when a record arrives or an activity
     * pauses.
     */
    private static int sFlushInterval = 60 * 1000;
    /**
     * Pending records, sessions, events and errors together, at which an upload is due.
     */
    private static int sFlushBulkSize = 100;
    /**
     * Set at init and at the start of every upload, whether or not that send succeeds.
     */
    private static long sLastFlush;
    private static String sChannelId;

    private static String sUserId;
    /**
     * 1 or 0 after a sign-in, null with no user; copied into each session made.
     */
    private static Integer sIsRegister;
    /**
     * The open session's id; null until the first resume or sign-in, and again after a reset.
     */
    private static String sSessionId;
    private static long sSessionStart;
    private static long sLastPause;

    private CloudAtlasImpl() {
    }

    public static void init(Context context, String appkey) {
        synchronized (sLock) {
            // Only the first call loads the stored lists and wraps the crash handler; later calls
            // return at once, so neither happens twice.
            if (sContext != null) {
                return;
            }
            sContext = context.getApplicationContext();
            AppInfoResolver.resolveAppKey(sContext, appkey);
            AppInfoResolver.resolveVersionName(sContext);
            sPersist = new SpPersist(sContext);
            // Records left from an earlier run are loaded before anything new is added; the empty
            // object passed in only supplies the class that load instantiates for each item.
            sPersist.load(KEY_SESSIONS, sSessions, new Session());
            sPersist.load(KEY_EVENTS, sEvents, new Event());
            sPersist.load(KEY_ERRORS, sErrors, new Error());
            // The flush interval counts from init, so the first timed upload is due one interval
            // later.
            sLastFlush = System.currentTimeMillis();
        }
        // The previous default handler is wrapped, not replaced, so it still gets every crash
        // after it is recorded.
        Thread.setDefaultUncaughtExceptionHandler(
                new CloudAtlasExceptionCatcher(Thread.getDefaultUncaughtExceptionHandler()));
        // Receives sPersist, whose reset() clears the stored preferences as well as the lists in
        // memory.
        VersionUpdater.updateIfNeeded(sPersist);
    }

    /** Tracks every activity of the application; false before init or when already registered. */
    public static boolean registerLifecycleHelper() {
        // The context kept by init must be an Application for the cast below; otherwise tracking
        // stays manual through onResume and onPause.
        if (sContext == null || sLifecycleRegistered || !(sContext instanceof Application)) {
            return false;
        }
        ((Application) sContext).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // Only resume and pause feed the session and page logic; the other callbacks are left
            // empty.
            @Override
            public void onActivityResumed(Activity activity) {
                onResume(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                onPause(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        sLifecycleRegistered = true;
        return true;
    }

    /** A resume after more than the continue time in the background starts a new session. */
    public static void onResume(Activity activity) {
        long now = System.currentTimeMillis();
        synchronized (sLock) {
            // Worked: pause at 100 000, resume at 125 000 gives a gap of 25 000, not over 30 000,
            // so the session goes on; a resume at 131 000 starts a new one. Before any pause
            // sLastPause is 0, so if sign-in opened a session, the first resume still starts
            // another.
            if (sSessionId == null || now - sLastPause > sSessionContinueMillis) {
                startSession(now);
            }
        }
        if (sActivityDurationTrack) {
            // The activity's class name is the page key, so two instances of one class share a
            // single start time.
            onPageStart(activity.getClass().getName());
        }
    }

    public static void onPause(Activity activity) {
        if (sActivityDurationTrack) {
            onPageEnd(activity.getClass().getName());
        }
        synchronized (sLock) {
            // The pause time serves both as the session end and as the mark onResume measures the
            // gap from.
            sLastPause = System.currentTimeMillis();
            updateSessionEnd(sLastPause);
        }
        // A pause is also a point where a timed upload can start.
        flushIfDue();
    }

    public static void setSessionContinueMillis(long millis) {
        sSessionContinueMillis = millis;
    }

    public static void onProfileSignIn(String userId) {
        // Signs in with no login type and as not a registration.
        onProfileSignIn(null, userId, false);
    }

    /** Signing in ends the current session and starts one for the user. */
    public static void onProfileSignIn(String loginType, String userNamespace, boolean isRegister) {
        long now = System.currentTimeMillis();
        synchronized (sLock) {
            // The old session is closed at now before the user fields change, so its record keeps
            // the previous user.
            updateSessionEnd(now);
            sUserId = userNamespace;
            sIsRegister = isRegister ? 1 : 0;
            startSession(now);
        }
    }

    public static void onProfileSignOff() {
        long now = System.currentTimeMillis();
        synchronized (sLock) {
            updateSessionEnd(now);
            // The session opened after sign-off carries no user and no is_register.
            sUserId = null;
            sIsRegister = null;
            startSession(now);
        }
    }

    public static void openActivityDurationTrack(boolean enable) {
        sActivityDurationTrack = enable;
    }

    public static void onPageStart(String pageName) {
        synchronized (sLock) {
            // A second start for the same page name replaces the earlier time.
            sPageStarts.put(pageName, System.currentTimeMillis());
        }
    }

    public static void onPageEnd(String pageName) {
        Long start;
        synchronized (sLock) {
            // Removing the start means an end with no matching start, or a second end, logs
            // nothing.
            start = sPageStarts.remove(pageName);
        }
        if (start != null) {
            // Page durations go only to the log; they are not recorded or uploaded.
            LogProxy.d("Page " + pageName + " shown " + (System.currentTimeMillis() - start) + " ms");
        }
    }

    public static void setUploadStrategy(UploadStrategy uploadStrategy) {
        sUploadStrategy = uploadStrategy;
    }

    public static void onEvent(String eventId) {
        onEvent(eventId, (Map<String, String>) null);
    }

    public static void onEvent(String eventId, String eventLabel) {
        Map<String, String> kv = new HashMap<>();
        // The label is stored in the value map under the key ca_label.
        kv.put("ca_label", eventLabel);
        onEvent(eventId, kv);
    }

    public static void onEvent(String eventId, Map<String, String> kv) {
        // A null map leaves value_map out of the event; otherwise the map becomes a JSON text.
        recordEvent(eventId, kv == null ? null : new JSONObject(kv));
    }

    public static void onEvent(String eventId, Map<String, String> kv, int value) {
        JSONObject values = kv == null ? new JSONObject() : new JSONObject(kv);
        try {
            // The number sits next to the map's keys and overwrites a key of the same name;
            // worked: kv {a=1} and value 5 give {"a":"1","ca_int_value":5}.
            values.put("ca_int_value", value);
        } catch (JSONException e) {
            LogProxy.e("event value", e);
        }
        recordEvent(eventId, values);
    }

    public static void reportError(String message) {
        // App-submitted messages are typed TYPE_USER_SUBMIT_MSG; the Throwable overload lets the
        // caller choose the type.
        recordError(Error.TYPE_USER_SUBMIT_MSG, Error.encodeMsg(message));
    }

    public static void reportError(int type, Throwable throwable) {
        recordError(type, Error.encodeThrowable(throwable));
    }

    public static void setErrorCallback(CloudAtlasErrorCallback callback) {
        sErrorCallback = callback;
    }

    public static void switchEnv(ENV_TYPE type) {
        // Copies the hosts into global settings at this moment; system properties set later take
        // effect only on the next switch.
        Constant.HOST = type.getHost();
        Constant.CONFIG_HOST = type.getConfigHost();
    }

    public static void setChannelId(String channelId) {
        sChannelId = channelId;
        LogProxy.d("channel " + channelId);
    }

    public static int getFlushInterval() {
        return sFlushInterval;
    }

    public static void setFlushInterval(int flushInterval) {
        sFlushInterval = flushInterval;
    }

    public static int getFlushBulkSize() {
        return sFlushBulkSize;
    }

    public static void setFlushBulkSize(int flushBulkSize) {
        sFlushBulkSize = flushBulkSize;
    }

    /** Uploads what is waiting on the SDK's worker thread; what was sent is then dropped. */
    public static void flush() {
        // Posting to the single worker keeps network work off the caller's thread.
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                upload();
            }
        });
    }

    /**
     * Also called by the crash handler on the crashing thread, so the error is stored before the
     * previous handler runs.
     */
    static void recordError(int type, String msg) {
        Error error = new Error();
        error.setType(type);
        error.setMsg(msg);
        error.setTime(System.currentTimeMillis());
        error.setAppVer(AppInfoResolver.getVersionName());
        synchronized (sLock) {
            sErrors.add(error);
            save();
        }
        // Read once into a local so a concurrent setErrorCallback(null) cannot lead to a call on
        // null.
        CloudAtlasErrorCallback callback = sErrorCallback;
        if (callback != null) {
            callback.onError(type, msg);
        }
        flushIfDue();
    }

    private static void recordEvent(String eventId, JSONObject values) {
        try {
            // putOpt drops null values: before sign-in there is no user_id, and a null values map
            // leaves no value_map.
            JSONObject obj = new JSONObject().put("id", eventId).put("time", System.currentTimeMillis())
                    .putOpt("user_id", sUserId).putOpt("app_ver", AppInfoResolver.getVersionName())
                    .putOpt("value_map", values == null ? null : values.toString());
            Event event = new Event().createFromJSONObject(obj);
            synchronized (sLock) {
                sEvents.add(event);
                save();
            }
        } catch (JSONException e) {
            // When the JSON cannot be built the event is only logged and dropped, and no upload
            // check follows.
            LogProxy.e("event " + eventId, e);
            return;
        }
        flushIfDue();
    }

    /** Caller holds sLock. */
    private static void startSession(long now) {
        // A fresh random id; the session is stored at once with end 0, which marks it as still
        // open.
        sSessionId = UUID.randomUUID().toString();
        sSessionStart = now;
        sSessions.add(makeSession(0));
        save();
    }

    /** Caller holds sLock: the open session (the last one) gets its end time. */
    private static void updateSessionEnd(long end) {
        if (sSessionId == null) {
            return;
        }
        // Searches from the end because the open session is normally the latest one; the record is
        // rebuilt from the current fields, which is why sign-in and sign-off call this before
        // changing the user.
        for (int i = sSessions.size() - 1; i >= 0; i--) {
            if (sSessionId.equals(sSessions.get(i).getId())) {
                sSessions.set(i, makeSession(end));
                save();
                return;
            }
        }
    }

    /**
     * Built from the static session fields, not from a stored record.
     */
    private static Session makeSession(long end) {
        try {
            return new Session().createFromJSONObject(new JSONObject().put("id", sSessionId).put("start", sSessionStart)
                    .put("end", end).putOpt("user_id", sUserId).putOpt("app_ver", AppInfoResolver.getVersionName())
                    .putOpt("is_register", sIsRegister));
        } catch (JSONException e) {
            // A JSON failure here becomes an unchecked exception that reaches the caller while it
            // holds sLock.
            throw new IllegalStateException(e);
        }
    }

    private static void flushIfDue() {
        int pending;
        synchronized (sLock) {
            // Worked: 60 events, 39 errors and 1 open session make 100, which reaches the default
            // bulk size.
            pending = sSessions.size() + sEvents.size() + sErrors.size();
        }
        UploadStrategy strategy = sUploadStrategy;
        boolean due = strategy != null ? strategy.shouldUpload(pending)
                : pending >= sFlushBulkSize || System.currentTimeMillis() - sLastFlush >= sFlushInterval;
        if (due) {
            flush();
        }
    }

    private static void upload() {
        List<Session> sessions;
        List<Event> events;
        List<Error> errors;
        synchronized (sLock) {
            // sLastFlush moves before the send, so after a failed send the next timed attempt
            // still waits a full interval.
            sLastFlush = System.currentTimeMillis();
            // Copies are sent so records can keep being added while the network call runs without
            // the lock.
            sessions = new ArrayList<>(sSessions);
            events = new ArrayList<>(sEvents);
            errors = new ArrayList<>(sErrors);
        }
        if (sessions.isEmpty() && events.isEmpty() && errors.isEmpty()) {
            return;
        }
        // On failure nothing is removed, so the same records go with the next upload; devices are
        // passed as null and become an empty list.
        if (!sNetwork.sendCollectedData(new CollectedData(sessions, events, errors, null))) {
            return;
        }
        synchronized (sLock) {
            // Records have no equals of their own, so removal is by identity: exactly the objects
            // copied above, while records added during the send stay.
            sEvents.removeAll(events);
            sErrors.removeAll(errors);
            // The open session stays, so its end is sent again once it is known.
            for (Session session : sessions) {
                // Sessions are also removed by identity, so one rebuilt by updateSessionEnd during
                // the send is a different object and stays.
                if (!session.getId().equals(sSessionId)) {
                    sSessions.remove(session);
                }
            }
            save();
        }
    }

    /** Caller holds sLock. */
    private static void save() {
        // Before init there is nowhere to write, so records live only in memory.
        if (sPersist != null) {
            // All three lists are written whole on every change.
            sPersist.store(KEY_SESSIONS, sSessions);
            sPersist.store(KEY_EVENTS, sEvents);
            sPersist.store(KEY_ERRORS, sErrors);
        }
    }

    /** The SDK's state in shared preferences: its version and the records not yet sent. */
    private static final class SpPersist implements IPersist {
        private static final String KEY_SDK_VERSION = "sdk_version";
        private final SharedPreferences mPrefs;

        SpPersist(Context context) {
            // The private preferences file named cloudatlas holds the SDK version and the three
            // lists as JSON array texts.
            mPrefs = context.getSharedPreferences("cloudatlas", Context.MODE_PRIVATE);
        }

        @Override
        public String querySdkVersion() {
            return mPrefs.getString(KEY_SDK_VERSION, null);
        }

        @Override
        public void saveSdkVersion(String version) {
            // apply updates the in-memory preferences at once and writes to disk in the
            // background.
            mPrefs.edit().putString(KEY_SDK_VERSION, version).apply();
        }

        @Override
        public void reset() {
            // Clears the stored lists and version together, then empties memory; the open session
            // id goes too, so the next resume or sign-in starts a new session.
            mPrefs.edit().clear().apply();
            synchronized (sLock) {
                sSessions.clear();
                sEvents.clear();
                sErrors.clear();
                sSessionId = null;
            }
        }

        void store(String key, List<? extends JsonAble> items) {
            JSONArray array = new JSONArray();
            for (JsonAble item : items) {
                array.put(item.transformToJSONObject());
            }
            mPrefs.edit().putString(key, array.toString()).apply();
        }

        @SuppressWarnings("unchecked")
        <T extends JsonAble> void load(String key, List<T> into, T factory) {
            try {
                // An absent key reads as an empty array; any error stops loading at that item, and
                // the items read before it are kept.
                JSONArray array = new JSONArray(mPrefs.getString(key, "[]"));
                for (int i = 0; i < array.length(); i++) {
                    // A new instance per item is made from the passed object's class, which needs
                    // an accessible no-argument constructor; the passed object itself is never
                    // filled.
                    JsonAble item = (JsonAble) factory.getClass().newInstance();
                    into.add((T) item.createFromJSONObject(array.getJSONObject(i)));
                }
            } catch (Exception e) {
                LogProxy.e("load " + key, e);
            }
        }
    }
}
