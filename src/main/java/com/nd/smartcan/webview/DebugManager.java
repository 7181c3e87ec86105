/*
 * Connects a socket.io client to a given URL and calls the listener each time a "refresh" event
 * arrives. stopDebug disconnects and drops the socket, so the next startDebug builds a fresh one.
 */
package com.nd.smartcan.webview;

import android.util.Log;

import com.github.nkzawa.emitter.Emitter;
import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;

import java.net.URISyntaxException;

/**
 *
 * debug 调试
 */

public class DebugManager {

	private static final String TAG = "DEBUG_JS";
    private static final String SOCKET_TAG = "refresh";

    private Socket mSocket;

    public interface DebugListener{
        void onRefresh();
    }

    public void startDebug(String url, final DebugListener listener){
        // An existing socket is reused, so a different url on a later call has no effect until
        // stopDebug clears it.
        if(mSocket == null){
            try {
                mSocket = IO.socket(url);
            }  catch (URISyntaxException e) {
                e.printStackTrace();
                Log.i(TAG, "===start debug failed!===");
                // A malformed URL ends the call here, so no connection is made and the listener is
                // never registered.
                return;
            }
        }

        if(!mSocket.connected())
            mSocket.connect();

        mSocket.on(SOCKET_TAG, new Emitter.Listener() {
            @Override
            public void call(Object... objects) {
                Log.i(TAG, "receive refresh signal");
                listener.onRefresh();
            }
        });
    }

    public void stopDebug(){
        if(mSocket != null){
            if(mSocket.connected()){
                mSocket.disconnect();
            }
            // Clearing the field is what lets a later startDebug create a new socket.
            mSocket = null;
        }
    }
}
