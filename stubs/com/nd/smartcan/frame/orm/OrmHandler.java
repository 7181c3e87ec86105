// Stand-in for the maker's MAF ORM (com.nd.smartcan.frame), not served by any registry.
package com.nd.smartcan.frame.orm;

import com.nd.smartcan.frame.util.AppContextUtils;

/**
 * Holds the app's ORM database; null before the framework has the application's context.
 */
public final class OrmHandler {

    private static OrmDatabaseHelper sHelper;

    private OrmHandler() {
    }

    public static synchronized OrmDatabaseHelper getOrmDatabaseHelper() {
        if (sHelper == null && AppContextUtils.getContext() != null) {
            sHelper = new OrmDatabaseHelper(AppContextUtils.getContext());
        }
        return sHelper;
    }
}
