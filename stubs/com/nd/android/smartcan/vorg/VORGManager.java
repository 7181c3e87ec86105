// Stand-in for the maker's virtual-organisation manager (com.nd.android.smartcan.vorg), not served by any registry.
package com.nd.android.smartcan.vorg;

/**
 * The virtual organisation the app signs in to; empty when the app uses none.
 */
public class VORGManager {

    private static final VORGManager INSTANCE = new VORGManager();

    private volatile String mVORGName = "";

    public static VORGManager getInstance() {
        return INSTANCE;
    }

    public String getVORGName() {
        return mVORGName;
    }

    public void setVORGName(String name) {
        mVORGName = name == null ? "" : name;
    }

    private volatile long mVORGId;

    /** Id of the virtual organisation, 0 when the app uses none. */
    public long getVORGId() {
        return mVORGId;
    }

    public void setVORGId(long id) {
        mVORGId = id;
    }
}
