package com.nd.sdp.im.transportlayer.core;

import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.businessException.TCrashException;
import com.nd.sdp.imapp.fix.Hack;

public class CrashHandler implements java.lang.Thread.UncaughtExceptionHandler {
	/**
	 * Always true and not read inside this class.
	 */
	public static final boolean DEBUG = true;

	// 系统默认的UncaughtExceptionHandler
	private Thread.UncaughtExceptionHandler defaultHandler;

	// CrashHandler实例
	private static CrashHandler instance;

	private CrashHandler() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 单例Instance
	 */
	public static CrashHandler getInstance() {
		// Lazy singleton with no synchronization; concurrent first calls may create two instances.
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	/**
	 * The previous default handler is kept so it still runs after the crash is reported; a second
	 * init (the core service created again) keeps it rather than itself, which would loop.
	 */
	public void init() {
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		}
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * 当UncaughtException发生时会转入该函数来处理
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// 记录崩溃日志
		reportCrash(ex);

		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}

	private boolean reportCrash(Throwable ex) {
		if (ex != null) {
			TCrashException exception = null;
			if (ex.getCause() == null) {
				exception = new TCrashException(ex.getMessage(), ex.getStackTrace());
			} else {
				// When a cause exists, its stack trace is sent with the outer exception's message.
				exception = new TCrashException(ex.getMessage(), ex.getCause().getStackTrace());
			}

			TransportLayerFactory.getInstance().getNotificationOperator().onException(exception);
		}

		return false;
	}

}
