/*
 * Runs as an Android Service hosting the IM core and hands out the CoreLayerOperator binder to
 * clients. onCreate gets the managers, listens for connectivity and user-present broadcasts, and
 * goes foreground on older SDKs. It also schedules a restart job when the last shutdown was not
 * normal, and binds the notification dispatcher. The receiver stops the transport when
 * connectivity is lost while connected. When a network exists but the transport is disconnected,
 * it asks the client to restart IM. onDestroy reads the normal-shutdown flag kept in
 * LoginStateStore: when it is set, jobs are cancelled; otherwise the service starts itself again.
 */
package com.nd.sdp.im.transportlayer.core;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.nd.sdp.im.transportlayer.ITransportLayerManager;
import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.Utils.LoginStateStore;
import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.im.transportlayer.Utils.TransportNetWorkUtils;
import com.nd.sdp.im.transportlayer.aidl.instream.ICoreLayerOperator;
import com.nd.sdp.im.transportlayer.enumConst.IMConnectionLayerStatus;
import com.nd.sdp.im.transportlayer.enumConst.IMNetwokType;
import com.nd.sdp.im.transportlayer.manager.LoginInfoProvider;
import com.nd.sdp.im.transportlayer.manager.NotificationDispatcher;
import com.nd.sdp.im.transportlayer.manager.TransportHolder;
import com.nd.sdp.imapp.fix.Hack;

public class CoreService extends Service {

	/**
	 * Created in initManagers and returned to every client from onBind.
	 */
	private ICoreLayerOperator.Stub coreOperator;
	private BroadcastReceiver networkReceiver = new NetworkReceiver();
	private ITransportLayerManager transportManager;
	private LoginInfoProvider connectionConfig;
	/**
	 * Holds the normal-shutdown flag that CoreLayerOperator sets on startIM and stopIM.
	 */
	private LoginStateStore shutdownManager;

	public CoreService() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Helper service for SDK 18 to 24. Each start puts it in the foreground with the same
	 * notification id CoreService uses, then stops it right away.
	 */
	public static class InnerService extends Service {

		public InnerService() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		public static void actionStart(Context ctx) {
			Intent intent = new Intent(ctx, InnerService.class);
			ctx.startService(intent);
		}

		@Override
		public int onStartCommand(Intent intent, int flags, int startId) {
			// Uses the same id and an empty Notification as CoreService's own startForeground
			// call.
			startForeground(666, new Notification());
			stopSelf();
			return super.onStartCommand(intent, flags, startId);
		}

		@Override
		public IBinder onBind(Intent intent) {
			// TODO: Return the communication channel to the service.
			throw new UnsupportedOperationException("Not yet implemented");
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
		}
	}

	private class NetworkReceiver extends BroadcastReceiver {

		private NetworkReceiver() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void onReceive(Context context, Intent intent) {

			if (context == null || intent == null) {
				return;
			}

			String action = intent.getAction();

			Log.d("CoreService", "CoreServiceBroadcastReceiver receive action " + action);

			// Scenarios: connectivity lost while connected calls stopIM. With status Disconnected
			// and no network, only a warning log is written. With status Disconnected, a network
			// present and a positive timestamp, onNeedRestartIM is sent. A user-present broadcast
			// with no network while connected matches the second branch's status check as false,
			// so it does nothing.
			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)
					|| action.equalsIgnoreCase(Intent.ACTION_USER_PRESENT)) {

				IMNetwokType curNetworkType = TransportNetWorkUtils.getCurrentNetworkType(context);

				if (curNetworkType == null && action.equals(ConnectivityManager.CONNECTIVITY_ACTION)
						&& transportManager.isConnected()) {
					transportManager.stopIM();
				} else if (transportManager.getConnectionStatus() == IMConnectionLayerStatus.Disconnected) {
					if (curNetworkType == null) {
						TransportLogUtils.UploadLogW("CoreService", "network not available");
					} else {
						// A restart is only requested when the login info provider holds a
						// positive timestamp.
						if (connectionConfig.getTimestamp() > 0) {
							TransportLayerFactory.getInstance().getNotificationOperator().onNeedRestartIM();
						}
					}
				}
			}
		}
	}

	/**
	 * BIND_AUTO_CREATE creates the service if it is not running, which runs onCreate before the
	 * connection is delivered.
	 */
	public static void bind(Context context, ServiceConnection conn) {
		if (context == null || conn == null) {
			return;
		}
		Intent intent = new Intent(context, CoreService.class);
		context.bindService(intent, conn, BIND_AUTO_CREATE);
	}

	public static void unBind(Context context, ServiceConnection conn) {
		if (context == null || conn == null) {
			return;
		}
		context.unbindService(conn);
	}

	public static void stop(Context context) {
		if (context == null) {
			return;
		}
		Intent intent = new Intent(context, CoreService.class);
		context.stopService(intent);
	}

    public static void start(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, CoreService.class);
        context.startService(intent);
    }

	@Override
	public void onCreate() {
		super.onCreate();

		Log.i("CoreService", "onCreate");

		initManagers();

		registerReceivers();

		startForegroundCompat();

		scheduleJobIfAbnormal();

		enableNotifications();
	}

	private void initManagers() {
		coreOperator = new CoreLayerOperator(this);
		shutdownManager = LoginStateStore.getInstance(this);
		connectionConfig = TransportHolder.getInstance().getLoginInfoProvider();
		transportManager = TransportLayerFactory.getInstance().getTransportManager();
		CrashHandler.getInstance().init();
	}

	private void registerReceivers() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		intentFilter.addAction(Intent.ACTION_USER_PRESENT);
		registerReceiver(networkReceiver, intentFilter);
	}

	private void startForegroundCompat() {
		// From SDK 25 the service stays in the background. From 18 to 24 it goes foreground and
		// starts InnerService now and again after 2000 ms. Below 18 it only goes foreground.
		if (Build.VERSION.SDK_INT >= 25) {
			Log.i("CoreService", "Not Set Service Foreground in " + Build.VERSION.SDK_INT);
		} else if (Build.VERSION.SDK_INT >= 18) {
			startForeground(666, new Notification());
			InnerService.actionStart(this);
			scheduleInnerService();
		} else {
			startForeground(666, new Notification());
		}
	}

	private void scheduleInnerService() {
		Log.i("CoreService", "startDelayedInnerService");
		// The Handler is made in onCreate on the main thread, so ServiceStarter runs on the main
		// looper after the 2000 ms delay.
		new Handler().postDelayed(new ServiceStarter(this), 2000);
	}

	private void scheduleJobIfAbnormal() {
		// The job uses id 1002 and runs JobSchedulerService, which starts this service again if it
		// is not running.
		boolean normalShutdown = shutdownManager.isNormalShutdown();
		Log.i("CoreService", "onCreate normalShutdown:" + normalShutdown);
		if (!normalShutdown) {
			Log.i("CoreService", "onCreate start JobScheduler");
			JobSchedulerHelper.scheduleJob(this, 1002);
		} else {
			Log.i("CoreService", "onCreate start not start Schedule ");
		}
	}

	private void enableNotifications() {
		NotificationDispatcher dispatcher = ((NotificationDispatcher) TransportLayerFactory.getInstance()
				.getNotificationOperator());
		dispatcher.bindCoreService();
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.i("CoreService", "onBind");
		// Every binding client gets the same stub instance.
		return coreOperator;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Log.i("CoreService", "onUnbind");
		return super.onUnbind(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		unregisterReceivers();

		boolean normalShutdown = shutdownManager.isNormalShutdown();

		Log.i("CoreService", "onDestroy:" + normalShutdown);
		// When the flag is set, every job of the app is cancelled; otherwise the service is
		// started again, which leads to a fresh onCreate.
		if (normalShutdown) {
			cancelJobs();
		} else {
			start(this);
		}
	}

	private void unregisterReceivers() {
		// The receiver is assigned at field initialization and never cleared, so this unregisters
		// the one registered in onCreate.
		if (networkReceiver != null) {
			unregisterReceiver(networkReceiver);
		}
	}

	private void cancelJobs() {
		JobSchedulerHelper.cancelJobs(this);
	}

}
