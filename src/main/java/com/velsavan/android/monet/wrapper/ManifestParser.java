/*
 * Scans the app's manifest meta-data for entries whose value is MonetWorker, treats each such key
 * as a class name, instantiates it reflectively and keeps one LoadWorker by priority. parse drives
 * the scan and calls parseModule for each matching key; an unknown package name becomes a
 * RuntimeException.
 */
package com.velsavan.android.monet.wrapper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.nd.sdp.imapp.fix.Hack;
import com.velsavan.android.monet.core.LoadWorker;

final class ManifestParser {
    private static final String MONET_WORKER_VALUE = "MonetWorker";

    private final Context context;

    public ManifestParser(Context context) {
        this.context = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public LoadWorker parse() {
        LoadWorker result = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // With no meta-data the loop is skipped and parse returns null, which the caller must
            // handle.
            if (appInfo.metaData != null) {
                for (String key : appInfo.metaData.keySet()) {
                    if (MONET_WORKER_VALUE.equals(appInfo.metaData.get(key))) {
                        LoadWorker worker = parseModule(key);
                        if (result == null) {
                            result = worker;
                        } else if (result.getPrior() <= worker.getPrior()) {
                            result = worker;
                        }
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Unable to find metadata to parse MonetWorker", e);
        }
        return result;
    }

    /**
     * Needs a public no-argument constructor; a missing class, failed construction or a
     * non-LoadWorker object each throws an unchecked exception instead of being skipped.
     */
    private static LoadWorker parseModule(String className) {
        Class<?> clazz;
        try {
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("Unable to find MonetWorker implementation", e);
        }

        Object module;
        try {
            module = clazz.newInstance();
        } catch (InstantiationException e) {
            throw new RuntimeException("Unable to instantiate MonetWorker implementation for " + clazz, e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Unable to instantiate MonetWorker implementation for " + clazz, e);
        }

        if (!(module instanceof LoadWorker)) {
            throw new RuntimeException("Expected instanceof MonetWorker, but found: " + module);
        }
        return (LoadWorker) module;
    }
}
