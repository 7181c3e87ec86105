// Stand-in for the maker's IM group SDK (nd.sdp.android.im.sdk.group), not served by any registry.
package nd.sdp.android.im.sdk.group;

import java.util.concurrent.Callable;

import rx.Observable;

/**
 * The group functions of the signed-in user. The group service is not here: whether the user's
 * groups are recommended to others is kept on this device for the run (off at first).
 */
public class GroupManager {
    private static final GroupManager INSTANCE = new GroupManager();

    private final RecommendFunction mRecommendFunction = new RecommendFunction();

    public static GroupManager getInstance() {
        return INSTANCE;
    }

    public RecommendFunction getRecommendFunction() {
        return mRecommendFunction;
    }

    /** Group recommendation: read, switch on, switch off; each answers the state it leaves. */
    public static class RecommendFunction {
        private volatile boolean mEnabled;

        public Observable<Boolean> isEnable() {
            return Observable.fromCallable(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return mEnabled;
                }
            });
        }

        public Observable<Boolean> enable() {
            return set(true);
        }

        public Observable<Boolean> disable() {
            return set(false);
        }

        private Observable<Boolean> set(final boolean enabled) {
            return Observable.fromCallable(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    mEnabled = enabled;
                    return enabled;
                }
            });
        }
    }
}
