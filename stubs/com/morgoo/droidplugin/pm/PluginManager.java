// Stand-in for the DroidPlugin plugin host (com.morgoo.*), not served by any registry.
// A plain host: installed plugins are recorded in the app's files, and no plugin code is loaded into the process.
package com.morgoo.droidplugin.pm;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The client of the plugin host's service. This stand-in has no separate service: init connects at
 * once and tells the registered connections.
 */
public class PluginManager {
    private static final PluginManager INSTANCE = new PluginManager();

    private final List<ServiceConnection> mConnections = new CopyOnWriteArrayList<>();
    private volatile Context mContext;

    public static PluginManager getInstance() {
        return INSTANCE;
    }

    public boolean isConnected() {
        return mContext != null;
    }

    public Context getContext() {
        return mContext;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        ComponentName name = new ComponentName(mContext, PluginManager.class);
        for (ServiceConnection connection : mConnections) {
            // The binder is null here, whereas a bound Android service hands its IBinder to
            // onServiceConnected.
            connection.onServiceConnected(name, null);
        }
    }

    public void addServiceConnection(ServiceConnection connection) {
        mConnections.add(connection);
        if (isConnected()) {
            connection.onServiceConnected(new ComponentName(mContext, PluginManager.class), null);
        }
    }

    public void removeServiceConnection(ServiceConnection connection) {
        mConnections.remove(connection);
    }
}
