/*
 * Connects to the notification service and delivers BaseNotificationAction objects to it. While
 * connected, dispatch gives each action the remote operator and runs it on a cached thread pool,
 * so those actions can run at the same time and in any order. While disconnected, actions wait in
 * an unbounded queue. Each connect starts one ActionRunner on a single-thread executor, which
 * drains the queue one at a time in arrival order. A disconnect cancels the runner and, unless
 * LoginStateStore records a normal shutdown, binds again.
 */
package com.nd.sdp.im.transportlayer.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.nd.sdp.im.transportlayer.Utils.LoginStateStore;
import com.nd.sdp.im.transportlayer.aidl.outstream.ICoreLayerNotificationOperator;
import com.nd.sdp.im.transportlayer.crossprocess.notification.BaseNotificationAction;
import com.nd.sdp.imapp.fix.Hack;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;

public class NotifyServiceConnection implements ServiceConnection, NotificationActionDispatcher {
	private Context context;
	private boolean connected = false;
	private ICoreLayerNotificationOperator notificationOperator;
	/**
	 * Shared by dispatch, which adds while disconnected, by the ActionRunner, which takes, and by
	 * clearPending.
	 */
	private BlockingQueue<BaseNotificationAction> pendingActions = new LinkedBlockingQueue<BaseNotificationAction>();

	private ExecutorService cachedThreadPool = Executors.newCachedThreadPool();
	private ExecutorService singleExecutor = Executors.newSingleThreadExecutor();
	private Future<?> runnerFuture;

	public NotifyServiceConnection(Context context) {
		if(context ==null){
			throw new IllegalArgumentException("context == null");
		}
		this.context = context;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Sets the operator on each queued action and runs it, one after another, on the single
	 * executor thread.
	 */
	private static class ActionRunner implements Runnable {


		private BlockingQueue<BaseNotificationAction> queue;
		private ICoreLayerNotificationOperator operator;

		ActionRunner(BlockingQueue<BaseNotificationAction> queue, ICoreLayerNotificationOperator operator) {
			if(queue ==null){
				throw new IllegalArgumentException("actionsDelayed == null");
			}
			if(operator == null){
				throw new IllegalArgumentException("notificationOperator == null");
			}
			this.queue = queue;
			this.operator = operator;
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void run() {
			try {
				// take blocks while the queue is empty. Cancelling the future interrupts the
				// thread, so take throws and the runner returns.
				while (!Thread.currentThread().isInterrupted()) {
					BaseNotificationAction action = queue.take();
					action.setNotificationOperator(operator);
					action.run();
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onServiceConnected(ComponentName componentName, IBinder iBinder) {

		Log.i("NotifyServiceConnection", "onNotifyServiceConnected");

		// The binder is wrapped and stored before connected is set, so dispatch never hands out a
		// null operator after seeing connected.
		notificationOperator = ICoreLayerNotificationOperator.Stub.asInterface(iBinder);
		connected = true;

		// Each connect starts a runner on the single executor; it is cancelled on disconnect so
		// the next one can run.
		runnerFuture = singleExecutor.submit(new ActionRunner(pendingActions, notificationOperator));
	}

	@Override
	public void onServiceDisconnected(ComponentName componentName) {
		Log.i("NotifyServiceConnection", "onNotifyServiceDisconnected");
		connected = false;
		notificationOperator = null;
		// Interrupting the old runner stops it taking actions and frees the single executor for
		// the runner of the next connect.
		if (runnerFuture != null) {
			runnerFuture.cancel(true);
			runnerFuture = null;
		}

		// Rebinds with the implicit notify intent limited to this package, but only after an
		// abnormal shutdown.
		if (!LoginStateStore.getInstance(context).isNormalShutdown()) {
			Intent intent = ServiceUtils.createNotifyIntent(context);
			context.bindService(intent, this, Context.BIND_AUTO_CREATE);
		}
	}

	@Override
	public void dispatch(BaseNotificationAction action) {

		// While disconnected, the action only waits in the queue. It runs once the next connect
		// starts a runner.
		if (connected) {
			action.setNotificationOperator(notificationOperator);
			cachedThreadPool.execute(action);
		} else {
			pendingActions.add(action);
		}
	}

	@Override
	public void clearPending() {
		// Drops only actions still queued. One the runner has already taken still runs.
		pendingActions.clear();
	}
}
