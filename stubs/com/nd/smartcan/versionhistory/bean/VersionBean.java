// Stand-in for the maker's version history SDK (com.nd.smartcan.versionhistory), not served by any registry.
package com.nd.smartcan.versionhistory.bean;

/**
 * One released version of the app: its name and when it was installed on this device.
 */
public class VersionBean {

    private final String mVersionName;
    private final long mTime;

    public VersionBean(String versionName, long time) {
        mVersionName = versionName;
        mTime = time;
    }

    public String getVersionName() {
        return mVersionName;
    }

    public long getTime() {
        return mTime;
    }
}
