// Stand-in for the maker's comment/interaction SDK (com.nd.android.cmtirt), not served by any registry.
package com.nd.android.cmtirt.service;

import com.nd.smartcan.frame.exception.DaoException;

/**
 * Interactions of the current user with an object of a business (bizType), e.g. praising a post.
 */
public interface ICmtIrtInterActionService {

    /** Praises objectId. */
    void addPraise(String bizType, String objectId) throws DaoException;

    /** Takes the praise of objectId back. */
    void cancelPraise(String bizType, String objectId) throws DaoException;
}
