/*
 * Wraps RestDao's get, post and delete so that a failing request leaves one error line, with the
 * method and url, under the tag BackpackRestDao. The same DaoException is then rethrown unchanged.
 */
package com.nd.android.backpacksystem.sdk.dao;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.Map;

/**
 * The backpack's REST base: a failed request is logged before its error goes to the caller.
 */
public abstract class LoggableRestDao<T> extends RestDao<T> {

    private static final String TAG = "BackpackRestDao";

    @Override
    protected <P> P get(String url, Map<String, Object> params, Class<P> returnClass) throws DaoException {
        try {
            return super.get(url, params, returnClass);
        } catch (DaoException e) {
            Logger.e(TAG, "GET " + url + " failed: " + e.getMessage());
            // Rethrows the same exception object, so callers see RestDao's original error and
            // stack.
            throw e;
        }
    }

    @Override
    protected <P> P post(String url, Object data, Map<String, Object> params, Class<P> returnClass)
            throws DaoException {
        try {
            return super.post(url, data, params, returnClass);
        } catch (DaoException e) {
            Logger.e(TAG, "POST " + url + " failed: " + e.getMessage());
            // Same as for GET: log first, then rethrow the original exception.
            throw e;
        }
    }

    /**
     * DELETE of the resource URI, its ${name} parts filled from the parameters.
     */
    @SuppressWarnings("unchecked")
    protected void delete(Map<String, ?> params) throws DaoException {
        try {
            super.delete(null, (Map<String, Object>) params, String.class);
        } catch (DaoException e) {
            Logger.e(TAG, "DELETE " + getResourceUri() + " failed: " + e.getMessage());
            throw e;
        }
    }
}
