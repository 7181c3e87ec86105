/*
 * Singleton that loads the received alarms from the server and keeps them in the storage service.
 * Once a sync has succeeded, syncData just returns what storage holds. While a fetch is running,
 * every caller gets the same ReplaySubject, and otherwise a new fetch starts on an io thread. The
 * fetch pages by update time, starting from the saved last update time, where 0 means a full load.
 * It converts the beans, fills storage, marks success and saves the newest update time. If it
 * fails, storage is set up with null and whatever it then holds is still emitted, so callers get a
 * list and not an error.
 */
package com.nd.android.im.remind.sdk.basicService;

import android.util.Log;

import com.nd.android.im.remind.sdk.basicService.config.BusinessConfig;
import com.nd.android.im.remind.sdk.basicService.dao.IAlarmStoreService;
import com.nd.android.im.remind.sdk.basicService.dao.http.IAlarmHttpService;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.AlarmBean;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.AlarmBeanList;
import com.nd.android.im.remind.sdk.basicService.utils.DataConverter;
import com.nd.android.im.remind.sdk.basicService.utils.TimeUtils;
import com.nd.android.im.remind.sdk.domainModel.alarm.IReceiveAlarm;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.ReplaySubject;

public class AlarmSynchronizer {

    /**
     * Created eagerly, but the constructor is public, so this is the shared instance rather than
     * the only possible one.
     */
    private static AlarmSynchronizer ourInstance = new AlarmSynchronizer();

    /**
     * Set to true only in the map step, after storage is filled, and reset by clear.
     */
    private boolean mSyncSuccess = false;
    /**
     * Not null only while a fetch is running; it is cleared on completion or error, so the next
     * syncData either reads storage or starts a fresh fetch.
     */
    private ReplaySubject<List<IReceiveAlarm>> mPublishSubject = null;

    /**
     * Beans collected over all pages, plus the highest update time seen among them.
     */
    private class SyncData{
        List<AlarmBean> mBeanList = new ArrayList<>();
        long mUpdateTime = 0;

        SyncData(){
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public static AlarmSynchronizer getInstance(){
        return ourInstance;
    }

    public AlarmSynchronizer(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private IAlarmStoreService getStorageService(){
        return RemindServiceFactory.getInstance().getAlarmStorageService();
    }

    private IAlarmHttpService getHttpService(){
        return RemindServiceFactory.getInstance().getAlarmHttpService();
    }

    public void clear(){
        // mPublishSubject is left alone, so a fetch already running still completes and can set
        // mSyncSuccess back to true after this clear.
        mSyncSuccess = false;
        getStorageService().clear();
    }

    public boolean isSyncSuccess(){
        return mSyncSuccess;
    }

    public Observable<List<IReceiveAlarm>> syncData(){
        Observable<List<IReceiveAlarm>> resultObservable;

        if (isSyncSuccess()){
            // After success, no request is made; the caller gets storage's current contents,
            // including changes made since the sync.
            resultObservable = Observable.just(getStorageService().getAll());
        }else {
            if (mPublishSubject != null){
                // Callers arriving mid-fetch share the one subject instead of sending another
                // server request.
                resultObservable = mPublishSubject;
            }else {
                // The subject is created before subscribing, so the fetch callbacks below always
                // have it to emit into.
                mPublishSubject = ReplaySubject.create();

                Log.e("remind", "getAllAlarmFromServer");
                getAllAlarmFromServer()
                        .map(new Func1<SyncData, List<IReceiveAlarm>>() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public List<IReceiveAlarm> call(SyncData pSyncData) {
                                List<AlarmBean> beanList = pSyncData.mBeanList;
                                List<IReceiveAlarm> recvAlarmList = DataConverter.genRecvAlarmListFromBean(beanList);
                                getStorageService().init(recvAlarmList);
                                mSyncSuccess = true;
                                // Saved after a successful fetch so that the next sync asks only
                                // for alarms updated after this time.
                                BusinessConfig.getInstance().setLastAlarmUpdateTime(pSyncData.mUpdateTime);
                                return recvAlarmList;
                            }
                        }).subscribeOn(Schedulers.io())
                        .subscribe(new Subscriber<List<IReceiveAlarm>>() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public void onCompleted() {
                                mPublishSubject.onCompleted();
                                // By now mSyncSuccess is true, so the next syncData takes the
                                // storage path rather than fetching again.
                                mPublishSubject = null;
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.e("remind", "getAllAlarmFromServer onError:" +  e.getMessage());
                                // mSyncSuccess stays false here, so a later syncData retries the
                                // server.
                                getStorageService().init(null);
                                mPublishSubject.onNext(getStorageService().getAll());
                                mPublishSubject.onCompleted();
                                mPublishSubject = null;
                            }

                            @Override
                            public void onNext(List<IReceiveAlarm> pEvents) {
                                Log.e("remind", "getAllAlarmFromServer onNext");
                                // Emits storage's full contents, not the converted list from the
                                // map step.
                                mPublishSubject.onNext(getStorageService().getAll());
                            }
                        });

                // The subject replays: a caller that subscribes after the fetch has emitted still
                // receives the value.
                resultObservable = mPublishSubject;
            }
        }
        return resultObservable;
    }

    private Observable<SyncData> getAllAlarmFromServer(){
        return Observable.create(new Observable.OnSubscribe<SyncData>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super SyncData> pSubscriber) {
                try {
                    long lastUpdatetime = BusinessConfig.getInstance().getLastAlarmUpdateTime();
                    Log.e("devlog", "getAllAlarmFromServer last updatetime:" + TimeUtils.getTimeString(lastUpdatetime));
                    // A saved time of 0 or below does a full load; otherwise only alarms newer
                    // than that time are asked for, through the same paging code.
                    if (lastUpdatetime <= 0) {
                        SyncData data = fullUpdateAlarm();
                        pSubscriber.onNext(data);
                        pSubscriber.onCompleted();
                    } else {
                        SyncData data = incrementUpdateAlarm(lastUpdatetime);
                        pSubscriber.onNext(data);
                        pSubscriber.onCompleted();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pSubscriber.onError(e);
                }
            }
        });
    }

    private SyncData incrementUpdateAlarm(long pLastUpdateTime) throws Exception {
        return getAllAlarmBeanFromServer(pLastUpdateTime);
    }

    private SyncData fullUpdateAlarm() throws Exception {
        return getAllAlarmBeanFromServer(0);
    }

    /**
     * Each request keeps offset at 0 and passes the largest update time seen so far. With a page
     * size of 20, pages of 20, 20 and 7 beans take three requests, and the 7 ends the loop; a last
     * page of exactly 20 costs one more request that comes back empty.
     */
    private SyncData getAllAlarmBeanFromServer(long pUpdateTime) throws Exception {
        int offset = 0;
        long lastUpdateTime = pUpdateTime;
        SyncData syncResult = new SyncData();
        AlarmBeanList eventList;
        // Pages by advancing the update time; the offset stays at 0
        while(true){
            eventList = this.getHttpService().getReceivedList(offset,  BusinessConfig.PageSize, lastUpdateTime);
            if (null != eventList.getAlarms() && eventList.getAlarms().size() > 0) {
                Log.e("BaseRemind", "size:" + eventList.getAlarms().size());
                for(AlarmBean bean: eventList.getAlarms()){
                    Log.e("BaseRemind", bean.getBizCode() + " " +bean.getAlarmID() + " " + bean.getStatus() + " " +  bean.getUpdateTime());
                    // Keeps a running maximum, so the returned time is never below pUpdateTime,
                    // even when no beans arrive.
                    if (bean.getUpdateTime() > lastUpdateTime){
                        lastUpdateTime = bean.getUpdateTime();
                    }
                    syncResult.mBeanList.add(bean);
                }

                if(eventList.getAlarms().size() < BusinessConfig.PageSize)
                    break;

            }else{
                break;
            }
        }
        syncResult.mUpdateTime = lastUpdateTime;
        return syncResult;
    }
}
