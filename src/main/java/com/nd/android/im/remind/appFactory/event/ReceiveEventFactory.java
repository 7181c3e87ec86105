/*
 * Holds one IReceiveEvent handler per method name, in a lazily created singleton. The update-alarm
 * and language-changed handlers are put in when it is built. registerEvent(context, componentId)
 * stores the component id and registers with AppFactory each handler whose event name is not
 * empty. The single-handler overload reuses that stored id, so it belongs after that first call.
 * onReceiveEvent finds the handler by method name and returns what it produces.
 */
package com.nd.android.im.remind.appFactory.event;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.im.remind.appFactory.event.impl.ReceiveEvent_AppLanguageChanged;
import com.nd.android.im.remind.appFactory.event.impl.ReceiveEvent_UpdateAlarm;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.HashMap;
import java.util.Map;

public final class ReceiveEventFactory {
    private static ReceiveEventFactory sInstance = null;

    private String mComponentId;
    /**
     * The key is the handler's method name, not its event name, because incoming calls arrive by
     * method name.
     */
    private Map<String, IReceiveEvent> mReceiveEvents = new HashMap<String, IReceiveEvent>();

    public static ReceiveEventFactory getInstance(){
        if(sInstance == null){
            synchronized (ReceiveEventFactory.class){
                if(sInstance == null){
                    sInstance = new ReceiveEventFactory();
                }
            }
        }
        return sInstance;
    }

    private ReceiveEventFactory(){
        initEvent();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Both handlers go through addReceiveEvent, so a second call adds nothing while their method
     * names are already mapped.
     */
    public void initEvent(){
        addReceiveEvent(new ReceiveEvent_UpdateAlarm());
        addReceiveEvent(new ReceiveEvent_AppLanguageChanged());
    }

    public void registerEvent(Context context, String componentId){
    	// Stored for the single-handler overload below; until this runs, that overload registers
    	// with a null component id.
    	this.mComponentId = componentId;
        for(Map.Entry<String, IReceiveEvent> entry: this.mReceiveEvents.entrySet()){
            IReceiveEvent recieveEvent = entry.getValue();
            // A handler with an empty event name stays in the map for direct calls but is never
            // registered with AppFactory.
            if(!TextUtils.isEmpty(recieveEvent.getEventName()))
                AppFactory.instance().registerEvent(context, recieveEvent.getEventName(), componentId,
                		recieveEvent.getMethodName(),
                		recieveEvent.isSyn());
        }
    }

    /**
     * Returns silently on a null context or handler, and registers with AppFactory only when the
     * handler's method name was not already mapped.
     */
    public void registerEvent(Context context, final IReceiveEvent recieveEvent){
        if(context == null || recieveEvent == null)
            return;

        if(addReceiveEvent(recieveEvent)){
            if(!TextUtils.isEmpty(recieveEvent.getEventName()))
                AppFactory.instance().registerEvent(context, recieveEvent.getEventName(), this.mComponentId,
                		recieveEvent.getMethodName(),
                		recieveEvent.isSyn());
        }
    }

    /**
     * The first handler for a method name wins; a later one with the same name is dropped and
     * false is returned, so it is never registered.
     */
    private boolean addReceiveEvent(final IReceiveEvent recieveEvent){
        boolean bRet = false;
        if(mReceiveEvents.containsKey(recieveEvent.getMethodName())){

        }else {
            mReceiveEvents.put(recieveEvent.getMethodName(), recieveEvent);
            bRet = true;
        }
        return bRet;
    }

    public boolean containsEvent(String name){
        return this.mReceiveEvents.containsKey(name);
    }

    public MapScriptable onReceiveEvent(Context context, String methodName,
                                        MapScriptable parameter) {
        MapScriptable recieveObj = null;

        // Null is also the result for a method name with no handler, so callers cannot tell the
        // two cases apart.
        if(context == null || TextUtils.isEmpty(methodName))
            return null;

        if(this.mReceiveEvents.containsKey(methodName)){
            IReceiveEvent recieveEvent = this.mReceiveEvents.get(methodName);
            recieveObj = recieveEvent.onRecieveEvent(context, parameter);
        }
        return recieveObj;
    }
}
