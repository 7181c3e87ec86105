// Stand-in for the maker's MAF page delegate (com.nd.smartcan.frame.view), not served by any registry: runs a
// command off the main thread and reports to a data-retrieve listener. It keeps no cache: data comes from the
// command (the server) only.
package com.nd.smartcan.frame.view;

import android.os.Handler;

import com.nd.smartcan.frame.command.RequestCommand;
import com.nd.smartcan.frame.dao.CacheDefine.IDataRetrieveListener;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PageDelegate {

    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    private final Object mHost;

    public PageDelegate(Object host) {
        mHost = host;
    }

    public <T> void postCommand(final RequestCommand<T> command, final IDataRetrieveListener<T> listener,
                                Object extra, boolean useCache) {
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final T result = command.execute();
                    deliver(listener, new Runnable() {
                        @Override
                        public void run() {
                            listener.onServerDataRetrieve(result);
                        }
                    });
                } catch (final Exception e) {
                    deliver(listener, new Runnable() {
                        @Override
                        public void run() {
                            listener.onException(e);
                        }
                    });
                }
                deliver(listener, new Runnable() {
                    @Override
                    public void run() {
                        listener.done();
                    }
                });
            }
        });
    }

    private static void deliver(IDataRetrieveListener<?> listener, Runnable call) {
        if (listener == null) {
            return;
        }
        Handler handler = listener.getCallBackLooperHandler();
        if (handler != null) {
            handler.post(call);
        } else {
            call.run();
        }
    }
}
