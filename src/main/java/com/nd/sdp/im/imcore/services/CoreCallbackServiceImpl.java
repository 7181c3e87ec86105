/*
 * Routes each callback object to the listener set for the listener interface it implements, and
 * exposes those sets to core code that fires events. The constructor maps nine listener interfaces
 * to their sets, then instantiates classes named in the manifest meta-data, so external callbacks
 * are already in their sets once construction ends. addCallback and removeCallback find a
 * callback's set by walking its class's interfaces and superclasses, and cache the result per
 * concrete class. The host-info callback is kept apart from the sets and is assigned only from the
 * manifest.
 */
package com.nd.sdp.im.imcore.services;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.nd.sdp.im.imcore.callback.ICommonCallback;
import com.nd.sdp.im.imcore.callback.IGetHostInfoCallback;
import com.nd.sdp.im.imcore.callback.OnConnectStatusChangedListener;
import com.nd.sdp.im.imcore.callback.OnCoreErrorListener;
import com.nd.sdp.im.imcore.callback.OnLoginStatusChangedListener;
import com.nd.sdp.im.imcore.callback.OnMessageReadListener;
import com.nd.sdp.im.imcore.callback.OnMessageRecallListener;
import com.nd.sdp.im.imcore.callback.OnMessageReceivedListener;
import com.nd.sdp.im.imcore.callback.OnMessageSendListener;
import com.nd.sdp.im.imcore.callback.OnQuerySelfLoginDetailListener;
import com.nd.sdp.im.imcore.callback.OnQueryUserOnlineInfoListener;
import com.nd.sdp.im.imcore.callback.callBackManager.BaseCallBackSet;
import com.nd.sdp.im.imcore.callback.callBackManager.OnConnectStatusChangedListenerSet;
import com.nd.sdp.im.imcore.callback.callBackManager.OnCoreErrorListenerSet;
import com.nd.sdp.im.imcore.callback.callBackManager.OnLoginStatusChangedListenerSet;
import com.nd.sdp.im.imcore.callback.callBackManager.OnMessageReadListenerSet;
import com.nd.sdp.im.imcore.callback.callBackManager.OnMessageRecalledListenerSet;
import com.nd.sdp.im.imcore.callback.callBackManager.OnMessageReceivedListenerSet;
import com.nd.sdp.im.imcore.callback.callBackManager.OnMessageSendListenerSet;
import com.nd.sdp.im.imcore.callback.callBackManager.OnQuerySelfLoginDetailListenerSet;
import com.nd.sdp.im.imcore.callback.callBackManager.OnQueryUserOnlineInfoListenerSet;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.HashMap;
import java.util.Map;

public class CoreCallbackServiceImpl implements CoreCallbackService {
	/**
	 * Keyed by listener interface. It is filled once in the constructor and is the source that
	 * findCallbackSet searches.
	 */
	private Map<Class<? extends ICommonCallback>, BaseCallBackSet> interfaceSetMap = new HashMap<>();
	/**
	 * Keyed by concrete callback class. Only classes that resolved to a set are stored.
	 */
	private Map<Class<? extends ICommonCallback>, BaseCallBackSet> classSetCache = new HashMap<>();
	
	private OnMessageRecalledListenerSet recallResultListenerSet = new OnMessageRecalledListenerSet();
	private OnMessageReadListenerSet readListenerSet = new OnMessageReadListenerSet();
	private OnMessageSendListenerSet sendResultListenerSet = new OnMessageSendListenerSet();
	private OnConnectStatusChangedListenerSet statusChangedListenerSet = new OnConnectStatusChangedListenerSet();
	private OnLoginStatusChangedListenerSet loginStatusChangedListenerSet = new OnLoginStatusChangedListenerSet();
	private OnQueryUserOnlineInfoListenerSet onlineInfoListenerSet = new OnQueryUserOnlineInfoListenerSet();
	private OnQuerySelfLoginDetailListenerSet loginDetailListenerSet = new OnQuerySelfLoginDetailListenerSet();
	private OnCoreErrorListenerSet errorListenerSet = new OnCoreErrorListenerSet();
	private OnMessageReceivedListenerSet receivedListenerSet = new OnMessageReceivedListenerSet();
	
	/**
	 * Assigned only by loadExternalCallbacks; getHostInfoCallback throws while it is null.
	 */
	private IGetHostInfoCallback hostInfoCallback;
	
	public CoreCallbackServiceImpl() {
		interfaceSetMap.put(OnMessageReadListener.class, readListenerSet);
		interfaceSetMap.put(OnMessageRecallListener.class, recallResultListenerSet);
		interfaceSetMap.put(OnMessageReceivedListener.class, receivedListenerSet);
		interfaceSetMap.put(OnMessageSendListener.class, sendResultListenerSet);
		
		interfaceSetMap.put(OnConnectStatusChangedListener.class, statusChangedListenerSet);
		interfaceSetMap.put(OnLoginStatusChangedListener.class, loginStatusChangedListenerSet);
		interfaceSetMap.put(OnQueryUserOnlineInfoListener.class, onlineInfoListenerSet);
		interfaceSetMap.put(OnQuerySelfLoginDetailListener.class, loginDetailListenerSet);
		interfaceSetMap.put(OnCoreErrorListener.class, errorListenerSet);
		
		// Must come after the map is filled, because addCallback resolves sets through
		// interfaceSetMap. Loaded earlier, external callbacks would match no set and be dropped.
		loadExternalCallbacks();
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	// Instantiates the classes declared in manifest meta-data with value "im_core_callback"
	@SuppressWarnings("unchecked")
	private void loadExternalCallbacks() {
		// A null application context means no external callbacks and no host-info callback are
		// loaded.
		Context context = AppFactory.instance().getApplicationContext();
		
		PackageManager pm;
		try {
			if (context != null) {
				pm = context.getPackageManager();
				ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				Bundle meta = info.metaData;
				
				if (meta != null) {
					// The meta-data key is taken as a class name, and only keys whose value equals
					// "im_core_callback" are used.
					for(String key : meta.keySet()) {
						Object value = meta.get(key);
						
						if (value instanceof String && value.equals("im_core_callback")) {
							Class<?> inst_class = Class.forName(key);
							// Needs an accessible no-argument constructor. Any lookup or
							// instantiation exception is caught outside the loop, so entries not
							// yet visited are not loaded.
							Object inst = inst_class.newInstance();
							
							// ICommonCallback is checked first, so an object implementing both
							// types is only added as a listener.
							if (inst instanceof ICommonCallback) {
								Log.d("CoreCallbackServiceImpl", "addExternalCallback: " + inst);
									
									addCallback((ICommonCallback)inst);
							} else if (inst instanceof IGetHostInfoCallback) {
								// When several entries implement IGetHostInfoCallback, the last
								// one iterated is kept.
								hostInfoCallback =  (IGetHostInfoCallback)inst;
							}
						}
					}
				}
			}
	} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException  e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
	
	// Searches the interfaces of the class and then of its superclasses for a registered set
	private BaseCallBackSet findCallbackSet(Class<?> callbackClass){
		// Only the interfaces a class declares directly are checked, in declaration order, before
		// moving to the superclass. Example: A extends B implements Foo, where B implements
		// OnMessageReadListener. Foo is not mapped, so the walk moves to B and returns
		// readListenerSet. Past Object the superclass is null, and the result is null.
		if(callbackClass != null){
			Class<?> [] iFaces = callbackClass.getInterfaces();
			
			
			for(Class<?> clz : iFaces){
				BaseCallBackSet callBackSet = interfaceSetMap.get(clz);
				
				if(callBackSet != null){
					return callBackSet;
				}
			}
			
			return findCallbackSet(callbackClass.getSuperclass());
		}
		
		return null;
	}
	
	public OnMessageReceivedListenerSet getReceivedListenerSet() {
		return receivedListenerSet;
	}

	public OnMessageRecalledListenerSet getRecallResultListenerSet() {
		return recallResultListenerSet;
	}

	public OnMessageReadListenerSet getReadListenerSet() {
		return readListenerSet;
	}

	public OnMessageSendListenerSet getSendResultListenerSet() {
		return sendResultListenerSet;
	}

	public OnConnectStatusChangedListenerSet getStatusChangedListenerSet() {
		return statusChangedListenerSet;
	}

	public OnLoginStatusChangedListenerSet getLoginStatusChangedListenerSet() {
		return loginStatusChangedListenerSet;
	}

	public OnQueryUserOnlineInfoListenerSet getOnlineInfoListenerSet() {
		return onlineInfoListenerSet;
	}

	public OnQuerySelfLoginDetailListenerSet getLoginDetailListenerSet() {
		return loginDetailListenerSet;
	}

	public IGetHostInfoCallback getHostInfoCallback() {
		// Reached from StartIM's server info step whenever no manifest entry supplied a host-info
		// callback.
		if (hostInfoCallback == null)
			throw new RuntimeException("please declare a IGetHostInfoCallback implement in your AndroidMnnifest.xml,such as:\n"
					+ "<application>\n"
					+ "        <meta-data\n"
					+ "            android:name=\"xxx.xx.xxx.GetHostInfoCallbackImpl\"\n"
					+ "            android:value=\"im_core_callback\"/>"
					+ "</application>");
		
		return hostInfoCallback;
	}
	
	public OnCoreErrorListenerSet getErrorListenerSet() {
		return errorListenerSet;
	}

	@Override
	@SuppressWarnings("unchecked")
	public<T extends ICommonCallback> void addCallback(T t) {
		if(t != null){
			Class<? extends ICommonCallback> clz = t.getClass();
			// The cache saves repeating the reflective walk for classes already seen.
			BaseCallBackSet callBackSet = classSetCache.get(clz);
			
			if(callBackSet == null){
				callBackSet = findCallbackSet(clz);
			}
			
			// A class implementing none of the mapped interfaces resolves to null, and the
			// callback is ignored without logging.
			if(callBackSet != null){
				classSetCache.put(clz, callBackSet);
				
				callBackSet.add(t);
			}
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public<T extends ICommonCallback> void removeCallback(T t) {
		if(t != null){
			Class<? extends ICommonCallback> clz = t.getClass();
			// Resolved the same way as in addCallback, so removal reaches the same set the
			// callback was added to.
			BaseCallBackSet callBackSet = classSetCache.get(clz);
			
			if(callBackSet == null){
				callBackSet = findCallbackSet(clz);
			}
			
			if(callBackSet != null){
				classSetCache.put(clz, callBackSet);
				
				callBackSet.remove(t);
			}
		}
	}
}
