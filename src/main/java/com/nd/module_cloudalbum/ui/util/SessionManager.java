/*
 * Keeps one session id for the whole process in a singleton. The first call that finds no id
 * starts a named background thread; that thread asks the SDK's session manager, stores the uuid
 * and clears the busy flag. Every call returns at once, with the stored id or an empty string.
 */
package com.nd.module_cloudalbum.ui.util;

import com.nd.module_cloudalbum.sdk.bean.Session;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * The id of the cloud album's content service session for screens, which ask for it on their
 * thread: it gives the id last fetched, and while none was fetched it fetches one in the
 * background and gives "" (screens skip the sync until an id is there).
 */
public class SessionManager {

    private static final SessionManager INSTANCE = new SessionManager();

    /**
     * Written by the fetch thread and read by callers, hence volatile. It stays null until a fetch
     * succeeds and is never reset after that.
     */
    private volatile String sessionId;
    /**
     * Stops a second thread from starting while a fetch runs. It is cleared in finally, so a
     * failed fetch lets the next call try again.
     */
    private volatile boolean fetching;

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public String getSessionId() {
        if (sessionId == null && !fetching) {
            fetching = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Fully qualified because the SDK class has the same simple name as this
                        // class.
                        Session session = com.nd.module_cloudalbum.sdk.util.SessionManager.getInstance().getSession();
                        sessionId = session.strUUID;
                    } catch (DaoException e) {
                        // asked again on the next call
                    } finally {
                        fetching = false;
                    }
                }
            }, "cloudalbum-session").start();
        }
        // The call that starts the fetch still gets "" here, because the thread has not finished
        // yet.
        return sessionId == null ? "" : sessionId;
    }
}
