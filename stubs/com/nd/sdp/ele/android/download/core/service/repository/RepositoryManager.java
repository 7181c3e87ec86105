// Stand-in for the maker's DBFlow-based download SDK (com.nd.sdp.ele.android.download.core), whose
// service.repository package the first commit holds no file of and no registry serves.
package com.nd.sdp.ele.android.download.core.service.repository;

import com.nd.sdp.ele.android.download.core.base.Constants;
import com.nd.sdp.ele.android.download.core.data.model.ResourceRepository;
import com.nd.sdp.ele.android.download.core.exception.DownloadException;

import java.util.HashMap;
import java.util.Map;

/**
 * The repository handlers, by repository name.
 */
public class RepositoryManager {

    private static final RepositoryManager INSTANCE = new RepositoryManager();

    private final Map<String, AbsRepositoryHandler> mHandlers = new HashMap<>();

    private RepositoryManager() {
    }

    public static RepositoryManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setHandler(String repositoryName, AbsRepositoryHandler handler) {
        mHandlers.put(repositoryName, handler);
    }

    public synchronized boolean isReady() {
        return !mHandlers.isEmpty();
    }

    public AbsRepositoryHandler.ResourceCreator query(ResourceRepository repository) throws Exception {
        AbsRepositoryHandler handler;
        synchronized (this) {
            handler = mHandlers.get(repository.getName());
        }
        if (handler == null) {
            throw new DownloadException(Constants.EXCEPTION_REPOSITORY_ERROR);
        }
        return handler.query(repository, repository.getDownloadTask().getTaskId());
    }
}
