/*
 * Links the app to the core service across a binder and runs BaseCoreAction requests against it.
 * enqueue and run share the operator, the waiting list and the binding flag under the instance
 * lock. enqueue starts a bind when no operator is present. onServiceConnected then stores the
 * operator and drains the waiting list through run, which hands each action to a single-thread
 * executor. A disconnect clears the operator, so the next enqueue binds again.
 */
package com.nd.sdp.im.imcore.services;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.nd.sdp.im.imcore.operator.BaseCoreAction;
import com.nd.sdp.im.imcore.operator.StartIM;
import com.nd.sdp.im.transportlayer.aidl.instream.ICoreLayerOperator;
import com.nd.sdp.im.transportlayer.core.CoreService;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Binds the core service and runs the core actions on its operator, one at a time and in the order
 * they were enqueued; actions enqueued before the service is bound wait for it.
 */
public final class CoreConnectServiceImpl implements CoreConnectService {
	private static final CoreConnectServiceImpl INSTANCE = new CoreConnectServiceImpl();

	/**
	 * One worker thread, so two actions never run against the service at the same time, and none
	 * runs on the caller's thread.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	/**
	 * Actions held until an operator exists; only accessed under the instance lock.
	 */
	private final List<BaseCoreAction> waiting = new ArrayList<>();
	private ICoreLayerOperator operator;
	/**
	 * True while a bindService call is pending, so that a burst of enqueues starts only one bind.
	 */
	private boolean binding;

	private final ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			List<BaseCoreAction> actions;
			// The operator is set and the waiting list taken in one locked step, so no enqueue can
			// slip in between them.
			synchronized (CoreConnectServiceImpl.this) {
				operator = ICoreLayerOperator.Stub.asInterface(service);
				binding = false;
				actions = new ArrayList<>(waiting);
				waiting.clear();
			}
			// The drained actions are submitted outside the lock, because run takes the same lock
			// itself.
			for (BaseCoreAction action : actions) {
				run(action);
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			synchronized (CoreConnectServiceImpl.this) {
				// The binding flag is already false, so the next enqueue calls bindService again.
				operator = null;
			}
		}
	};

	private CoreConnectServiceImpl() {
	}

	public static CoreConnectServiceImpl getInstance() {
		return INSTANCE;
	}

	@Override
	public void startIM() {
		new StartIM(AppFactory.instance().getApplicationContext()).enqueue();
	}

	/**
	 * Signs the user out of IM on the core service; while it is not bound, IM has not started.
	 */
	@Override
	public void stopIM() {
		synchronized (this) {
			// When not bound, the stop is skipped altogether rather than queued, so it never
			// triggers a bind.
			if (operator == null) {
				return;
			}
		}
		// run, not enqueue, is used here. If the service disconnects in between, the stop waits in
		// the list until a later bind succeeds.
		run(new BaseCoreAction(AppFactory.instance().getApplicationContext()) {
			@Override
			protected void doAction() {
				try {
					mCoreLayerOperator.stopIM();
				} catch (RemoteException e) {
					Log.w("imcore", "stopIM failed: " + e.getMessage());
				}
			}
		});
	}

	public void enqueue(BaseCoreAction action) {
		synchronized (this) {
			if (operator == null) {
				waiting.add(action);
				if (!binding) {
					Context context = AppFactory.instance().getApplicationContext();
					// When bindService returns false, the flag stays false and the action stays
					// waiting. Each later enqueue tries the bind again.
					binding = context.bindService(new Intent(context, CoreService.class), connection,
							Context.BIND_AUTO_CREATE);
					Log.d("imcore", "bind core service:" + binding);
				}
				return;
			}
		}
		run(action);
	}

	private void run(final BaseCoreAction action) {
		final ICoreLayerOperator current;
		synchronized (this) {
			// The operator is captured under the lock, so the action uses the one seen at
			// submission even if a disconnect follows.
			current = operator;
			if (current == null) {
				waiting.add(action);
				return;
			}
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				action.execute(current);
			}
		});
	}
}
