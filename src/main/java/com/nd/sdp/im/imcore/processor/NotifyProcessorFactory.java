/*
 * Keeps one lazily created, process-wide table that maps notification codes to their processors.
 * Callers register processors, each under its own getCode value, and later fetch a processor by
 * code.
 */
package com.nd.sdp.im.imcore.processor;

import android.content.Context;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.HashMap;
import java.util.Map;

public class NotifyProcessorFactory {
	private static NotifyProcessorFactory instance;
	private Map<Integer, INotificationProcessor> processors = new HashMap<Integer, INotificationProcessor>();
	
	public NotifyProcessorFactory(Context context) {
		if (context == null)
			throw new IllegalArgumentException("context == null");
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	/**
	 * Synchronized so concurrent first calls create only one instance. The context is only checked
	 * for null and is not stored.
	 */
	public static synchronized NotifyProcessorFactory getInstance(){
		if(instance == null) {
			Context context = AppFactory.instance().getApplicationContext();
			instance = new NotifyProcessorFactory(context);
		}
		return instance;
	}
	
	public INotificationProcessor getProcessor(int code) {
		// Codes of zero or below return null without a lookup, and unregistered codes also return
		// null.
		return code <= 0? null : processors.get(code);
	}
	
	public void registerProcessor(INotificationProcessor processor) {
		if (processor != null) {
			// The duplicate check is by processor object. A different processor with an already
			// used code replaces the earlier one.
			if (processors.containsValue(processor)) {
				Log.w("NotifyProcessorFactory", "processor "+ processor.getCode() + " already registered");
			} else {
				processors.put(processor.getCode(), processor);
			}
		}
		
	}
}
