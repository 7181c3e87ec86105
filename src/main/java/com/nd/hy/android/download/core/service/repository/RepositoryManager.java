package com.nd.hy.android.download.core.service.repository;

import android.util.Log;

import com.nd.hy.android.download.core.base.Constants;
import com.nd.hy.android.download.core.data.model.ResourceRepository;
import com.nd.hy.android.download.core.exception.DownloadException;
import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.Map;

/**
 * 资源仓库管理类
 *
 */
public class RepositoryManager {
    private static final String TAG = RepositoryManager.class.getSimpleName();

    /**
     * Created eagerly when the class loads, so getInstance() never returns null and needs no
     * locking.
     */
    private static RepositoryManager sInstance = new RepositoryManager();

    private RepositoryManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static RepositoryManager getInstance() {
        return sInstance;
    }

    /**
     * The default repository handler. The service will call it to get the resources when a download task does not set
     * the repository name {@link DownloadTask}.
     */
    AbsRepositoryHandler mDefaultHandler = null;
    /**
     * Contains repository name and it's handler, The service will use them to add the resources. If a download task had
     * set it, and it existed in the map {@link #mHandlerMap}, the service will use the handler to add the resources of
     * the repository.
     *
     * </p>
     *
     * <pre>{@code
     *   DownloadTask task = new DownloadTask();
     *   task.setRepositoryName("theRepositoryName");
     *
     *   ResourceRepository repository = new ResourceRepository();
     *   repository.setName("theRepositoryName");
     *   task.setRepository(repository);
     *
     *   DownloadService.getService().add(task);
     *
     *   // when add a task to the service, the service use the handler to add the resources to the task in background:
     *   AbsRepositoryHandler handler = map.get("theRepositoryName");
     *
     * }
     * </pre>
     */
    Map<String, AbsRepositoryHandler> mHandlerMap = new HashMap<>();

    /**
     * @param defaultHandler The default repository handler, using for the download task with no repository name.
     */
    public void setDefaultHandler(AbsRepositoryHandler defaultHandler) {
        mDefaultHandler = defaultHandler;
    }

    /**
     * The repository handler for the specified repository name
     *
     * @param repositoryName The repository name of the download task set.
     * @param repositoryHandler The repository handler for the specified repository name
     * @see DownloadTask#getRepositoryName()
     */
    public void setHandler(String repositoryName, AbsRepositoryHandler repositoryHandler) {
        // A null handler may be stored; the name then still counts toward isReady() but
        // hasHandler() reports false. Setting the same name again replaces the earlier handler.
        mHandlerMap.put(repositoryName, repositoryHandler);
    }

    public boolean hasHandler(String repositoryName) {
        // Both checks are needed: containsKey alone is true for a name mapped to null.
        return mHandlerMap.containsKey(repositoryName) && mHandlerMap.get(repositoryName) != null;
    }

    /**
     * @return True if a default repository handler or some repository handler is set, the client does not fully
     * call {@link #setDefaultHandler(AbsRepositoryHandler)} and {@link #setHandler(String, AbsRepositoryHandler)} can
     * make the method to return true.
     */
    public boolean isReady() {
        // Counts a map holding only null handlers as ready, so a true result does not guarantee
        // query() will find a handler.
        return mDefaultHandler != null || (!mHandlerMap.isEmpty());
    }

    /**
     * Remove all the handler, include the default and those handler in the map. This method should be call when the
     * service need to be without service.
     */
    public void removeAll() {
        Log.i(TAG, "removeAll handler");
        mDefaultHandler = null;
        mHandlerMap.clear();
    }

    /**
     * 根据指定任务的资源周期对象来查询该任务的资源
     *
     * @param repository 资源仓库对象
     * @return 客户端获取该仓库所属对象初始化的资源路径
     * @throws Exception 若仓库的上层业务定义了自己的Handle实现， 该异常直接抛出
     */
    public AbsRepositoryHandler.ResourceCreator query(ResourceRepository repository) throws Exception {
        AbsRepositoryHandler handler;
        // A null name selects the default handler; a non-null name never falls back to the
        // default, even when it has no entry in the map.
        if (repository.getName() == null) {
            handler = mDefaultHandler;
        } else {
            handler = mHandlerMap.get(repository.getName());
        }
        // Covers both an unset default handler and an unknown or null-mapped name, turning them
        // into one repository error.
        if (handler == null) {
            Log.e(TAG, "repository handler is not set");
            throw new DownloadException(Constants.EXCEPTION_REPOSITORY_ERROR);
        }
        // The client handler's exceptions propagate unchanged; repository.getDownloadTask() must
        // be non-null here.
        return handler.query(repository, repository.getDownloadTask().getTaskId());
    }
}
