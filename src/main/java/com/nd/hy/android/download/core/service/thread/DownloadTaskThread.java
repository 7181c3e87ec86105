/*
 * Runs one download task from start to finish. onDownload first turns each unconsumed address
 * repository into stored resource rows. It then reports preparation, works out the task's total
 * size, and downloads each unfinished resource one after another through resource threads made by
 * the configured factory. Every resource thread gets the same delegate, which leads back to this
 * task thread for progress, speed and interrupt checks. Each resource's status is saved as it
 * moves to waiting, pause or error. A size of -2 marks an unknown byte size; when any resource is
 * still -2, progress falls back to the share of finished resources.
 */
package com.nd.hy.android.download.core.service.thread;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.activeandroid.ActiveAndroid;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.hy.android.download.core.base.Constants;
import com.nd.hy.android.download.core.data.model.DownloadResource;
import com.nd.hy.android.download.core.data.model.DownloadStatus;
import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.download.core.data.model.ResourceRepository;
import com.nd.hy.android.download.core.exception.DownloadException;
import com.nd.hy.android.download.core.exception.FileSizeInvalidException;
import com.nd.hy.android.download.core.exception.InterruptTaskException;
import com.nd.hy.android.download.core.service.repository.AbsRepositoryHandler;
import com.nd.hy.android.download.core.service.repository.RepositoryManager;
import com.nd.hy.android.download.core.service.thread.base.AbsDownloadResourceThread;
import com.nd.hy.android.download.core.service.thread.base.AbsDownloadTaskThread;
import com.nd.hy.android.download.core.service.thread.base.DownloadTaskThreadDelegate;
import com.nd.hy.android.download.core.service.thread.base.DownloadThreadListener;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * 任务下载类
 */
public class DownloadTaskThread extends AbsDownloadTaskThread {

    /**
     * Hides the TAG of AbsDownloadTaskThread, so logs from this class carry this class's simple
     * name.
     */
    protected static final String TAG = DownloadTaskThread.class.getSimpleName();
    
    /**
     * Created once per task thread and passed to every resource thread this task creates, both for
     * size queries and for downloads.
     */
    private DownloadTaskThreadDelegate threadDelegate = new DownloadTaskThreadDelegate(this);
    /**
     * 任务下载类
     * @param context 上下文
     * @param task 下载任务
     * @param listener 监听接口
     */
    public DownloadTaskThread(Context context, DownloadTask task, DownloadThreadListener listener) {
        super(context, task, listener);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 下载回调
     */
    @Override
    public void onDownload() throws Exception {
        // Order matters: resources must exist before the size pass reads them, and onPrepared is
        // sent only after the repositories are resolved and no interrupt has been requested.
        processRepository();
        checkInterrupt();
        mListener.onPrepared(mDownloadTask);
        // A FileSizeInvalidException thrown here stops the task before any resource is downloaded.
        processTotalSize();
        processResource();
    }

    /**
     * 处理地址
     * @throws DownloadException 任务暂停或执行错误
     */
    protected void processRepository() throws DownloadException {
        // A task with no repositories (null or empty) skips this step and goes straight on with
        // whatever resources it already has.
        List<ResourceRepository> repositories = mDownloadTask.getRepositories();
        if(repositories != null && !repositories.isEmpty()) {
            // The repository manager must be ready before any query; otherwise the whole task
            // fails with a repository error.
            if(!RepositoryManager.getInstance().isReady()) {
                Log.e(TAG, "repository handler is not ready!");
                throw new DownloadException(Constants.EXCEPTION_REPOSITORY_ERROR);
            }
            for(ResourceRepository repository : repositories) {
                // A consumed repository already produced its saved resources in an earlier run, so
                // it is not queried again; createResources sets this flag.
                if(!repository.isConsume()) {
                    AbsRepositoryHandler.ResourceCreator resourceCreator = queryRepository(repository);
                    // A null result and an empty resource list are both treated as a failed query.
                    if(resourceCreator == null || resourceCreator.getResources().isEmpty()) {
                        throw new DownloadException(Constants.EXCEPTION_REPOSITORY_ERROR);
                    } else {
                        createResources(repository, resourceCreator);
                    }
                }
                // Interrupt is checked after each repository, consumed or not, so a pause takes
                // effect between queries and never inside a transaction.
                checkInterrupt();
            }
        }
    }

    /**
     * 查询地址容器
     * @param repository 地址对象
     * @return 查询结果
     * @throws DownloadException 错误异常
     */
    private AbsRepositoryHandler.ResourceCreator queryRepository(@NonNull ResourceRepository repository) throws DownloadException {
        AbsRepositoryHandler.ResourceCreator resourceCreator = null;
        try {
            resourceCreator = RepositoryManager.getInstance().query(repository);
        } catch (DownloadException e) {
            throw e;
        } catch (Exception e) {
        	ThrowableExtension.printStackTrace(e);
            throw new DownloadException(Constants.EXCEPTION_REPOSITORY_ERROR);
        }
        return resourceCreator;
    }

    /**
     * 创建任务列表
     * @param resourceRepository 下载地址
     * @param resourceCreator 任务创建容器
     * @throws DownloadException 任务暂停或错误异常
     */
    private void createResources(@NonNull ResourceRepository resourceRepository, @NonNull AbsRepositoryHandler.ResourceCreator resourceCreator) throws DownloadException {
        // All resource rows and the consumed flag are written in one ActiveAndroid transaction. If
        // any save fails, the repository stays unconsumed with no partial resources, and the next
        // run queries it again.
        ActiveAndroid.beginTransaction();
        try {
            List<DownloadResource> resources = resourceCreator.getResources();
            for (int index = 0; index < resources.size(); index++) {
                DownloadResource resource = resources.get(index);
                resource.setRepository(resourceRepository);
                resource.setDownloadTask(resourceRepository.getDownloadTask());
                // New resources start as undefined; processResource later moves unfinished ones to
                // waiting.
                resource.setStatus(DownloadStatus.STATUS_UNDEFINED);
                resource.save();
            }
            resourceRepository.setConsume(true);
            resourceRepository.save();
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    /**
     * 任务资源下载逻辑,需要等资源排队,排列到任务资源列表中的该任务执行下载,顺序执行
     */
    protected void processResource() throws Exception {
        List<DownloadResource> resources = mDownloadTask.getResources();//这里需要注意,DownloadTask 对象,需要最新的资源列表
        // 未完成的资源状态都重新设置为等待
        for (DownloadResource resource : resources) {
            if (resource.getStatus().isCompleted()) {
                continue;
            }
            // Every resource not yet completed, including ones left paused or failed by an earlier
            // run, is reset to waiting and saved before any download starts.
            resource.setStatus(DownloadStatus.STATUS_WAITING);
            resource.save();
        }
        DownloadResource resourceTemp = null;
        try {
            for (DownloadResource resource : resources) {
                // resourceTemp tracks the resource being handled, so the catch blocks know which
                // one to mark paused or failed.
                resourceTemp = resource;
                // 已经下载完成
                if (resource.getStatus().isCompleted()) {
                    continue;
                }
                // 创建资源下载线程
                AbsDownloadResourceThread resourceTask = DownloadThreadConfig.getDownloadThreadFactory()
                        .createResourceThread(mContext, resourceTemp, threadDelegate);
                // The next resource is taken only after download returns, and any exception it
                // throws ends the loop.
                resourceTask.download();
                // Progress is recomputed here only when the task size is unknown (-2); see
                // checkTaskProgress.
                checkTaskProgress();
            }
            // 全部成功时不需要再处理其他资源状态
            resourceTemp = null;
        } catch (InterruptTaskException e) {
            // An interrupt marks only the current resource paused. The exception is rethrown so
            // that doInBackground treats it as a pause, not an error.
            resourceTemp.setStatus(DownloadStatus.STATUS_PAUSE);
            resourceTemp.save();
            throw e;
        } catch (RuntimeException e) {
            // Both runtime and checked exceptions mark the current resource as failed and are
            // rethrown; doInBackground then turns a runtime exception into an unknown-error
            // DownloadException.
            resourceTemp.setStatus(DownloadStatus.STATUS_ERROR);
            resourceTemp.save();
            throw e;
        } catch (Exception e) {
            resourceTemp.setStatus(DownloadStatus.STATUS_ERROR);
            resourceTemp.save();
            throw e;
        } finally {
            // 需要把其他状态设置为暂停
            if (resourceTemp != null) {
                // Example: with A completed, B current and failed, and C waiting, only C becomes
                // paused; A and B keep their status.
                for (DownloadResource resource: resources){
                    if (resource == resourceTemp) {
                        continue;
                    }

                    // 如果该资源已完成或出错或暂停，都不需要再处理了
                    if(resource.getStatus().isCompleted() || resource.getStatus().isError() || resource.getStatus().isPause()){
                        continue;
                    }

                    // 否则，因为手动暂停、因为错误停止，都需要把其他下载中的状态设置为暂停
                    resource.setStatus(DownloadStatus.STATUS_PAUSE);
                    resource.save();
                }
            }
        }
    }

    /**
     * 处理总大小
     */
    protected void processTotalSize() throws Exception {
        Log.d(TAG, "begin  publicTotalSize");
        // A positive stored size from an earlier run skips the whole pass. A stored -2 does not,
        // so an unknown size is recomputed on each run.
        if (mDownloadTask.getFileSize() > 0) {  // 任务已有文件大小
            Log.d(TAG, "end  publicTotalSize");
            return;
        }

        Log.i(TAG, "reset download task file size");
        long totalFileSize = 0;
        //资源实例在createResources方法中已产生
        List<DownloadResource> resources = mDownloadTask.getResources();
        // An empty list only logs a warning; the total stays 0, and the check below then throws
        // FileSizeInvalidException.
        if(resources.isEmpty()){
        	Log.w(TAG, "task#" + mDownloadTask.getTaskId() + "'s resources is empty");
        }
        for(DownloadResource resource : resources) {
        	// Once the total is unknown, every remaining resource is asked for its size again and
        	// saved, even one with a known size, but nothing more is added to the total.
        	if(totalFileSize == -2){
        		AbsDownloadResourceThread downloadFileTask = DownloadThreadConfig.getDownloadThreadFactory()
                        .createResourceThread(mContext, resource, threadDelegate);
                long newFileSize = downloadFileTask.getFileSize();
                resource.setFileSize(newFileSize);
                resource.save();
        		continue;
        	}
            // Example: sizes 100 and 0, where the second thread reports 50, give a total of 150;
            // sizes 100 and -2 give -2.
            if (resource.getFileSize() > 0) {
                totalFileSize += resource.getFileSize();
            }else if(resource.getFileSize() == -2){
            	totalFileSize = -2;
            	Log.d(TAG, "task#" + mDownloadTask.getTaskId() + "'s fileSize is unknown");
            }else{
                // A size of 0, or a negative value other than -2, counts as not yet known. A
                // resource thread is created for it, and only its getFileSize is called.
                AbsDownloadResourceThread downloadFileTask = DownloadThreadConfig.getDownloadThreadFactory()
                        .createResourceThread(mContext, resource, threadDelegate);
                long newFileSize = downloadFileTask.getFileSize();
                resource.setFileSize(newFileSize);
                resource.save();

                if(newFileSize == -2){
                	totalFileSize = -2;
                	Log.d(TAG, "task#" + mDownloadTask.getTaskId() + "'s fileSize is unknown");
                }else if(totalFileSize != -2){
                	totalFileSize += newFileSize;
                }
            }
        }

        // Checked before the total is saved, so an interrupted task stores no new size.
        checkInterrupt();

        // 文件总大小无效（且不是未知大小 -2）时抛出错误，并且停止下载
        if (totalFileSize <= 0 && totalFileSize != -2) {
            // A total of 0 (for example from an empty list) or a negative value other than -2 ends
            // the task with this exception, while -2 is saved as the task size.
            throw new FileSizeInvalidException();
        } else { // 更新文件总大小
            mDownloadTask.setFileSize(totalFileSize);
            mDownloadTask.save();
        }
        Log.d(TAG, "end  publicTotalSize");
    }
    
    /**
     * Does nothing unless the task's stored size is -2. If every resource now has a real size, the
     * task size is replaced by their sum and progress is the share of completed bytes. If any
     * resource is still -2, progress is the share of completed resources.
     */
    private void checkTaskProgress(){
    	if(mDownloadTask.getFileSize() == -2){
    		boolean userBytes = true;
    		List<DownloadResource> resources = mDownloadTask.getResources();
    		for(DownloadResource resource : resources){
    			if(resource.getFileSize() == -2){
    				userBytes = false;
    				break;
    			}
    		}
    		if(userBytes){
    			long completeFileSize = 0;
    			long totalFileSize = 0;
    			for(DownloadResource resource : resources){
    				if(resource.getStatus() == DownloadStatus.STATUS_COMPLETED){
    					completeFileSize += resource.getFileSize();
    				}
    				totalFileSize += resource.getFileSize();
    			}
    			// Saving the sum replaces the -2, so later calls to this method do nothing.
    			mDownloadTask.setFileSize(totalFileSize);
    			mDownloadTask.save();
    			// Example: resources of 300 and 100 bytes with the first completed give 300 * 100
    			// / 400 = 75.
    			onProgress((int) (completeFileSize * 100/totalFileSize));
    		}else{
    			int completeResourceCount = 0;
    			for(DownloadResource tempResource : resources){
    				if(tempResource.getStatus() == DownloadStatus.STATUS_COMPLETED){
    					completeResourceCount ++;
    				}
    			}
    			// Example: 1 of 4 resources completed gives 1 * 100 / 4 = 25; integer division
    			// rounds down.
    			onProgress((completeResourceCount*100/resources.size()));
    		}
    	}
    }
}
