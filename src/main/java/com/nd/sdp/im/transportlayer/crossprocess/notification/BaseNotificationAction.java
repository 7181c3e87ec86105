/*
 * Base for one-shot tasks that forward a transport-layer event to a remote
 * ICoreLayerNotificationOperator. A subclass is built, queued through enqueue, and later run. run
 * calls the subclass's doAction only once an operator has been set through
 * setNotificationOperator. The constructor takes the app context and the shared LoginInfoProvider
 * from global singletons, so subclasses can reset login state before they notify.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification;

import android.content.Context;
import android.util.Log;

import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.aidl.outstream.ICoreLayerNotificationOperator;
import com.nd.sdp.im.transportlayer.manager.LoginInfoProvider;
import com.nd.sdp.im.transportlayer.manager.NotificationDispatcher;
import com.nd.sdp.im.transportlayer.manager.TransportHolder;
import com.nd.sdp.imapp.fix.Hack;

public abstract class BaseNotificationAction implements Runnable {
    protected Context mContext;
    protected LoginInfoProvider mLoginInfoProvider;
    protected ICoreLayerNotificationOperator mNotificationOperator;

    public BaseNotificationAction() {
        mContext = TransportLayerFactory.getInstance().getAppContext();
        mLoginInfoProvider = TransportHolder.getInstance().getLoginInfoProvider();
        // If either singleton is not ready, every subclass constructor throws, because Java runs
        // this constructor first.
        if (mContext == null || mLoginInfoProvider == null) {
            throw new IllegalArgumentException("Context or LoginInfoProvider can not be null.");
        }
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setNotificationOperator(ICoreLayerNotificationOperator notificationOperator) {
        if (notificationOperator == null) {
            throw new IllegalArgumentException("notificationOperator == null");
        }
        mNotificationOperator = notificationOperator;
    }

    protected abstract void doAction();

    @Override
    public void run() {
        // Without an operator the event is logged and dropped, so doAction may assume
        // mNotificationOperator is non-null.
        if (mNotificationOperator == null) {
            Log.w("BaseNotificationAction", "notify " + this.getClass().getSimpleName() + " failed illegal notificationOperator == null");
            return;
        }
        Log.i("BaseNotificationAction", "notify " + this.getClass().getSimpleName());
        doAction();
    }

    public void enqueue(){
        // Throws ClassCastException if the factory's notification operator is not a
        // NotificationDispatcher. Dispatch on its core service decides when run happens.
        NotificationDispatcher dispatcher = (NotificationDispatcher) TransportLayerFactory.getInstance().getNotificationOperator();
        dispatcher.getCoreService().dispatch(this);
    }
}
