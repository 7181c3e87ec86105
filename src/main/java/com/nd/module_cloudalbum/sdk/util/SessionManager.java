/*
 * Holds one shared instance whose getSession builds a new GetSessionDao on every call and fetches
 * the session. Nothing is cached, so the server is asked each time.
 */
package com.nd.module_cloudalbum.sdk.util;

import com.nd.module_cloudalbum.sdk.bean.Session;
import com.nd.module_cloudalbum.sdk.dao.GetSessionDao;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * Gives the cloud album's content service session; each call asks the server, so a caller that
 * met an expired session (403) gets a fresh one by asking again.
 */
public class SessionManager {

    private static final SessionManager INSTANCE = new SessionManager();

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public Session getSession() throws DaoException {
        // The null argument is passed straight to the dao's get.
        Session session = new GetSessionDao().get(null);
        if (session == null) {
            // A null answer becomes DaoException code 1000, so callers get either a non-null
            // session or an exception.
            throw new DaoException(1000, "no session from the cloud album server");
        }
        return session;
    }
}
