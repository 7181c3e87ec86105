/*
 * Keeps one shared registry of alarm businesses, keyed by the hash of each business code, and
 * drives alarm setup and teardown across all of them. init starts a server sync once. When the
 * sync emits a result or fails, every registered business is walked. Local businesses get their
 * running reminders registered. Enabled remind businesses get each running received alarm either
 * shown as a dialog, if it is already due, or registered as a system alarm. logout reverses this,
 * then clears the shared services and caches and resets the init flag, so a later init syncs
 * again.
 */
package com.nd.android.im.remind;

import android.text.TextUtils;
import android.util.Log;

import com.nd.android.im.remind.appFactory.event.AlarmDispatchFactory;
import com.nd.android.im.remind.sdk.basicService.AlarmSynchronizer;
import com.nd.android.im.remind.sdk.basicService.RemindServiceFactory;
import com.nd.android.im.remind.sdk.basicService.config.BusinessConfig;
import com.nd.android.im.remind.sdk.basicService.dao.IAlarmStoreService;
import com.nd.android.im.remind.sdk.basicService.dao.db.IRemindDbService;
import com.nd.android.im.remind.sdk.basicService.dao.http.IAlarmHttpService;
import com.nd.android.im.remind.sdk.domainModel.IAlarmBusiness;
import com.nd.android.im.remind.sdk.domainModel.ICheckShowViewProvider;
import com.nd.android.im.remind.sdk.domainModel.alarm.IReceiveAlarm;
import com.nd.android.im.remind.sdk.domainModel.alarm.IRecvRunningAlarm;
import com.nd.android.im.remind.sdk.domainModel.alarm.impl.BaseReceiveAlarm;
import com.nd.android.im.remind.sdk.domainModel.alarmList.CreateAlarmCacheManager;
import com.nd.android.im.remind.sdk.domainModel.local.ILocalBusiness;
import com.nd.android.im.remind.sdk.domainModel.local.ILocalRemind;
import com.nd.android.im.remind.sdk.domainModel.user.IRemindBussiness;
import com.nd.android.im.remind.sdk.domainModel.user.UserCache;
import com.nd.android.im.remind.ui.factory.AlarmEventFactory;
import com.nd.android.im.remind.ui.view.dialog.AlarmDialogManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RemindManager
{
    /**
     * Created when the class loads; getInstance always returns this object.
     */
    private static RemindManager ourInstance = new RemindManager();

    /**
     * The key is bizCode.hashCode(), so a business whose code has the same hash as an earlier one
     * replaces it in the map.
     */
    private Map<Integer, IAlarmBusiness> mBusinessMap = new HashMap<>();

    /**
     * A snapshot of the map values that getAllBusiness builds lazily. null means it must be
     * rebuilt.
     */
    private List<IAlarmBusiness> mBusinessList = null;

    /**
     * Set by init right after the sync is subscribed and cleared by clearData, so only the first
     * init after startup or after a clear starts a sync.
     */
    private boolean mIsInited = false;

    /**
     * Counts running-alarm streams of non-local businesses that have ended during logout.
     * clearBusinessData resets it to zero once it reaches their number.
     */
    private int unRegisterCount = 0;

    public RemindManager() {
    }

    static public RemindManager getInstance(){
        return ourInstance;
    }

    /**
     * Because the method is synchronized and the flag is set before the async sync finishes, a
     * second call made while the sync is still running does nothing.
     */
    public synchronized void init() {

        if (!mIsInited) {

            syncData();
            mIsInited = true;
        }
    }

    public long getCurrentUid() {

        return BusinessConfig.getInstance().getUserID();
    }

    /**
     * Starts an asynchronous teardown and returns at once; clearData runs later on the main
     * thread.
     */
    public void logout() {

        unRegisterAlarm();
    }

    public void registerBussiness(IAlarmBusiness pBusiness) {

        // A null business or an empty code is ignored without any error.
        if (pBusiness != null && !TextUtils.isEmpty(pBusiness.getBizCode())) {

            mBusinessMap.put(pBusiness.getBizCode().hashCode(), pBusiness);
            // Drops the cached list so the next getAllBusiness includes this business.
            mBusinessList = null;
        }
    }

    public IAlarmBusiness getAlarmBusiness(String bizCode) {

        // A null or empty code returns null without a map lookup.
        return TextUtils.isEmpty(bizCode) ? null : getAlarmBusiness(bizCode.hashCode());
    }

    public IAlarmBusiness getAlarmBusiness(int bizCodeHashCode) {

        // A hash of 0 is never looked up, so a business whose code hashes to 0 cannot be found
        // here even though registerBussiness stored it.
        return (bizCodeHashCode == 0) ? null : mBusinessMap.get(bizCodeHashCode);
    }

    /**
     * Returns null when nothing is registered, otherwise the cached list itself. Its order follows
     * HashMap iteration, not registration order.
     */
    private List<IAlarmBusiness> getAllBusiness() {

        List<IAlarmBusiness> result = null;
        if (mBusinessMap.size() > 0) {

            if (mBusinessList == null) {

                mBusinessList = new ArrayList<>(mBusinessMap.values());
            }

            // Registering a business drops the cached list. The list is also rebuilt when the
            // sizes differ.
            if (mBusinessList.size() != mBusinessMap.size()) {

                mBusinessList = new ArrayList<>(mBusinessMap.values());
            }

            result = mBusinessList;
        }

        return result;
    }

    @SuppressWarnings("unused")
    public Observable<List<IAlarmBusiness>> getAllBusinessObservable() {

        // Emits a single null item, not an empty list, when no business is registered.
        return mBusinessMap.size() > 0 ? Observable.just(getAllBusiness()) : Observable.just(null);
    }

    @SuppressWarnings("unused")
    public IReceiveAlarm getReceiveAlarm(String pAlarmID) {

        return this.getStorageService().getByAlarmID(pAlarmID);
    }

    public IAlarmHttpService getHttpService() {

        return RemindServiceFactory.getInstance().getAlarmHttpService();
    }

    public IAlarmStoreService getStorageService() {

        return RemindServiceFactory.getInstance().getAlarmStorageService();
    }

    public IRemindDbService getRemindDbService() {

        return RemindServiceFactory.getInstance().getRemindDbService();
    }

    /**
     * The sync runs on the io scheduler and its result is handled on the main thread. onNext
     * ignores the synced list and re-reads running alarms from each business. Because onCompleted
     * does nothing, a sync that completes without emitting registers nothing.
     */
    public void syncData() {

        Log.e("remind", "syncData");

        AlarmSynchronizer.getInstance().syncData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<IReceiveAlarm>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        //如果同步服务器数据出现异常还是注册本地数据
                        registerAndPopUpAlarm();
                    }

                    @Override
                    public void onNext(List<IReceiveAlarm> pEvents) {

                        registerAndPopUpAlarm();
                    }
                });

    }

    /**
     * Reads all reminders on the io scheduler and registers only those whose isRunning is true.
     * Errors are only printed.
     */
    private void registerAndPopUpRemind(ILocalBusiness pBusiness) {

        pBusiness.getRemindList().getAllRemindsAsync()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<ILocalRemind>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(List<ILocalRemind> pReminds) {

                        if (pReminds != null && !pReminds.isEmpty()) {

                            for (ILocalRemind remind : pReminds) {

                                if (remind.isRunning()) {

                                    //注册本地提醒
                                    AlarmEventFactory.INSTANCE.registerLocalRemind(BusinessConfig.getInstance().getContext(), remind);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * map sits above subscribeOn and observeOn, so checkNeedShowFunc, including any blocking
     * isNeedShowSync calls, runs on the io thread. Only the dialog or registration step runs on
     * the main thread. Errors are swallowed silently.
     */
    private void registerAndPopUpAlarm(IAlarmBusiness pBusiness) {

        pBusiness.getReceivedAlarmList().getRunning()
                .map(checkNeedShowFunc(pBusiness))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<IRecvRunningAlarm>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<IRecvRunningAlarm> pIRecvRunningAlarms) {

                        if (pIRecvRunningAlarms != null && pIRecvRunningAlarms.size() > 0) {

                            for (IRecvRunningAlarm alarm : pIRecvRunningAlarms) {

                                if (alarm != null) {

                                    // An alarm whose remind time is now or in the past is shown at
                                    // once. For example, remind time 1000 ms and current time 1500
                                    // ms gives a dialog, while remind time 2000 ms gives a system
                                    // alarm. The cast assumes every running alarm is a
                                    // BaseReceiveAlarm.
                                    if (System.currentTimeMillis() >= alarm.getRemindTime().getTime()) {

                                        Log.e("remind", "show alarm:"+alarm.getStatus());
                                        //显示弹窗
                                        AlarmDialogManager.INSTANCE.show(BusinessConfig.getInstance().getContext(), (BaseReceiveAlarm) alarm);
                                    } else {

                                        Log.e("remind", "register system alarm:"+alarm.getStatus());
                                        //注册系统提醒
                                        AlarmEventFactory.INSTANCE.registerAlarm(BusinessConfig.getInstance().getContext(), (BaseReceiveAlarm) alarm);
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Runs after each sync, including a failed one. Businesses that are neither ILocalBusiness nor
     * IRemindBussiness are skipped without a log, and disabled remind businesses are only logged.
     */
    private void registerAndPopUpAlarm() {

        List<IAlarmBusiness> businesses = getAllBusiness();

        if (businesses != null && businesses.size() > 0) {

            for (IAlarmBusiness business : businesses) {

                if (business instanceof ILocalBusiness) {

                    registerAndPopUpRemind((ILocalBusiness) business);
                } else if (business instanceof IRemindBussiness) {

                    IRemindBussiness remindBussiness = (IRemindBussiness) business;
                    if (remindBussiness.isEnable()) {

                        registerAndPopUpAlarm(business);
                    } else {

                        Log.e("remind", "Business Name:"+business.getBizName()+" disabled");
                    }
                }
            }
        }
    }

    /**
     * A null or empty list maps to null, which onNext then skips. If the business's view provider
     * implements ICheckShowViewProvider, the list is filtered. Otherwise every alarm passes
     * through unchanged.
     */
    private Func1<List<IRecvRunningAlarm>, List<IRecvRunningAlarm>> checkNeedShowFunc(final IAlarmBusiness pBussiness) {

        return new Func1<List<IRecvRunningAlarm>, List<IRecvRunningAlarm>>() {
            @Override
            public List<IRecvRunningAlarm> call(List<IRecvRunningAlarm> pAlarms) {

                List<IRecvRunningAlarm> result;
                if (pAlarms == null || pAlarms.isEmpty()) {

                    result = null;
                } else {

                    if (pBussiness.getViewProvider() instanceof ICheckShowViewProvider) {

                        ICheckShowViewProvider checkShowViewProvider = (ICheckShowViewProvider) pBussiness.getViewProvider();

                        result = collectNeedShow(checkShowViewProvider, pAlarms);
                    } else {

                        result = pAlarms;
                    }
                }

                return result;
            }
        };
    }

    /**
     * An alarm is kept only when isNeedShowSync returns true. If the check throws, that one alarm
     * is dropped and the rest are still checked.
     */
    private List<IRecvRunningAlarm> collectNeedShow(ICheckShowViewProvider pProvider, List<IRecvRunningAlarm> pAlarms) {

        List<IRecvRunningAlarm> needShows = new ArrayList<>();
        for (IRecvRunningAlarm obj : pAlarms) {

            try {
                boolean bNeed = pProvider.isNeedShowSync(obj);
                if (bNeed) {

                    needShows.add(obj);
                }
            } catch (Exception e) {

                e.printStackTrace();
            }

        }
        return needShows;
    }

    private void clearBusinessData(int pSize) {

        unRegisterCount++;

        // clearData runs when the number of finished callbacks reaches pSize, then the counter
        // restarts at zero. Only non-local businesses call this method, so pSize is the number
        // of non-local businesses.
        if (unRegisterCount == pSize) {

            clearData();
            unRegisterCount = 0;
        }
    }

    /**
     * Non-local businesses are counted first because each asynchronous callback needs the final
     * total before any stream ends. Local reminders are not counted, so clearing does not wait for
     * them. With only local businesses, nonLocalCount is 0 and no callback calls
     * clearBusinessData, so clearData does not run.
     */
    private void unRegisterAlarm() {

        List<IAlarmBusiness> businesses = getAllBusiness();
        if (businesses != null && businesses.size() > 0) {

            int remoteCount = 0;
            for (IAlarmBusiness business : businesses) {
                if (!(business instanceof ILocalBusiness)) {
                    remoteCount++;
                }
            }
            final int nonLocalCount = remoteCount;

            for (IAlarmBusiness business : businesses) {

                if (business instanceof ILocalBusiness) {

                    unregisterLocalRemind((ILocalBusiness)business);
                } else {

                    // Each running alarm is unregistered in onNext. An Rx stream ends with either
                    // onCompleted or onError, not both, so each business adds one to the count.
                    // For example, with 3 non-local businesses, the third ending stream triggers
                    // clearData.
                    business.getReceivedAlarmList().getRunning()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<List<IRecvRunningAlarm>>() {

                                @Override
                                public void onCompleted() {

                                    clearBusinessData(nonLocalCount);
                                }

                                @Override
                                public void onError(Throwable e) {

                                    clearBusinessData(nonLocalCount);
                                }

                                @Override
                                public void onNext(List<IRecvRunningAlarm> pIRecvRunningAlarms) {

                                    if (pIRecvRunningAlarms != null && pIRecvRunningAlarms.size() > 0) {

                                        for (IRecvRunningAlarm alarm : pIRecvRunningAlarms) {

                                            if (alarm != null) {

                                                AlarmEventFactory.INSTANCE.unregisterAlarm(BusinessConfig.getInstance().getContext(), (BaseReceiveAlarm)alarm);
                                            }
                                        }
                                    }
                                }
                            });
                }
            }
        }
    }

    /**
     * Unregisters every reminder the business returns, running or not, whereas registration only
     * handled running ones. Errors are ignored.
     */
    private void unregisterLocalRemind(ILocalBusiness pBusiness) {

        pBusiness.getRemindList().getAllRemindsAsync()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<ILocalRemind>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<ILocalRemind> pReminds) {

                        if (pReminds != null) {

                            for (ILocalRemind remind : pReminds) {

                                AlarmEventFactory.INSTANCE.unRegisterLocalRemind(BusinessConfig.getInstance().getContext(), remind);
                            }
                        }
                    }
                });
    }

    /**
     * The flag is reset first so the next init starts a fresh sync. The service factory,
     * synchronizer, dispatch factory, user cache and create-alarm cache are then cleared in turn.
     */
    private void clearData() {

        //清空服务
        mIsInited = false;

        RemindServiceFactory.getInstance().clear();

        AlarmSynchronizer.getInstance().clear();

        AlarmDispatchFactory.getInstance().clear();

        UserCache.getInstance().clear();

        CreateAlarmCacheManager.getInstance().clear();
    }
}
