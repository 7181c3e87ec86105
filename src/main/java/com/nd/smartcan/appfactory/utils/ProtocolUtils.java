/*
 * Static helpers that page routing and start-up share. goPageRoute rewrites a url through a
 * source-to-target map that parseRouteToRouteBean builds from an asset read by JsonFileUtils, and
 * PageUri parses urls for both routing and parseParam. One volatile field holds the process-wide
 * log level: setLogConfig resets it and changeLogLevel overrides it from a url parameter. The
 * other methods build small JSON answers, logging rather than throwing on bad input, or test by
 * reflection whether a component overrides a method.
 */
package com.nd.smartcan.appfactory.utils;

import android.content.Context;
import android.util.Log;

import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.RouteBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Helpers of the app factory's page protocols, routes and start.
 */
public final class ProtocolUtils {

    private static final String TAG = "ProtocolUtils";
    /** The page parameter that sets the log level instead of opening a page. */
    private static final String LOG_LEVEL_PARAM = "apf_log_level";

    /**
     * Volatile, so a level set by changeLogLevel on one thread is seen by getLogLevel on another;
     * it is debug until setLogConfig runs.
     */
    private static volatile int sLogLevel = Log.DEBUG;

    private ProtocolUtils() {
    }

    public static boolean isEmpty(String value) {
        // Blank counts as empty: "  " trims to length 0, so goPageRoute treats a whitespace-only
        // url or route target as missing.
        return value == null || value.trim().length() == 0;
    }

    public static String getComId(String namespace, String name) {
        // Example: namespace "a.b" and name "c" give "a.b.c"; string concatenation turns a null
        // part into the text "null".
        return namespace + "." + name;
    }

    public static String getAssertAppFactoryRoot() {
        // File.separator is "/" on Android, so this gives the relative asset folder prefix
        // "app_factory/".
        return "app_factory" + File.separator;
    }

    /**
     * The page of the url after its route: a route whose source is the url (without its query)
     * sends it on to the route's target. Null for an empty url.
     */
    public static PageUri goPageRoute(String url, Map<String, RouteBean> routeMap) {
        if (isEmpty(url)) {
            return null;
        }
        if (routeMap != null) {
            // The lookup key is the url without its query, so a route matches whatever parameters
            // the url carries; the query is carried over below.
            int query = url.indexOf('?');
            RouteBean route = routeMap.get(query < 0 ? url : url.substring(0, query));
            if (route != null && !isEmpty(route.getTarget())) {
                String target = route.getTarget();
                if (query >= 0) {
                    target += (target.indexOf('?') < 0 ? "?" : "&") + url.substring(query + 1);
                }
                return new PageUri(target);
            }
        }
        // Reached with no route map, with no matching route, or with a route whose target is
        // blank; the url is then used as it is.
        return new PageUri(url);
    }

    public static Map<String, String> parseParam(String url) {
        // A null url gives a fresh empty map; otherwise this is the PageUri's own parameter map,
        // with values still URL-encoded.
        return url == null ? new HashMap<String, String>() : new PageUri(url).getParam();
    }

    /**
     * A url with the apf_log_level parameter sets the log level and opens nothing.
     */
    public static boolean changeLogLevel(Context context, String url) {
        // Only the key's presence decides: once it is there, the method returns true and the url's
        // page is not opened, whatever the value.
        String level = parseParam(url).get(LOG_LEVEL_PARAM);
        if (level == null) {
            return false;
        }
        // A non-number such as "x" leaves the level unchanged and is only warned about, yet the
        // url still counts as handled.
        try {
            sLogLevel = Integer.parseInt(level);
        } catch (NumberFormatException e) {
            Log.w(TAG, "bad log level " + level);
        }
        return true;
    }

    public static int getLogLevel() {
        return sLogLevel;
    }

    /** A release build logs warnings and errors only. */
    public static void setLogConfig(boolean isProduct) {
        sLogLevel = isProduct ? Log.WARN : Log.DEBUG;
    }

    /** Client errors are logged where they happen; nothing more is added. */
    public static void addClientErrorHandler() {
    }

    /** Strict mode stays off in this build. */
    public static void startStrictMode(Context context) {
    }

    /**
     * Whether the component class (or a superclass below ComponentBase) overrides the method.
     */
    public static boolean isOverrideComponentBase(Class<?> clazz, String methodName) {
        // Walks up from clazz and stops before ComponentBase, so a method declared only on
        // ComponentBase counts as not overridden. getDeclaredMethod with no parameter types finds
        // only a no-argument method, of any visibility. A null clazz returns false.
        for (Class<?> c = clazz; c != null && c != ComponentBase.class; c = c.getSuperclass()) {
            try {
                c.getDeclaredMethod(methodName);
                return true;
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        }
        return false;
    }

    /**
     * The performance record of a lifecycle step of a component, as JSON.
     */
    public static String getPerInfo(String step, String comId, boolean isMainThreadBlock, String beginTime) {
        JSONObject info = new JSONObject();
        try {
            info.put("step", step);
            info.put("component", comId);
            info.put("block", isMainThreadBlock);
            // beginTime must be decimal milliseconds; if it is null or does not parse, the cost
            // key is left out and the keys put before it stay in the JSON.
            info.put("cost", System.currentTimeMillis() - Long.parseLong(beginTime));
        } catch (JSONException | NumberFormatException e) {
            Log.w(TAG, "getPerInfo " + e.getMessage());
        }
        return info.toString();
    }

    /**
     * The routes of the asset file: a JSON array of {"source": url, "target": url}, keyed by source.
     */
    public static Map<String, RouteBean> parseRouteToRouteBean(Context context, String assetPath) {
        Map<String, RouteBean> routes = new HashMap<String, RouteBean>();
        // A missing asset gives an empty map, never null, so goPageRoute can take the result
        // directly.
        String json = JsonFileUtils.getJosnFromFile(context, assetPath);
        if (json == null) {
            return routes;
        }
        try {
            JSONArray array = new JSONArray(json.trim());
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                // An item without "source" is skipped, and a route with no target makes
                // goPageRoute ignore it. A later item with the same source replaces the earlier
                // one.
                String source = item.optString("source", null);
                if (source != null) {
                    routes.put(source, new RouteBean(source, item.optString("target", null)));
                }
            }
        } catch (JSONException e) {
            // A malformed file or a non-object item stops the loop; routes read before the failure
            // are kept in the returned map.
            Log.w(TAG, assetPath + " is no route list: " + e.getMessage());
        }
        return routes;
    }

    /**
     * The answer of a failed JS bridge call: {"result": false, "message": ...}.
     */
    public static String getErrorMessage(boolean result, String message) {
        JSONObject answer = new JSONObject();
        try {
            // The flag is written as given. A null message leaves the key out, because
            // JSONObject.put removes a key that is given null.
            answer.put("result", result);
            answer.put("message", message);
        } catch (JSONException e) {
            Log.w(TAG, "getErrorMessage " + e.getMessage());
        }
        return answer.toString();
    }

    /**
     * The answer of a JS bridge call that worked: {"result": true, key: value}.
     */
    public static String getSuccessMessage(boolean result, String key, String value) {
        JSONObject answer = new JSONObject();
        try {
            answer.put("result", result);
            // Key and value come from the caller, so a key of "result" would overwrite the flag
            // written just before.
            answer.put(key, value);
        } catch (JSONException e) {
            Log.w(TAG, "getSuccessMessage " + e.getMessage());
        }
        return answer.toString();
    }
}
