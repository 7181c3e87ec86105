/*
 * Serves the current user's received alarms for one business code. Each list query first runs
 * AlarmSynchronizer's sync, then reads from the store service and sorts: running alarms by remind
 * time, finished ones by update time. The by-ID lookups reuse those lists or the store.
 * onAlarmChanged applies one change notice. A deleted status only touches local storage and
 * scheduling. Any other status fetches the alarm's detail over HTTP, then stores it and schedules,
 * unschedules or dismisses it depending on its new status. delete goes to the server before local
 * storage, while add writes only to local storage.
 */
package com.nd.android.im.remind.sdk.domainModel.alarmList;

import android.text.TextUtils;
import android.util.Log;

import com.nd.android.im.remind.appFactory.event.DispatchAlarmChanged;
import com.nd.android.im.remind.sdk.basicService.AlarmSynchronizer;
import com.nd.android.im.remind.sdk.basicService.RemindServiceFactory;
import com.nd.android.im.remind.sdk.basicService.config.BusinessConfig;
import com.nd.android.im.remind.sdk.basicService.dao.IAlarmStoreService;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.AlarmBean;
import com.nd.android.im.remind.sdk.domainModel.alarm.IReceiveAlarm;
import com.nd.android.im.remind.sdk.domainModel.alarm.IRecvFinishedAlarm;
import com.nd.android.im.remind.sdk.domainModel.alarm.IRecvRunningAlarm;
import com.nd.android.im.remind.sdk.domainModel.alarm.impl.BaseReceiveAlarm;
import com.nd.android.im.remind.sdk.domainModel.alarm.impl.ReceiveFinishedAlarm;
import com.nd.android.im.remind.sdk.domainModel.alarm.impl.ReceiveRunningAlarm;
import com.nd.android.im.remind.sdk.enumConst.AlarmStatus;
import com.nd.android.im.remind.sdk.utils.AlarmSorterRemindTime;
import com.nd.android.im.remind.sdk.utils.AlarmSorterUpdateTime;
import com.nd.android.im.remind.ui.factory.AlarmEventFactory;
import com.nd.android.im.remind.ui.view.dialog.AlarmDialogManager;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class MyReceivedAlarmList extends BaseAlarmList implements IReceivedAlarmList {


	public MyReceivedAlarmList() {
	}

	/**
	 * Sorter instances are shared by every query on this list.
	 */
	private AlarmSorterRemindTime mSortRemindTime=new AlarmSorterRemindTime();
	private AlarmSorterUpdateTime mSortUpdateTime=new AlarmSorterUpdateTime();
	public MyReceivedAlarmList(String pBizCode)
	{
		super(pBizCode);
	}
	private IAlarmStoreService getStoreService(){
		return  RemindServiceFactory.getInstance().getAlarmStorageService();
	}
	@Override
	public Observable<List<IRecvRunningAlarm>> getRunning() {
		// The synced list passed in is ignored. The sync only has to finish before the store is
		// read for this business code.
		Observable<List<IRecvRunningAlarm>>ob=AlarmSynchronizer.getInstance().syncData().flatMap(new Func1<List<IReceiveAlarm>, Observable<List<IRecvRunningAlarm>>>() {
			@Override
			public Observable<List<IRecvRunningAlarm>> call(List<IReceiveAlarm> pAlarms) {

				List<IRecvRunningAlarm>result=getStoreService().getRunnings(mBizCode);
				// A null from the store is passed on as a null item, not an empty list, so
				// subscribers must check for it.
				if (result == null)
					return Observable.just(null);
				// Sorts in place whatever list the store returned, earliest remind time first as
				// AlarmSorterRemindTime defines it.
				Collections.sort(result,mSortRemindTime);
				return Observable.just(result);
			}
		});
		return ob;
	}

	@Override
	public Observable<List<IRecvFinishedAlarm>> getFinished() {
		return AlarmSynchronizer.getInstance().syncData().flatMap(new Func1<List<IReceiveAlarm>, Observable<List<IRecvFinishedAlarm>>>() {
			@Override
			public Observable<List<IRecvFinishedAlarm>> call(List<IReceiveAlarm> pAlarms) {
				List<IRecvFinishedAlarm> result=getStoreService().getFinished(mBizCode);
				if (result == null)
					return Observable.just(null);
				// Finished alarms are ordered by update time instead of remind time.
				Collections.sort(result,mSortUpdateTime);
				return Observable.just(result);
			}
		});
	}

	@Override
	public Observable<IRecvRunningAlarm> getRunningByID(final String pAlarmID) {
		return getRunning().flatMap(new Func1<List<IRecvRunningAlarm>, Observable<IRecvRunningAlarm>>() {
			@Override
			public Observable<IRecvRunningAlarm> call(List<IRecvRunningAlarm> pRunnings) {
				// Emits null both when nothing is running and when no ID matches. Otherwise it
				// emits the first case-insensitive match in remind-time order.
				if (pRunnings == null || pRunnings.size() <= 0)
					return Observable.just(null);
				for (IRecvRunningAlarm item : pRunnings) {
					if(item.getAlarmID().equalsIgnoreCase(pAlarmID))
						return Observable.just(item);
				}
				return Observable.just(null);
			}
		});

	}

	@Override
	public Observable<IRecvFinishedAlarm> getFinishByID(final String pAlarmID) {
		return getFinished().flatMap(new Func1<List<IRecvFinishedAlarm>, Observable<IRecvFinishedAlarm>>() {
			@Override
			public Observable<IRecvFinishedAlarm> call(List<IRecvFinishedAlarm> pFinishes) {
				// Same null rules as getRunningByID, applied to the finished list.
				if (pFinishes == null || pFinishes.size() <= 0)
					return Observable.just(null);
				for (IRecvFinishedAlarm item : pFinishes) {
					if(item.getAlarmID().equalsIgnoreCase(pAlarmID))
						return Observable.just(item);
				}
				return Observable.just(null);
			}
		});
	}

	@Override
	public Observable<IReceiveAlarm> get(final String pAlarmID) {
		return AlarmSynchronizer.getInstance().syncData().flatMap(new Func1<List<IReceiveAlarm>, Observable<IReceiveAlarm>>() {
			@Override
			public Observable<IReceiveAlarm> call(List<IReceiveAlarm> pIReceiveAlarms) {
				// Reads from storage after the sync and emits null when the ID is not stored.
				IReceiveAlarm result = getStoreService().getByAlarmID(pAlarmID);
				return Observable.just(result);
			}
		});

	}

	@Override
	public Observable<IReceiveAlarm> onAlarmChanged(final String pAlarmID, final DispatchAlarmChanged pChanged) {
		// Nothing runs until the Observable is subscribed, and all the storage, network and
		// scheduling work happens on the subscribing thread.
		return Observable.create(new Observable.OnSubscribe<IReceiveAlarm>() {
			@Override
			public void call(Subscriber<? super IReceiveAlarm> pSubscriber) {
				// A deleted status is handled locally, without a server call, because the detail
				// is no longer fetched.
				if (pChanged.getStatus().equalsIgnoreCase(AlarmStatus.Deleted.getValue())) {
					IReceiveAlarm alarm = getStoreService().getByAlarmID(pAlarmID);
					if (alarm == null) {
						pSubscriber.onNext(null);
						pSubscriber.onCompleted();
					} else {
						getStoreService().delete(alarm);
						Log.e("remind", "delete:"+alarm.getRemindID());
						// The stored alarm is cast to BaseReceiveAlarm, so every alarm in storage
						// must be of that type or a subclass.
						AlarmEventFactory.INSTANCE.unregisterAlarm(BusinessConfig.getInstance().getContext(), (BaseReceiveAlarm) alarm);
						pSubscriber.onNext(alarm);
						pSubscriber.onCompleted();
					}
				}
				else {
					try {
						// This blocking detail call is made for every status except deleted.
						AlarmBean bean = getHttpService().getDetail(pAlarmID);
						// only alarms received by the current user are handled
						if (bean.getReceiver() == BusinessConfig.getInstance().getUserID()) {
							// For a status other than created, finished or rollback, alarm stays
							// null and null is emitted.
							BaseReceiveAlarm alarm = null;
							if (bean.getStatus().equalsIgnoreCase(AlarmStatus.Created.getValue())) {
								Log.e("remind", "Created:"+bean.getRemindID());
								alarm = new ReceiveRunningAlarm(bean);
								getStoreService().add(alarm);
								// Any earlier registration is cleared before the updated alarm is
								// registered, so an alarm changed after creation ends up
								// registered once with its new data.
								AlarmEventFactory.INSTANCE.unregisterAlarm(BusinessConfig.getInstance().getContext(), alarm);
								AlarmEventFactory.INSTANCE.registerAlarm(BusinessConfig.getInstance().getContext(), alarm);
							} else if (bean.getStatus().equalsIgnoreCase(AlarmStatus.Finished.getValue())) {
								alarm = new ReceiveFinishedAlarm(bean);
								getStoreService().add(alarm);
								// A finished alarm stays stored, for the finished list, but is no
								// longer scheduled.
								AlarmEventFactory.INSTANCE.unregisterAlarm(BusinessConfig.getInstance().getContext(), alarm);
							} else if (bean.getStatus().equalsIgnoreCase(AlarmStatus.Rollback.getValue())) {
								alarm = new BaseReceiveAlarm(bean);
								getStoreService().add(alarm);
								AlarmEventFactory.INSTANCE.unregisterAlarm(BusinessConfig.getInstance().getContext(), alarm);
								// A rollback also removes any dialog showing this alarm.
								AlarmDialogManager.INSTANCE.removeAlarm(alarm);
							}
							pSubscriber.onNext(alarm);
						}
						// When the receiver is another user, the stream completes with no item at
						// all.
						pSubscriber.onCompleted();
					} catch (DaoException pE) {
						// On a DaoException the error goes to the subscriber.
						pE.printStackTrace();
						// Only DaoException from the detail fetch is routed to onError.
						pSubscriber.onError(pE);
					}

				}
			}
		});
	}

	@Override
	public Observable<Boolean> delete(final IReceiveAlarm pAlarm) {
		// A null alarm yields false at once, without any server call.
		if(pAlarm==null)
			return Observable.just(false);
		return Observable.create(new Observable.OnSubscribe<Boolean>() {
			@Override
			public void call(Subscriber<? super Boolean> pSubscriber) {
				try {
					// The server delete comes first. If it throws, the local store is left
					// unchanged and the subscriber gets the error instead of true.
					getHttpService().delete(pAlarm.getAlarmID());
					getStoreService().delete(pAlarm);
					pSubscriber.onNext(true);
					pSubscriber.onCompleted();
				} catch (Exception pE) {
					pE.printStackTrace();
					pSubscriber.onError(pE);
				}
			}
		});
	}

	@Override
	public Observable<Boolean> add(final IReceiveAlarm pAlarm) {
		// An alarm without an ID is rejected with false. Otherwise the alarm is only written to
		// local storage and nothing is sent to the server.
		if(pAlarm==null||TextUtils.isEmpty(pAlarm.getAlarmID()))
			return Observable.just(false);
		return Observable.create(new Observable.OnSubscribe<Boolean>() {
			@Override
			public void call(Subscriber<? super Boolean> pSubscriber) {
				try {
					getStoreService().add(pAlarm);
					pSubscriber.onNext(true);
					pSubscriber.onCompleted();
				} catch (Exception pE) {
					pE.printStackTrace();
					pSubscriber.onError(pE);
				}
			}
		});
	}
}
