/*
 * Process-wide singleton that resolves a model id to an IGroupModel. It asks a
 * DefaultGroupModelProvider first, then the providers found by AnnotationServiceLoader, and also
 * offers that lookup wrapped in an RxJava Observable.
 */
package com.nd.module_im.group.domainModel;

import com.nd.sdp.android.serviceloader.AnnotationServiceLoader;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Iterator;

import rx.Observable;
import rx.Subscriber;

public class GroupModelManager {
    private static final GroupModelManager instance = new GroupModelManager();

    public static GroupModelManager getInstance() {
        return instance;
    }

    private GroupModelManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Asks the default provider first, then every registered provider; null if none knows the id.
     */
    public IGroupModel getModel2(long modelId) {
        // A new default provider is created on every lookup, and the service loader is queried
        // again on every call that needs it.
        IGroupModel model = new DefaultGroupModelProvider().getModel(modelId);
        if (model == null) {
            // Providers are asked in loader order and the first non-null answer wins, so a later
            // provider cannot override an earlier one for the same id.
            Iterator<IGroupModelProvider> groupModelProviders = AnnotationServiceLoader.load(IGroupModelProvider.class).iterator();
            while (groupModelProviders.hasNext()) {
                model = groupModelProviders.next().getModel(modelId);
                if (model != null) {
                    break;
                }
            }
        }
        return model;
    }

    /**
     * The lookup runs afresh on each subscription, on the subscribing thread. It emits one model,
     * possibly null, and then completes; any exception thrown is forwarded as onError.
     */
    public Observable<IGroupModel> getModelObservable(final long modelId) {
        return Observable.create(new Observable.OnSubscribe<IGroupModel>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super IGroupModel> subscriber) {
                try {
                    subscriber.onNext(getModel2(modelId));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });
    }
}
