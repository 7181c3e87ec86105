/*
 * Gives the process one entry point to the IM core. The single enum constant builds the message,
 * query and callback services once, and takes the connect service from CoreConnectServiceImpl's
 * own singleton. Callers get each service through its interface type, and every call returns the
 * same instance. Registering a processor skips these fields and goes straight to the
 * NotifyProcessorFactory singleton.
 */
package com.nd.sdp.im.imcore;

import android.content.Context;

import com.nd.sdp.im.imcore.processor.INotificationProcessor;
import com.nd.sdp.im.imcore.processor.NotifyProcessorFactory;
import com.nd.sdp.im.imcore.services.CoreCallbackService;
import com.nd.sdp.im.imcore.services.CoreCallbackServiceImpl;
import com.nd.sdp.im.imcore.services.CoreConnectService;
import com.nd.sdp.im.imcore.services.CoreConnectServiceImpl;
import com.nd.sdp.im.imcore.services.CoreMessageService;
import com.nd.sdp.im.imcore.services.CoreMessageServiceImpl;
import com.nd.sdp.im.imcore.services.CoreQueryService;
import com.nd.sdp.im.imcore.services.CoreQueryServiceImpl;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;

public enum IMCore {
	/**
	 * 单例对象
	 */
	instance;

	private CoreMessageServiceImpl messageService;
	private CoreQueryServiceImpl queryService;
	private CoreCallbackServiceImpl callbackService;
	private CoreConnectServiceImpl connectService;
	{
		// This runs once, when the enum is first used, so AppFactory must already hold the
		// application context before IMCore.instance is touched.
		Context context = AppFactory.instance().getApplicationContext();
		messageService = new CoreMessageServiceImpl(context);
		queryService = new CoreQueryServiceImpl(context);
		callbackService = new CoreCallbackServiceImpl();
		connectService = CoreConnectServiceImpl.getInstance();
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

    /**
     * 消息服务
     */
    public CoreMessageService getMessageService(){
        return messageService;
    }

    /**
     * 连接服务
     */
    public CoreConnectService getConnectService(){
        return connectService;
    }

    /**
     * 查询服务
     */
    public CoreQueryService getQueryService(){
        return queryService;
    }

    /**
     * 回调相关服务
     */
    public CoreCallbackService getCallbackService(){
        return callbackService;
    }

    /**
     * 注册消息处理器
     * @param processor
     */
    public void registerProcessor(INotificationProcessor processor){
        NotifyProcessorFactory.getInstance().registerProcessor(processor);
    }
}
