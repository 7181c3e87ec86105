/*
 * Holds the process-wide thread factory in a static field. Task and resource threads are created
 * through getDownloadThreadFactory, so setDownloadThreadFactory changes which thread classes later
 * downloads use.
 */
package com.nd.hy.android.download.core.service.thread;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 线程工厂配置类
 */
public class DownloadThreadConfig {

    private static DownloadThreadFactory downloadThreadFactory = new DownloadThreadFactory();

    public DownloadThreadConfig() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static DownloadThreadFactory getDownloadThreadFactory(){
        return downloadThreadFactory;
    }

    public static void setDownloadThreadFactory(DownloadThreadFactory downloadThreadFactory){
        DownloadThreadConfig.downloadThreadFactory = downloadThreadFactory;
    }

}
