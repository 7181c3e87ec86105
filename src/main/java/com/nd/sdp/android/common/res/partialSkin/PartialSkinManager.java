/*
 * Process-wide singleton that loads skin Resources from a package file path and keeps the
 * SystemSkinContext used by PartialSkinUtils. changeSkinPath returns a stream backed by one shared
 * PublishSubject; subscribing starts a background load only when no earlier load is still active.
 * Loaded Resources are held weakly per path, so init and later loads reuse them while something
 * else still references them. init must be called before getSystemSkinContext, which otherwise
 * throws.
 */
package com.nd.sdp.android.common.res.partialSkin;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.nd.android.skin.loader.SystemSkinContext;
import com.nd.android.skin.util.PackageUtils;
import com.nd.sdp.android.common.res.partialSkin.interfaces.IPartialSkinSwitch;
import com.nd.sdp.imapp.fix.Hack;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * @desc : 局部换肤
 */
public enum PartialSkinManager {
    INSTANCE;

    private IPartialSkinSwitch mPartialSkinSwitch;
    private SystemSkinContext mSkinContext;
    /**
     * Keyed by skin path. Values are weak, so an entry can outlive its Resources and then yield
     * null.
     */
    private final HashMap<String, WeakReference<Resources>> mResourcesCache = new HashMap<>();

    /**
     * Every changeSkinPath caller listens on this one subject, so a single load result reaches all
     * current subscribers, whichever path they asked for.
     */
    private PublishSubject<Resources> mPublishSubject = PublishSubject.create();
    /**
     * Tracks the active background load; onDestroy cancels it.
     */
    private Subscription mSubscription;
    PartialSkinManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Nothing runs until subscription. If a load is already active, the new subscriber only waits
     * on the subject, and the context and skinPath of this call are not used.
     */
    public Observable<Resources> changeSkinPath(final Context context, final String skinPath) {


        return mPublishSubject.asObservable().doOnSubscribe(new Action0() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call() {
                if (mSubscription == null || mSubscription.isUnsubscribed()) {
                    mSubscription = Observable.create(new Observable.OnSubscribe<Resources>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void call(Subscriber<? super Resources> subscriber) {
                            try {
                                // The cache lookup runs first. A missing entry or a cleared weak
                                // reference both lead to building new Resources.
                                Resources resources = mResourcesCache.get(skinPath) == null ? null : mResourcesCache.get(skinPath).get();
                                if (resources == null) {
                                    AssetManager assetManager = AssetManager.class.newInstance();
                                    Method addAssetPath = assetManager.getClass().getMethod("addAssetPath", String.class);
                                    // addAssetPath is reached by reflection and points the new
                                    // AssetManager at the skin package file.
                                    addAssetPath.invoke(assetManager, skinPath);
                                    Resources initResources = context.getResources();
                                    // The display metrics and configuration come from the given
                                    // context, so dimensions and qualifiers resolve as they do for
                                    // the app's own resources.
                                    resources = new Resources(assetManager, initResources.getDisplayMetrics(), initResources.getConfiguration());
                                    mResourcesCache.put(skinPath, new WeakReference<>(resources));
                                }
                                subscriber.onNext(resources);
                                subscriber.onCompleted();
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Failures are forwarded to the inner subscriber, which only logs
                                // them. The subject receives no error, so changeSkinPath
                                // subscribers see no emission for a failed load.
                                subscriber.onError(e);
                            }

                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<Resources>() {
                                {
                                    if (Boolean.FALSE) {
                                        System.out.println(Hack.class);
                                    }
                                }

                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    e.printStackTrace();
                                }

                                @Override
                                public void onNext(Resources resources) {
                                    mPublishSubject.onNext(resources);
                                }
                            });
                }
            }
        });
    }


    /**
     * Package-private; outside this package it is reached through PartialSkinUtils. The exception
     * is thrown only when init has never run.
     */
    SystemSkinContext getSystemSkinContext() {
        if (this.mSkinContext == null) {
            throw new IllegalArgumentException("PartialSkinManager must be init");
        } else {
            return this.mSkinContext;
        }
    }

    /**
     * The SystemSkinContext is created once, on the first call. Each call then restores it either
     * to the cached skin Resources and the package name read from skinPath, or to the context's
     * own resources and package when that path was never loaded.
     */
    public void init(Context context, String skinPath) {
        if (this.mSkinContext == null) {
            this.mSkinContext = new SystemSkinContext(context);
        }

        WeakReference<Resources> resourcesWeakReference = mResourcesCache.get(skinPath);
        if (resourcesWeakReference != null) {
            this.mSkinContext.restore(resourcesWeakReference.get(),
                    PackageUtils.getPackageName(context, skinPath));
        } else {
            this.mSkinContext.restore(context.getResources(), context.getPackageName());
        }

    }

    public boolean isAllowedToSkin() {
        // Skinning is off until a switch is set and that switch allows it.
        return mPartialSkinSwitch != null && mPartialSkinSwitch.isAllowedSkin();
    }

    public void onDestroy() {
        // This only stops an active load; the cache and subject stay in place.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public void setPartialSkinSwitch(IPartialSkinSwitch mPartialSkinSwitch) {
        this.mPartialSkinSwitch = mPartialSkinSwitch;
    }
}
