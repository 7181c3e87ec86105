// Stand-in for the maker's MAF application delegate (com.nd.smartcan.frame), not served by any registry.
package com.nd.smartcan.frame;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.nd.smartcan.datalayer.tools.SdkEnvironment;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * The framework's side of the Application: keeps it, starts the foreground tracking and collects
 * the ORM classes whose tables the app's database must hold; it starts Fresco, whose drawee views the
 * components' layouts hold, and the universal image loader with its defaults.
 */
public class AppDelegate {

    private Application mApplication;
    private final List<Class<?>> mOrmClasses = new ArrayList<Class<?>>();

    public AppDelegate(Application application) {
        long start = System.currentTimeMillis();
        mApplication = application;
        SdkEnvironment.watch(application);
        AppContextUtils.setContext(application);
        Fresco.initialize(application);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(application));
        AppContextUtils.setMafInitMilTime(System.currentTimeMillis() - start);
    }

    public synchronized void registerOrmClass(Class<?> ormClass) {
        if (ormClass != null && !mOrmClasses.contains(ormClass)) {
            mOrmClasses.add(ormClass);
        }
    }

    public synchronized List<Class<?>> getOrmClasses() {
        return new ArrayList<Class<?>>(mOrmClasses);
    }

    public synchronized void release() {
        mOrmClasses.clear();
        mApplication = null;
    }
}
