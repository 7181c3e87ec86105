// Stand-in for the DroidPlugin plugin host (com.morgoo.*), not served by any registry; the callers had the
// host's shrunk names, so classes and members carry plain names from their use (packages stay as the callers had them).
// A plain host: installed plugins are recorded in the app's files, and no plugin code is loaded into the process.
package com.morgoo.droidplugin.d;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.RemoteException;

import com.morgoo.droidplugin.b.PluginDirHelper;
import com.morgoo.droidplugin.pm.PluginManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The plugin host's package manager: installs a plugin APK by copying it into the host's plugin
 * directory and answers the installed plugins' package info.
 */
public class PluginPackageManager {
    private static final PluginPackageManager INSTANCE = new PluginPackageManager();

    private final Map<String, PackageInfo> mInstalled = new ConcurrentHashMap<>();

    public static PluginPackageManager getInstance() {
        return INSTANCE;
    }

    /** Whether the host's service is connected. */
    public boolean isConnected() {
        return PluginManager.getInstance().isConnected();
    }

    /** The installed plugin's package info, or null. */
    public PackageInfo getPackageInfo(String packageName, int flags) throws RemoteException {
        return packageName == null ? null : mInstalled.get(packageName);
    }

    public boolean isInstalled(String packageName) {
        return packageName != null && mInstalled.containsKey(packageName);
    }

    /** Installs the APK; 1 when installed, -1 when not connected or the APK can't be read or copied. */
    public int installPackage(String apkPath, int flags) throws RemoteException {
        Context context = PluginManager.getInstance().getContext();
        if (context == null || apkPath == null || !new File(apkPath).isFile()) {
            return -1;
        }
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        if (info == null || info.packageName == null) {
            return -1;
        }
        File target = new File(PluginDirHelper.getPluginApkFile(context, info.packageName));
        target.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(apkPath); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (Exception ex) {
            return -1;
        }
        mInstalled.put(info.packageName, info);
        return 1;
    }
}
