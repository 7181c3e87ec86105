// Stand-in for the maker's content-service upload SDK (com.nd.hy.android.cs.wrap), not served by any registry.
package com.nd.hy.android.cs.wrap;

/**
 * Where uploads go: the content-service session and the remote directory.
 */
public class CsContext {
    private final String mSession;
    private final String mPath;

    public CsContext(String session, String path) {
        mSession = session;
        mPath = path;
    }

    public String getSession() {
        return mSession;
    }

    public String getPath() {
        return mPath;
    }
}
