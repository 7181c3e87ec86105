/*
 * Runs one download task on a worker thread. onDownload first turns any unconsumed resource
 * repositories into saved DownloadResource rows, then works out the task's total size, tells the
 * listener the task is prepared, and then downloads each unfinished resource one after another
 * through a per-resource thread built by DownloadThreadConfig. Resource and task state is saved as
 * each step changes it, so a paused or failed run leaves statuses that a later run can pick up
 * from. checkInterrupt is called between stages, so cancel() stops the task at the next checkpoint
 * by throwing InterruptTaskException.
 */
package com.nd.sdp.ele.android.download.core.service.thread;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.sdp.ele.android.download.core.base.Constants;
import com.nd.sdp.ele.android.download.core.data.model.DownloadResource;
import com.nd.sdp.ele.android.download.core.data.model.DownloadStatus;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.ele.android.download.core.data.model.ResourceRepository;
import com.nd.sdp.ele.android.download.core.exception.DownloadException;
import com.nd.sdp.ele.android.download.core.exception.FileSizeInvalidException;
import com.nd.sdp.ele.android.download.core.exception.InterruptTaskException;
import com.nd.sdp.ele.android.download.core.logger.Logger;
import com.nd.sdp.ele.android.download.core.service.repository.AbsRepositoryHandler;
import com.nd.sdp.ele.android.download.core.service.repository.RepositoryManager;
import com.nd.sdp.ele.android.download.core.service.thread.base.AbsDownloadResourceThread;
import com.nd.sdp.ele.android.download.core.service.thread.base.AbsDownloadTaskThread;
import com.nd.sdp.ele.android.download.core.service.thread.base.DownloadTaskThreadDelegate;
import com.nd.sdp.ele.android.download.core.service.thread.base.DownloadThreadListener;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.List;

public class DownloadTaskThread extends AbsDownloadTaskThread {
    protected static final String TAG = "DownloadTaskThread";

    /**
     * The delegate wraps this thread and is handed to every resource thread created here, for both
     * size queries and downloads.
     */
    private DownloadTaskThreadDelegate mThreadDelegate = new DownloadTaskThreadDelegate(this);

    public DownloadTaskThread(Context context, DownloadTask downloadTask, DownloadThreadListener listener) {
        super(context, downloadTask, listener);
    }

    /**
     * The order matters: resources built from repositories must exist before sizes are summed, and
     * the total size must be set before downloading so that checkTaskProgress can compute
     * progress.
     */
    @Override
    public void onDownload() throws Exception {
        //处理资源库
        processRepository();

        //处理资源总大小
        processTotalSize();
        checkInterrupt();

        if (mListenerWeakRef != null && mListenerWeakRef.get() != null) {
            mListenerWeakRef.get().onPrepared(mDownloadTask);    // 准备完成
        }

        //处理传统直接下载的资源
        processResource();
    }

    /**
     * Each repository is queried at most once across runs: once its resources are saved it is
     * marked consumed and is skipped next time. Throws if repositories exist but the manager is
     * not ready, or if a query returns null or no resources.
     */
    protected void processRepository() throws DownloadException {
        List<ResourceRepository> list = mDownloadTask.getRepositories();
        if (list == null || list.isEmpty()) {
            return;
        }
        if (!RepositoryManager.getInstance().isReady()) {
            Logger.getLogger().error(TAG, "repository handler is not ready!");
            throw new DownloadException(Constants.EXCEPTION_REPOSITORY_ERROR);
        }
        for (ResourceRepository repository : list) {
            if (!repository.isConsume()) {
                Logger.getLogger().info(TAG, "repository(" + repository.getName() + ") is running");
                AbsRepositoryHandler.ResourceCreator creator;
                creator = queryRepository(repository);
                if (creator == null || creator.getResources().isEmpty()) {
                    throw new DownloadException(Constants.EXCEPTION_REPOSITORY_ERROR);
                }
                createResources(repository, creator);
            }
            checkInterrupt();
        }
    }

    /**
     * Any failure other than DownloadException is wrapped as a repository error, so callers only
     * ever see DownloadException from here.
     */
    private AbsRepositoryHandler.ResourceCreator queryRepository(@NonNull ResourceRepository repository) throws DownloadException {
        try {
            return RepositoryManager.getInstance().query(repository);
        } catch (DownloadException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            throw new DownloadException(Constants.EXCEPTION_REPOSITORY_ERROR);
        }
    }

    private void createResources(@NonNull ResourceRepository resourceRepository, @NonNull AbsRepositoryHandler.ResourceCreator resourceCreator) throws DownloadException {
        // The resources and the consumed flag are written in one transaction on the "hy_download"
        // database; if any save throws, endTransaction runs without setTransactionSuccessful, so
        // nothing is committed and the repository stays unconsumed to be queried again.
        DatabaseWrapper wrapped = FlowManager.getDatabase("hy_download").getWritableDatabase();
        wrapped.beginTransaction();
        try {
            List<DownloadResource> list = resourceCreator.getResources();
            for (int i = 0; i < list.size(); i++) {
                DownloadResource resource = list.get(i);
                resource.setRepository(resourceRepository);
                resource.setDownloadTask(resourceRepository.getDownloadTask());
                // New resources start undefined; processResource later moves every uncompleted one
                // to waiting.
                resource.setStatus(DownloadStatus.STATUS_UNDEFINED);
                resource.save();
            }
            resourceRepository.setConsume(true);
            resourceRepository.save();

            wrapped.setTransactionSuccessful();
        } finally {
            wrapped.endTransaction();
        }
    }

    protected void processResource() throws Exception {
        List<DownloadResource> list = mDownloadTask.getResources();
        // Every resource not yet completed is marked waiting before any download starts.
        for (DownloadResource resource : list) {
            if (!resource.getStatus().isCompleted()) {
                resource.setStatus(DownloadStatus.STATUS_WAITING);
                resource.save();
            }
        }
        // Tracks the resource in progress so the catch blocks know which one to mark; it is reset
        // to null after the loop so the finally block changes nothing on success.
        DownloadResource resource = null;
        try {
            for (DownloadResource downloadResource : list) {
                resource = downloadResource;
                if (resource.getStatus() != DownloadStatus.STATUS_COMPLETED) {
                    AbsDownloadResourceThread downloadFileTask = DownloadThreadConfig.createResourceThread(mContext, resource, mThreadDelegate);
                    downloadFileTask.download();
                    // After each resource finishes, task progress is recalculated.
                    checkTaskProgress();
                }
            }
            // all resources handled, nothing left to pause
            resource = null;
        } catch (InterruptTaskException exp) {
            // On cancellation the current resource is paused and the exception rethrown, so
            // AbsDownloadThread treats the run as cancelled rather than failed.
            resource.setStatus(DownloadStatus.STATUS_PAUSE);
            resource.save();
            throw exp;
        } catch (RuntimeException exp) {
            resource.setStatus(DownloadStatus.STATUS_ERROR);
            resource.save();
            throw exp;
        } catch (Exception exp) {
            resource.setStatus(DownloadStatus.STATUS_ERROR);
            resource.save();
            throw exp;
        } finally {
            // On any failure the other resources still waiting are set to paused, while completed,
            // errored or already paused ones are kept. Example: A completed, B fails, C waiting
            // gives B error and C pause.
            if (resource != null) {
                for (DownloadResource downloadResource : list) {
                    if ((downloadResource != resource)
                            && !downloadResource.getStatus().isCompleted()
                            && !downloadResource.getStatus().isError()
                            && !downloadResource.getStatus().isPause()) {
                        downloadResource.setStatus(DownloadStatus.STATUS_PAUSE);
                        downloadResource.save();
                    }
                }
            }
        }
    }

    /**
     * Only computes a size when the stored task size is not positive. It sums resource sizes,
     * asking a resource thread for any resource without a positive size; a size of -2, logged as
     * unknown, makes the whole total -2.
     */
    protected void processTotalSize() throws Exception {
        Logger.getLogger().debug(TAG, "begin  publicTotalSize");
        long fileSize = mDownloadTask.getFileSize();
        if (fileSize > 0) {
            Logger.getLogger().debug(TAG, "end  publicTotalSize");
            return;
        }
        Logger.getLogger().info(TAG, "reset download task file size");
        long totalSize = 0;
        List<DownloadResource> resources = mDownloadTask.getResources();
        if (resources.isEmpty()) {
            Logger.getLogger().warn(TAG, "task#" + mDownloadTask.getTaskId() + "'s resources is empty");
        }
        for (DownloadResource resource : resources) {
            // Once the total is unknown, the remaining resources are still asked for their size
            // and saved, but are no longer summed.
            if (totalSize == -2L) {
                AbsDownloadResourceThread downloadFileTask = DownloadThreadConfig.createResourceThread(mContext, resource, mThreadDelegate);
                long size = downloadFileTask.getFileSize();
                resource.setFileSize(size);
                resource.save();
                continue;
            }
            if (resource.getFileSize() > 0) {
                totalSize += resource.getFileSize();
                continue;
            }
            if (resource.getFileSize() == -2L) {
                totalSize = -2L;
                Logger.getLogger().debug(TAG, "task#" + mDownloadTask.getTaskId() + "'s fileSize is unknown");
            } else {
                AbsDownloadResourceThread downloadFileTask = DownloadThreadConfig.createResourceThread(mContext, resource, mThreadDelegate);
                long size = downloadFileTask.getFileSize();
                resource.setFileSize(size);
                resource.save();
                if (size == -2L) {
                    totalSize = -2L;
                    Logger.getLogger().debug(TAG, "task#" + mDownloadTask.getTaskId() + "'s fileSize is unknown");
                } else if (totalSize != -2L) {
                    totalSize += size;
                }
            }
        }
        checkInterrupt();
        // A total of zero or below other than -2 is rejected, for example when every resource
        // reports 0.
        if (totalSize <= 0 && totalSize != -2L) {
            throw new FileSizeInvalidException();
        }
        mDownloadTask.setFileSize(totalSize);
        mDownloadTask.save();
        Logger.getLogger().debug(TAG, "end  publicTotalSize");
    }

    /**
     * Only acts when the task size is -2. If no resource now has size -2, the sum replaces the
     * task size and progress is completed bytes over total; otherwise it is completed count over
     * resource count, e.g. 1 of 4 gives 25.
     */
    private void checkTaskProgress() {
        if (mDownloadTask.getFileSize() != -2L) {
            return;
        }
        boolean sizeEnable = true;
        List<DownloadResource> list = mDownloadTask.getResources();
        for (DownloadResource resource : list) {
            if (resource.getFileSize() == -2L) {
                sizeEnable = false;
                break;
            }
        }
        if (sizeEnable) {
            long progress = 0;
            long total = 0;
            for (DownloadResource resource : list) {
                if (resource.getStatus() == DownloadStatus.STATUS_COMPLETED) {
                    progress += resource.getFileSize();
                }
                total += resource.getFileSize();
            }
            mDownloadTask.setFileSize(total);
            mDownloadTask.save();
            // The multiplication is done in long before the int cast; e.g. 300 of 1200 bytes
            // completed gives 25.
            onProgress((int) (progress * 100 / total));
        } else {
            int progress = 0;
            for (DownloadResource resource : list) {
                if (resource.getStatus() == DownloadStatus.STATUS_COMPLETED) {
                    progress++;
                }
            }
            onProgress(progress * 100 / list.size());
        }
    }
}
