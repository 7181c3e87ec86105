/*
 * Handles the update-alarm event. It reads a JSON string under "content", parses it into a
 * DispatchAlarmChanged and finds the alarm business for its biz code. It then pushes the change
 * into both the received and the created alarm lists. Each list update runs on an io thread and is
 * observed on the main thread. Alarms coming back from the received list are passed on to
 * AlarmDispatchFactory, while results from the created list are not used. The handler returns null
 * in every case.
 */
package com.nd.android.im.remind.appFactory.event.impl;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.im.remind.RemindManager;
import com.nd.android.im.remind.appFactory.event.AlarmDispatchFactory;
import com.nd.android.im.remind.appFactory.event.DispatchAlarmChanged;
import com.nd.android.im.remind.sdk.domainModel.IAlarmBusiness;
import com.nd.android.im.remind.sdk.domainModel.alarm.ICreateAlarm;
import com.nd.android.im.remind.sdk.domainModel.alarm.IReceiveAlarm;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.ResourceException;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReceiveEvent_UpdateAlarm extends ReceiveEvent_Base {
    /**
     * Event name registered with AppFactory; Function_Name is the method name that
     * ReceiveEventFactory keys this handler by and that incoming calls use.
     */
    private static final String Event_Update_Alarm = "com.nd.social.remindcomponent/update_alarm";
    private static final String Function_Name = "update_alarm";

    public ReceiveEvent_UpdateAlarm() {
        super(Event_Update_Alarm, Function_Name, true);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable parameter) {
        return onReceiveAlarmChanged(context, parameter);
    }

    private MapScriptable onReceiveAlarmChanged(Context context, MapScriptable par) {
        // The value is cast to String, so content of another type throws ClassCastException; null
        // or empty content makes the handler do nothing.
        String alarmContent = (String) par.get("content");
        if (!TextUtils.isEmpty(alarmContent)) {
            DispatchAlarmChanged alarmChanged = null;
            try {
                // On a parse failure the stack trace is printed and alarmChanged stays null, so
                // neither list is touched.
                alarmChanged = ClientResourceUtils.stringToObj(alarmContent, DispatchAlarmChanged.class);
            } catch (ResourceException pE) {
                pE.printStackTrace();
            }
            if (alarmChanged != null) {
                IAlarmBusiness business = RemindManager.getInstance().getAlarmBusiness(alarmChanged.getBizCode());
                // A biz code with no registered business is ignored.
                if (business != null) {
                    // Both lists get the same alarm id and change object, and the two updates run
                    // on their own, with no ordering between them.
                    updateReceivedList(business, alarmChanged);
                    updateCreatedList(business, alarmChanged);
                }
            }
        }

        return null;
    }

    private void updateReceivedList(IAlarmBusiness pBusiness, final DispatchAlarmChanged pAlarmChanged) {
        // onCompleted and onError are empty, so a failed update ends its stream with nothing else
        // done.
        pBusiness.getReceivedAlarmList().onAlarmChanged(pAlarmChanged.getAlarmID(), pAlarmChanged).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<IReceiveAlarm>() {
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
            }

            @Override
            public void onNext(IReceiveAlarm pAlarm) {
                // The alarm id is taken from the alarm the list returns, not from the incoming
                // change.
                AlarmDispatchFactory.getInstance().onAlarmChanged(pAlarm.getAlarmID(), pAlarmChanged);
            }
        });
    }

    private void updateCreatedList(IAlarmBusiness pBusiness, final DispatchAlarmChanged pAlarmChanged) {
        // Alarms and errors from the created list are not used; only the update made through
        // onAlarmChanged counts here.
        pBusiness.getCreatedAlarmList().onAlarmChanged(pAlarmChanged.getAlarmID(), pAlarmChanged).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ICreateAlarm>() {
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

            }

            @Override
            public void onNext(ICreateAlarm pAlarm) {

            }
        });
    }
}
