/*
 * Turns a component's class name into an instance: classExists probes the class without running
 * its static initialisers, then getComponentInstance loads, instantiates and type-checks it. Every
 * failure ends in a warning under the component id and a null result, so callers treat null as no
 * component.
 */
package com.nd.smartcan.appfactory;

import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.commons.util.logger.Logger;

/**
 * Creates component instances from their class names.
 */
public class PrivateMethodForAppFactory {

    private static final String TAG = "PrivateMethodForAppFactory";

    /**
     * A new instance of the component class, or null when the class is not in the build or is no
     * component.
     */
    public ComponentBase getComponentInstance(String comId, String className) {
        // The probe runs first so that a class absent from the build gets its own warning, apart
        // from failures while creating it.
        if (!classExists(className)) {
            Logger.w(TAG, "component " + comId + ": class " + className + " is not in the build");
            return null;
        }
        try {
            // newInstance needs an accessible no-argument constructor; a missing one, or a
            // constructor that throws, lands in the catch below.
            Object instance = Class.forName(className).newInstance();
            if (instance instanceof ComponentBase) {
                return (ComponentBase) instance;
            }
            Logger.w(TAG, "component " + comId + ": " + className + " is no ComponentBase");
        } catch (Exception e) {
            Logger.w(TAG, "component " + comId + " could not be created: " + e);
        }
        return null;
    }

    /** Whether a class of the given name is in the build. */
    public static boolean classExists(String className) {
        if (className == null || className.isEmpty()) {
            return false;
        }
        try {
            // Passing false keeps static initialisers from running, and LinkageError covers a
            // class that is present but cannot be linked.
            Class.forName(className, false, PrivateMethodForAppFactory.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }
}
