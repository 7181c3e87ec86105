/*
 * Keeps received alarms in one in-memory list behind a single static instance, matching alarm IDs
 * and business codes without regard to case. add replaces any entry with the same ID by removing
 * it and appending the new alarm, so a replaced alarm moves to the end of the list. initCache
 * swaps in a whole new set of alarms. The two get overloads copy the matches for a business code,
 * optionally also filtered by status, into a fresh list. getAll returns the backing list itself,
 * so changes a caller makes to it change the cache.
 */
package com.nd.android.im.remind.sdk.basicService.dao.cache;

import android.text.TextUtils;

import com.nd.android.im.remind.sdk.domainModel.alarm.IReceiveAlarm;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AlarmCacheServiceImpl implements IAlarmCacheService {
    private static AlarmCacheServiceImpl ourInstance = new AlarmCacheServiceImpl();

    public static AlarmCacheServiceImpl getInstance() {
        return ourInstance;
    }

    private List<IReceiveAlarm> mAllAlarms=new ArrayList<>();

    public AlarmCacheServiceImpl() {
    }
    @Override
    public List<IReceiveAlarm> getAll() {
        return mAllAlarms;
    }
    @Override
    public void add(IReceiveAlarm pAlarm){
        if(pAlarm==null)
            return;
        // getByID returns null for an empty ID, so an alarm with an empty ID is simply appended
        // and can sit beside other entries with the same empty ID.
        IReceiveAlarm exist=getByID(pAlarm.getAlarmID());
        if(exist==null)
        mAllAlarms.add(pAlarm);
        else
        {
            // delete removes every entry whose ID matches ignoring case, not only the one found,
            // so duplicates of the ID are also cleared before the append.
            delete(exist);
            mAllAlarms.add(pAlarm);
        }
    }

    private IReceiveAlarm getByID(String pAlarmID)
    {
        // Returns null both when the cache is empty and when the ID is empty.
        if(mAllAlarms.isEmpty()||TextUtils.isEmpty(pAlarmID))
            return null;
        for (IReceiveAlarm item:mAllAlarms
             ) {
            if(item.getAlarmID().equalsIgnoreCase(pAlarmID))
            return item;
        }
        return null;
    }

    @Override
    public void delete(IReceiveAlarm pAlarm){
        if(pAlarm==null || TextUtils.isEmpty(pAlarm.getAlarmID())||mAllAlarms==null)
            return;
        // Removing through the iterator keeps the loop valid while the list shrinks, and the loop
        // does not stop at the first hit, so all entries with that ID go.
        Iterator<IReceiveAlarm> it=mAllAlarms.iterator();
        while (it.hasNext())
        {
            IReceiveAlarm x=it.next();
            if(x.getAlarmID().equalsIgnoreCase(pAlarm.getAlarmID()))
            {
                it.remove();
            }
        }
    }

    @Override
    public void clear(){
        if(mAllAlarms!=null)
            mAllAlarms.clear();
    }

    @Override
    public void initCache(List<IReceiveAlarm> pAlarms) {
        // A null or empty input leaves the current cache as it is instead of emptying it.
        if(pAlarms==null||pAlarms.isEmpty())
            return;
        mAllAlarms.clear();
        mAllAlarms.addAll(pAlarms);
    }

    @Override
    public List<IReceiveAlarm> get(String pBizCode,String pStatus){
        // An empty cache gives null, not an empty list, while a non-empty cache with no matches
        // gives an empty list; callers must handle both.
        List<IReceiveAlarm> result=null;
        if(mAllAlarms!=null&&!mAllAlarms.isEmpty())
        {
            result= new ArrayList<>();
            for (IReceiveAlarm item:mAllAlarms
                 ) {
                if (item.getBizCode().equalsIgnoreCase(pBizCode) &&
                        item.getStatus().equalsIgnoreCase(pStatus))
                    result.add(item);
            }
        }
        return result;
    }

    @Override
    public List<IReceiveAlarm> get(String pBizCode){
        List<IReceiveAlarm> result=null;
        if(mAllAlarms!=null&&!mAllAlarms.isEmpty())
        {
            result= new ArrayList<>();
            for (IReceiveAlarm item:mAllAlarms
                 ) {
                if (item.getBizCode().equalsIgnoreCase(pBizCode))
                    result.add(item);
            }
        }
        return result;
    }
    @Override
    public IReceiveAlarm getByAlarmID(String pAlarmID){
        // Same lookup as getByID, exposed through the interface: the first case-insensitive ID
        // match, or null.
        if(mAllAlarms==null||mAllAlarms.isEmpty()||TextUtils.isEmpty(pAlarmID))
            return null;
        for (IReceiveAlarm item:mAllAlarms
             ) {
            if(item.getAlarmID().equalsIgnoreCase(pAlarmID))
                return item;
        }
        return null;
    }
}
