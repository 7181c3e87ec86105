/*
 * Single shared registry that turns an exception into a user-facing hint. Processors are keyed by
 * the canonical name of the class they handle, and getErrorHint looks up the exact runtime class
 * only, so a subclass of DaoException without a processor of its own gets the default hint. The
 * default processor, keyed by Throwable, also answers for null, unregistered classes and empty
 * hints.
 */
package com.nd.sdf.activityui.util.error;

import android.app.Application;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.sdf.activityui.di.Dagger;
import com.nd.sdf.activityui.util.error.processor.DaoExceptionProcessor;
import com.nd.sdf.activityui.util.error.processor.DefaultProcessor;
import com.nd.sdf.activityui.util.error.processor.LBSExceptionProcessor;

import java.util.HashMap;
import java.util.Map;

public final class ErrorInterfaceImpl implements ErrorInterface {
    private final Map<String, Processor> mProcessors = new HashMap<>();

    /**
     * Runs once, on the first instance() call, and needs the Dagger component to be ready by then;
     * the default processor has to be registered here because getDefaultErrorHint casts its entry.
     */
    private ErrorInterfaceImpl() {
        Application application = Dagger.instance.lmsCmp().application();
        addProcessor(new DefaultProcessor(application));
        addProcessor(new DaoExceptionProcessor(application));
        addProcessor(new LBSExceptionProcessor(application));
    }

    public static ErrorInterface instance() {
        return InstanceHolder.instance;
    }

    @Override
    synchronized public void addProcessor(Processor processor) {
        if (processor == null) {
            throw new IllegalArgumentException("processor should be not null");
        }
        Class clazz = processor.getClazz();
        if (clazz == null) {
            throw new IllegalArgumentException("getClazz() should be not return null");
        }
        final String canonicalName = clazz.getCanonicalName();
        // Registering a second processor for the same class name throws instead of replacing the
        // first one.
        final boolean containsKey = mProcessors.containsKey(canonicalName);
        if (containsKey) {
            throw new IllegalStateException("more than one processor return class name=[" + canonicalName + "]");
        }
        mProcessors.put(canonicalName, processor);
    }

    @Override
    public String getErrorHint(Throwable throwable) {
        String hint;
        if (throwable == null) {
            hint = getDefaultErrorHint(null);
        } else {
            final String canonicalName = throwable.getClass().getCanonicalName();
            if (Throwable.class.getCanonicalName().equals(canonicalName)) {
                hint = getDefaultErrorHint(throwable);
            } else if (mProcessors.containsKey(canonicalName)) {
                // The raw lookup passes the throwable unchecked; the key matches its exact class,
                // so the processor receives the type it declares.
                hint = mProcessors.get(canonicalName).getErrorHint(throwable);
                if (TextUtils.isEmpty(hint)) {
                    hint = getDefaultErrorHint(throwable);
                }
            } else {
                hint = getDefaultErrorHint(throwable);
            }
        }
        return hint;
    }

    @NonNull
    private String getDefaultErrorHint(Throwable throwable) {
        DefaultProcessor defaultProcessor = (DefaultProcessor)mProcessors.get(Throwable.class.getCanonicalName());
        return defaultProcessor.getErrorHint(throwable);
    }

    private static final class InstanceHolder {
        private static final ErrorInterfaceImpl instance = new ErrorInterfaceImpl();
    }
}
