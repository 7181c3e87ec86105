/*
 * Refreshes the logged-in user's token when a broadcast arrives and the last refresh is missing,
 * lies in the future, or is at least a day old. The last refresh time lives in preferences under
 * one key, and each outcome writes back to it. A successful refresh stores the current time, and a
 * failed one stores 0. The token call runs on a new thread, and the broadcast thread only decides
 * whether to start it.
 */
package com.nd.hy.android.elearning.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nd.hy.android.elearning.data.utils.EleSharePreUtil;
import com.nd.hy.android.elearning.data.utils.UCManagerUtil;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

/**
 * Ele时间监听广播
 */
public class EleTimeChangeReceiver extends BroadcastReceiver {

    private static final String LAST_REFRESH_TIME = "last_refresh_time";
    private static EleTimeChangeReceiver mInstance;

    private EleTimeChangeReceiver() {
    }

    /**
     * Lazily created on first call with no locking, and every later call returns the same object,
     * so register and unregister calls that use getInstance act on one receiver.
     */
    public static EleTimeChangeReceiver getInstance() {
        if (mInstance == null) {
            mInstance = new EleTimeChangeReceiver();
        }
        return mInstance;
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        try {
            // Defaults to 0 when nothing has been stored yet, which forces a refresh below.
            long lastRefreshTime = EleSharePreUtil.getInstatce(context).getLong(LAST_REFRESH_TIME, 0L);
            //同步实时时间,且本地时间使用超过一天，则刷新一次token
            if (lastRefreshTime == 0
                    || System.currentTimeMillis() <= lastRefreshTime
                    || System.currentTimeMillis() - lastRefreshTime >= 86400000L) {
                // 86400000 ms is 24 hours. For example, a stored time of 1,000,000 and a current
                // time of 87,400,000 differ by exactly 86,400,000, so a refresh runs. A current
                // time of 900,000 is at or before the stored time, so a refresh also runs. defer
                // keeps the token call from running until subscription, on the thread chosen by
                // subscribeOn.
                Observable.defer(new Func0<Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call() {
                        try {
                            // With no logged-in user, nothing is written and the result falls
                            // through to false.
                            if (UCManagerUtil.isUserLogin()) {
                                String refreshToken = UCManager.getInstance().getCurrentUser().getMacToken().getRefreshToken();
                                if (UCManager.getInstance().refreshToken(refreshToken)) {
                                    EleSharePreUtil.getInstatce(context).setValue(LAST_REFRESH_TIME, System.currentTimeMillis());
                                    return Observable.just(true);
                                } else {
                                    // Storing 0 makes the next broadcast retry at once.
                                    EleSharePreUtil.getInstatce(context).setValue(LAST_REFRESH_TIME, 0L);
                                    return Observable.just(false);
                                }
                            }
                        } catch (AccountException e) {
                            // An AccountException leaves the stored time unchanged and yields
                            // false.
                            e.printStackTrace();
                        }
                        return Observable.just(false);
                    }
                })
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Boolean>() {
                            // Both subscribers ignore their values, because the outcome only
                            // matters through the preference written above. Supplying the error
                            // handler keeps RxJava from rethrowing a failure from the chain.
                            @Override
                            public void call(Boolean aBoolean) {
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                            }
                        });
            }
        } catch (Exception e) {
            // Catches failures while reading preferences or building the chain; they are printed
            // and the broadcast is otherwise ignored.
            e.printStackTrace();
        }
    }

}
