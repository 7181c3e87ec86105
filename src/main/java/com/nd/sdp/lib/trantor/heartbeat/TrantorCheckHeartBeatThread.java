/*
 * Calls TrantorHeartbeatManager.checkTimeOut about once a second on its own thread until stopRun
 * is called. An exception from a check is printed and the loop goes on. Stopping takes effect
 * after the current sleep of up to one second.
 */
package com.nd.sdp.lib.trantor.heartbeat;

import android.support.annotation.NonNull;

/**
 * Trantor心跳检查线程
 */
public class TrantorCheckHeartBeatThread extends Thread {
    private boolean bStop = false;
    @NonNull
    private TrantorHeartbeatManager mHeartbeatMgr;

    public TrantorCheckHeartBeatThread(@NonNull TrantorHeartbeatManager heartbeatMgr){
        mHeartbeatMgr = heartbeatMgr;
        if(mHeartbeatMgr == null) {
            throw new IllegalArgumentException("Null TrantorHeartbeatManager");
        }
    }

    @Override
    public void run() {
        super.run();
        while (!bStop) {
            try {
                mHeartbeatMgr.checkTimeOut();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                Thread.sleep(1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void stopRun() {
        bStop = true;
    }
}
