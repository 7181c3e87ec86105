// Stand-in for the maker's plugin framework (com.nd.hy.android.plugin.frame), not served by any registry.
package com.nd.hy.android.plugin.frame;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.PluginManager;
import com.nd.hy.android.plugin.frame.core.PluginServices;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the plugins that a configuration asset (pluginPath) lists into a host application: each
 * plugin is created through its (PluginContext, PluginEntry) constructor, its layout is inflated
 * into the host's container (or its dialog container), and the lifecycle is run (onAppStart once the
 * main thread is done with the host's start). A plugin with a layout that starts hidden
 * (visible="false") gets its view and onCreated when it is first shown.
 */
public class PluginApplication<T extends IPluginApplication> {

    private static final String TAG = "PluginApplication";

    public interface OnApplicationListener<T> {
        void onApplicationStart(T application);

        void onApplicationStop(T application);
    }

    private final T mApplication;
    private final String mPluginPath;
    private final PluginContext<T> mPluginContext;
    private final PluginManager mPluginManager = new PluginManager();
    private final List<View> mPluginViews = new ArrayList<>();
    private final Map<Plugin, PluginEntry> mNotCreated = new HashMap<>();
    private ViewGroup mContainer;
    private ViewGroup mDialogContainer;
    private boolean mStarted;

    public PluginApplication(T application, String pluginPath) {
        mApplication = application;
        mPluginPath = pluginPath;
        mPluginContext = new PluginContext<>(application);
    }

    public PluginContext<T> getPluginContext() {
        return mPluginContext;
    }

    public PluginManager getPluginManager() {
        return mPluginManager;
    }

    public void start(int containerId, int dialogContainerId) {
        if (mStarted) {
            return;
        }
        Context context = mApplication.getContext();
        start(findContainer(context, containerId), findContainer(context, dialogContainerId));
    }

    /** Starts with the plugin views going into the given containers (for a host not in the activity's views). */
    public void start(ViewGroup container, ViewGroup dialogContainer) {
        if (mStarted) {
            return;
        }
        mStarted = true;
        PluginServices.getInstance().register(mApplication.getAppId(), this);
        mContainer = container;
        mDialogContainer = dialogContainer;
        for (PluginEntry entry : readEntries(mApplication.getContext(), mPluginPath)) {
            Plugin plugin = create(entry);
            if (plugin == null) {
                continue;
            }
            mPluginManager.add(plugin);
            mNotCreated.put(plugin, entry);
            plugin.onLoad();
            if (entry.isVisible() || entry.getLayout() == null) {
                createView(plugin, entry.isVisible());
            }
        }
        // The host has started once its own creation is over: onAppStart runs after the current main-thread
        // work (e.g. the host's afterCreate), for the plugins still loaded then.
        final List<Plugin> starting = mPluginManager.getPluginList();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (Plugin plugin : starting) {
                    if (mStarted && mPluginManager.getPluginList().contains(plugin)) {
                        plugin.onAppStart();
                    }
                }
            }
        });
    }

    public void stop() {
        if (!mStarted) {
            return;
        }
        mStarted = false;
        for (Plugin plugin : mPluginManager.getPluginList()) {
            plugin.onAppDestroy();
            plugin.onDestroy();
            plugin.onUnLoad();
        }
        for (View view : mPluginViews) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
        mPluginViews.clear();
        mNotCreated.clear();
        mPluginManager.clear();
        PluginServices.getInstance().unregister(mApplication.getAppId(), this);
    }

    /** Inflates the view of a plugin not created yet (shown or hidden) and calls its onCreated. */
    public void createView(Plugin plugin, boolean visible) {
        PluginEntry entry = mNotCreated.remove(plugin);
        if (entry == null) {
            return;
        }
        Context context = mApplication.getContext();
        ViewGroup parent = entry.isDialog() && mDialogContainer != null ? mDialogContainer : mContainer;
        int layoutId = entry.getLayout() == null ? 0 : context.getResources()
                .getIdentifier(entry.getLayout(), "layout", context.getPackageName());
        if (layoutId != 0 && parent != null) {
            View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
            parent.addView(view);
            mPluginViews.add(view);
            plugin.attachView(view);
        }
        plugin.onCreated();
    }

    public int getWidth() {
        return mContainer != null ? mContainer.getWidth() : 0;
    }

    public int getHeight() {
        return mContainer != null ? mContainer.getHeight() : 0;
    }

    public int[] getLocationOnScreen() {
        int[] location = new int[2];
        if (mContainer != null) {
            mContainer.getLocationOnScreen(location);
        }
        return location;
    }

    private static ViewGroup findContainer(Context context, int id) {
        if (id == 0 || !(context instanceof Activity)) {
            return null;
        }
        View view = ((Activity) context).findViewById(id);
        return view instanceof ViewGroup ? (ViewGroup) view : null;
    }

    private Plugin create(PluginEntry entry) {
        try {
            Class<?> clazz = Class.forName(entry.getClassName());
            Constructor<?> constructor = clazz.getConstructor(PluginContext.class, PluginEntry.class);
            return (Plugin) constructor.newInstance(mPluginContext, entry);
        } catch (Exception e) {
            Log.e(TAG, "cannot create plugin " + entry.getId() + " (" + entry.getClassName() + ")", e);
            return null;
        }
    }

    /** Reads the &lt;plugin&gt; elements of the asset; a missing or broken asset gives no plugins. */
    static List<PluginEntry> readEntries(Context context, String path) {
        List<PluginEntry> entries = new ArrayList<>();
        if (path == null) {
            return entries;
        }
        try (InputStream in = context.getAssets().open(path)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG || !"plugin".equals(parser.getName())) {
                    continue;
                }
                String layout = parser.getAttributeValue(null, "layout");
                if (layout != null && layout.startsWith("@layout/")) {
                    layout = layout.substring("@layout/".length());
                }
                entries.add(new PluginEntry(parser.getAttributeValue(null, "id"),
                        parser.getAttributeValue(null, "class"), layout,
                        "dialog".equals(parser.getAttributeValue(null, "container")),
                        !"false".equals(parser.getAttributeValue(null, "visible"))));
            }
        } catch (Exception e) {
            Log.e(TAG, "cannot read plugin configuration " + path, e);
        }
        return entries;
    }
}
