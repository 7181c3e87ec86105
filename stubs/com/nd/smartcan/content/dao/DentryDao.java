// Stand-in for the maker's content-service SDK (com.nd.smartcan.content), not served by any registry.
package com.nd.smartcan.content.dao;

import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.UUID;

/**
 * Entry transfers of the content service.
 */
public class DentryDao {

    /**
     * Downloads the entry to localPath (see Dentry.download); returns the transfer task id.
     */
    public String download(String localPath, Dentry dentry, int size, boolean attachment, UUID session,
                           IDataProcessListener listener) throws DaoException {
        return Dentry.download(localPath, dentry, size, attachment, session, listener, "", "");
    }
}
