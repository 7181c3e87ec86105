/*
 * Wraps an AlarmBean and serves its fields through IAlarm. Epoch-millisecond times become Date
 * objects, remind-type strings become RemindType values, and sender and receiver IDs are turned
 * into user-profile Observables. The field getters read mData directly, so it must be set, usually
 * through the bean constructor. isCyclic and isExpired derive state from the strategy list and the
 * remind time.
 */
package com.nd.android.im.remind.sdk.domainModel.alarm.impl;

import com.nd.android.im.remind.sdk.basicService.RemindServiceFactory;
import com.nd.android.im.remind.sdk.basicService.config.BusinessConfig;
import com.nd.android.im.remind.sdk.basicService.dao.http.IAlarmHttpService;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.AlarmBean;
import com.nd.android.im.remind.sdk.basicService.data.content.AlarmContentText;
import com.nd.android.im.remind.sdk.basicService.data.content.BaseAlarmContent;
import com.nd.android.im.remind.sdk.basicService.data.strategy.BaseRemindStrategy;
import com.nd.android.im.remind.sdk.basicService.data.strategy.RemindStrategyTime;
import com.nd.android.im.remind.sdk.domainModel.alarm.IAlarm;
import com.nd.android.im.remind.sdk.enumConst.RemindType;
import com.nd.android.im.remind.sdk.utils.UserCenterUtils;
import com.nd.smartcan.accountclient.core.User;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observable;

public class BaseAlarm implements IAlarm{

    /**
     * The no-arg constructor leaves this null, and the field getters dereference it, so calling
     * one before it is set throws NullPointerException.
     */
    protected AlarmBean mData=null;

    /**
     * Looked up from the factory on each call instead of cached, so subclasses always get the
     * service the factory currently holds.
     */
    protected IAlarmHttpService getHttpService() {
        return  RemindServiceFactory.getInstance().getAlarmHttpService();
    }

    public BaseAlarm(){}
    public AlarmBean getData(){
        return mData;
    }

    public BaseAlarm(AlarmBean pData)
    {
        mData=pData;
    }
    @Override
    public String getBizCode()
    {
        return mData.getBizCode();
    }

    @Override
    public String getAlarmID()
    {
        return mData.getAlarmID();
    }

    @Override
    public String getRemindID()
    {
        return mData.getRemindID();
    }

    @Override
    public String getTitle()
    {
        return mData.getTitle();
    }

    @Override
    public String getStatus()
    {
        return mData.getStatus();
    }

    @Override
    public long getSender()
    {
        return mData.getSender();
    }

    @Override
    public Observable<User> getSenderInfo()
    {
        // Returns an Observable from the user center, so the profile lookup happens through that
        // stream, not during this call.
        return UserCenterUtils.getUserInfo(getSender());
    }

    @Override
    public long getReceiver()
    {
        return mData.getReceiver();
    }

    @Override
    public Observable<User> getReceiverInfo()
    {
        return UserCenterUtils.getUserInfo(getReceiver());
    }

    @Override
    public Date getCreateTime()
    {
        // A fresh Date is built on every call, so changing the returned object does not affect the
        // bean.
        return new Date(mData.getCreateTime());
    }

    @Override
    public Date getRemindTime()
    {
        return new Date(mData.getRemindTime());
    }

    @Override
    public Date getUpdateTime()
    {
        return new Date(mData.getUpdateTime());
    }

    @Override
    public List<RemindType> getRemindType()
    {
        // Strings RemindType.getType does not recognise are dropped. A bean with no types gives an
        // empty list, never null.
        List<RemindType> remindTypeList = new ArrayList<>();
        if (mData.getRemindType() != null) {
            for (String pStr : mData.getRemindType()) {
                RemindType type = RemindType.getType(pStr);
                if (type != null)
                    remindTypeList.add(type);
            }
        }
        return remindTypeList;
    }

    @Override
    public List<AlarmContentText> getContentText()
    {
        return mData.getContentText();
    }

    @Override
    public List<BaseAlarmContent> getContentOthers()
    {
        return mData.getContentOthers();
    }

    @Override
    public List<BaseRemindStrategy> getStrategies()
    {
        return mData.getStrategies();
    }

    @Override
    public boolean isCyclic(){
        // A null or empty strategy list counts as not cyclic.
        if(getStrategies()==null||getStrategies().isEmpty())
            return false;
        // only the first time strategy decides
        for (BaseRemindStrategy item:getStrategies()
             ) {
            // Only a stored flag of exactly 1 means cyclic. Any other value of that first time
            // strategy gives false, and a list with no time strategy also gives false.
            if(item instanceof RemindStrategyTime)
                return ((RemindStrategyTime)item).getIsCyclic()==1;
        }
        return false;
    }

    @Override
    public boolean isExpired() {
        long now = System.currentTimeMillis();
        long remindTime = getRemindTime().getTime();
        // The test is strictly greater. With remind time T and delay D, the alarm is still not
        // expired at exactly T + D and becomes expired one millisecond later.
        return now > remindTime + BusinessConfig.Alarm_EXPIRE_DELAY;
    }
}
