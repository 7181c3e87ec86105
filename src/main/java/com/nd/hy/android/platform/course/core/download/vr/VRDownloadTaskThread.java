/*
 * Runs a VR course download as a series of resumable stages, each gated by the task's saved
 * progress, so a restarted task skips the stages it already passed. onDownload checks the
 * repository, fetches the package zip tagged "vr", parses it into a ParseResult kept in the task's
 * extend data, and saves one piece resource per parsed DownloadInfo. It then downloads those
 * pieces, updates the resource config and totals the file sizes. Progress checkpoints from 5 to
 * 100 mark where each stage ends, and piece downloads fill the span from 25 to 95. checkInterrupt
 * runs between stages, and failures surface as DownloadException carrying a repository, network or
 * localized message.
 */
package com.nd.hy.android.platform.course.core.download.vr;

import android.content.Context;
import android.text.TextUtils;

import com.nd.ele.ndr.parse.data.DownloadInfo;
import com.nd.ele.ndr.parse.data.ItemData;
import com.nd.ele.ndr.parse.data.ParseResult;
import com.nd.ele.ndr.parse.service.exception.BizException;
import com.nd.ele.ndr.parse.util.ParseItemUtil;
import com.nd.ele.ndr.parse.util.UpdateResDataUtil;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.platform.course.core.R;
import com.nd.hy.android.platform.course.core.download.DownloadHelper;
import com.nd.sdp.ele.android.download.core.base.Constants;
import com.nd.sdp.ele.android.download.core.data.model.DownloadResource;
import com.nd.sdp.ele.android.download.core.data.model.DownloadStatus;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.ele.android.download.core.exception.DownloadException;
import com.nd.sdp.ele.android.download.core.exception.InterruptTaskException;
import com.nd.sdp.ele.android.download.core.logger.Logger;
import com.nd.sdp.ele.android.download.core.service.repository.AbsRepositoryHandler;
import com.nd.sdp.ele.android.download.core.service.thread.DownloadFileThread;
import com.nd.sdp.ele.android.download.core.service.thread.DownloadTaskThread;
import com.nd.sdp.ele.android.download.core.service.thread.base.DownloadTaskThreadDelegate;
import com.nd.sdp.ele.android.download.core.service.thread.base.DownloadThreadListener;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import retrofit.RetrofitError;

public class VRDownloadTaskThread extends DownloadTaskThread {

    public static final String TAG = "VRDownloadTaskThread";
    /**
     * Key under which the parsed package is kept in the task's extend data and read back on
     * resume.
     */
    public static final String PARSE_RESULT = "ParseResult";
    /**
     * extraData marker for piece resources; downloadVRResource drops any resource without it from
     * the list it downloads.
     */
    public static final String RES_TYPE_VR_PIECE = "ResTypeVRPiece";
    /**
     * Extend-data key for the unzip folder path of the parsed package.
     */
    public static final String VR_PACKAGE_PATH = "VRPackageFilePath";

    // progress define
    private static final int PROGRESS_PROCESS_REPOSITORY = 5;
    /**
     * Checkpoints must stay ascending, because each stage in onDownload runs only while progress
     * is below its own value, and a non-zip package jumps straight to PROGRESS_UPDATE_CONFIG.
     */
    private static final int PROGRESS_DOWNLOAD_ZIP = 10;
    private static final int PROGRESS_PARSE_ZIP = 15;
    private static final int PROGRESS_SAVE_UNZIP_PATH = 20;
    private static final int PROGRESS_SAVE_NEW_DOWNLOAD_RESOURCE = 25;
    private static final int PROGRESS_DOWNLOAD_RESOURCE_COMPLETE = 95;
    private static final int PROGRESS_UPDATE_CONFIG = 100;

    public VRDownloadTaskThread(Context context, DownloadTask downloadTask, DownloadThreadListener listener) {
        super(context, downloadTask, listener);
    }

    /**
     * Reads the task's progress before each stage. For example, a task that stopped at 25 skips
     * the repository, zip, parse and save stages, reloads the ParseResult from extend data and
     * resumes at the piece downloads.
     */
    @Override
    public void onDownload() throws Exception {
        // 校验repository
        if (getDownloadTask().getProgress() < PROGRESS_PROCESS_REPOSITORY) {
            Logger.getLogger().info(TAG, "ready to processRepository");
            // Runs only on a fresh task; the stored file size is replaced by the real total near
            // the end of onDownload.
            processRepository();
            getDownloadTask().setFileSize(-2L);
            getDownloadTask().save();
            onProgress(PROGRESS_PROCESS_REPOSITORY);
        }

        // 正式开始下载
        if (mListenerWeakRef != null && mListenerWeakRef.get() != null) {
            // The listener is held weakly, so both the reference and its referent are checked
            // before notifying; this happens on every run, resumes included.
            mListenerWeakRef.get().onPrepared(getDownloadTask());
        }

        String zipPath = null;
        String courseId = null;
        // 下载zip
        if (getDownloadTask().getProgress() >= PROGRESS_DOWNLOAD_ZIP) {
            // 获取下载到的zip路径
            List<DownloadResource> downloadResources = getDownloadTask().getResources();
            // The zip is already on disk, so its path and course id, taken from the md5 field, are
            // recovered from the resource tagged "vr"; a missing list or path is a repository
            // error.
            if (downloadResources == null || downloadResources.isEmpty()) {
                Logger.getLogger().error(TAG, "Zip file not found due to empty DownloadResource.");
                throw new DownloadException(Constants.EXCEPTION_REPOSITORY_ERROR);
            }
            for (DownloadResource downloadResource : downloadResources) {
                if ("vr".equals(downloadResource.getExtraData())) {
                    zipPath = downloadResource.getLocalPath();
                    courseId = downloadResource.getMd5();
                    break;
                }
            }
            if (TextUtils.isEmpty(zipPath)) {
                Logger.getLogger().error(TAG, "Zip file not found due to empty zipPath.");
                throw new DownloadException(Constants.EXCEPTION_REPOSITORY_ERROR);
            }
        } else {
            checkInterrupt();
            Logger.getLogger().info(TAG, "ready to download VR package");
            DownloadResource vrResource = downloadVRPackage();
            zipPath = vrResource.getLocalPath();
            courseId = vrResource.getMd5();

            // A package whose content type mentions zip goes on to parsing. Any other type jumps
            // to 100, so every later stage is skipped and only the size total and onComplete run.
            if (vrResource.getContentType().indexOf("zip") >= 0) {
                onProgress(PROGRESS_DOWNLOAD_ZIP);
            } else {
                onProgress(PROGRESS_UPDATE_CONFIG);
            }
        }

        ParseResult parseResult;
        // 解析ZIP
        if (getDownloadTask().getProgress() < PROGRESS_PARSE_ZIP) {
            checkInterrupt();
            Logger.getLogger().info(TAG, "ready to parse zip path: " + zipPath);

            if (TextUtils.isEmpty(zipPath)) {
                Logger.getLogger().error(TAG, "Zip path is empty.");
                throw new DownloadException(Constants.EXCEPTION_REPOSITORY_ERROR);
            }

            ItemData item = new ItemData();
            item.setCourseId(courseId);
            item.setItemPath(zipPath);
            // A BizException of network kind maps to the network error constant; every other parse
            // failure maps to the localized parse error.
            try {
                parseResult = ParseItemUtil.INSTANCE.parseItem(mContext, item);
            } catch (BizException e) {
                if (e.getErrorKind() == RetrofitError.Kind.NETWORK) {
                    throw new DownloadException(Constants.EXCEPTION_NETWORK_ERROR);
                } else {
                    throw new DownloadException(AppContextUtil.getString(R.string.ele_cs_dl_item_parse_error));
                }
            } catch (Exception e) {
                throw new DownloadException(AppContextUtil.getString(R.string.ele_cs_dl_item_parse_error));
            }

            checkInterrupt();
            // Persisting the ParseResult lets a later run at progress 15 or above read it back
            // instead of parsing again.
            if (!DownloadHelper.updateTaskExtendData(getDownloadTask(), PARSE_RESULT, parseResult)) {
                Logger.getLogger().error(TAG, "UpdateTaskExtendData ParseResult error.");
                throw new DownloadException(Constants.EXCEPTION_REPOSITORY_ERROR);
            }
            onProgress(PROGRESS_PARSE_ZIP);
        } else {
            // 读取解析后对象
            parseResult = (ParseResult) DownloadHelper.getExtendDataFromTask(getDownloadTask(), PARSE_RESULT, ParseResult.class);
            // A null result is tolerated only at progress 100, where every stage that reads
            // parseResult is skipped.
            if (parseResult == null && getDownloadTask().getProgress() < PROGRESS_UPDATE_CONFIG) {
                Logger.getLogger().error(TAG, "getExtendDataFromTask ParseResult is empty.");
                throw new DownloadException(Constants.EXCEPTION_REPOSITORY_ERROR);
            }
        }

        // 保存解压路径
        if (getDownloadTask().getProgress() < PROGRESS_SAVE_NEW_DOWNLOAD_RESOURCE) {
            checkInterrupt();
            Logger.getLogger().info(TAG, "ready to save unzip path: " + parseResult.getUnzipPath());

            if (TextUtils.isEmpty(parseResult.getUnzipPath())) {
                Logger.getLogger().error(TAG, "Save unzip path error.");
                throw new DownloadException(Constants.EXCEPTION_REPOSITORY_ERROR);
            }
            DownloadHelper.updateTaskExtendData(getDownloadTask(), VR_PACKAGE_PATH, parseResult.getUnzipPath());
            onProgress(PROGRESS_SAVE_UNZIP_PATH);
        }


        // 保存下载资源
        if (getDownloadTask().getProgress() < PROGRESS_SAVE_NEW_DOWNLOAD_RESOURCE) {
            // With no download infos nothing is saved, yet progress still moves to 25, and
            // downloadVRResource then finds no pieces.
            if (parseResult.getDownloadInfos() == null) {
                Logger.getLogger().warn(TAG, "DownloadInfos is empty!!! Nothing to download.");
            } else {
                Logger.getLogger().info(TAG, "ready to save download resource, size =" + parseResult.getDownloadInfos().size());
                saveDownloadResource(parseResult);
            }
            onProgress(PROGRESS_SAVE_NEW_DOWNLOAD_RESOURCE);
        }

        // 下载所有资源
        if (getDownloadTask().getProgress() < PROGRESS_DOWNLOAD_RESOURCE_COMPLETE) {
            Logger.getLogger().info(TAG, "ready to download");
            getDownloadTask().setDownloadResources(null);
            downloadVRResource(getDownloadTask().getResources());
        }

        // 更新配置
        Logger.getLogger().info(TAG, "ready to update config");
        try {
            if (getDownloadTask().getProgress() < PROGRESS_UPDATE_CONFIG) {
                // The config update is skipped at 100. An IOException from it or from the save
                // below maps to the same localized update error.
                if (!UpdateResDataUtil.updateResDataXml(parseResult.getDownloadInfos())) {
                    Logger.getLogger().info(TAG, "update config failed");
                    throw new DownloadException(AppContextUtil.getString(R.string.ele_cs_dl_item_update_error));
                }
                Logger.getLogger().info(TAG, "update config successful");
                onProgress(PROGRESS_UPDATE_CONFIG);
            }

            // Sums every resource's size, the zip included, into the task's file size before
            // completion; pieces of 3 and 5 bytes plus an 8-byte zip record 16.
            long fileLength = 0;
            List<DownloadResource> resources = getDownloadTask().getResources();
            for (DownloadResource resource : resources) {
                fileLength += resource.getFileSize();
            }
            getDownloadTask().setFileSize(fileLength);
            getDownloadTask().save();

            onComplete();
        } catch (IOException e) {
            throw new DownloadException(AppContextUtil.getString(R.string.ele_cs_dl_item_update_error));
        }
    }

    /**
     * 下载VR课程安装包
     */
    protected DownloadResource downloadVRPackage() throws Exception {
        // Returns the first resource tagged "vr", downloading it first unless its status is
        // already completed; returns null when no such resource exists.
        DownloadResource downloadResource = null;
        // 查找VR安装包资源
        List<DownloadResource> downloadResources = getDownloadTask().getResources();
        for (DownloadResource resource : downloadResources) {
            if ("vr".equals(resource.getExtraData())) {
                downloadResource = resource;
                break;
            }
        }

        // 如果安装包未下载完毕则需要下载
        if (downloadResource != null && !downloadResource.getStatus().isCompleted()) {
            DownloadFileThread downloadFileThread =
                    new DownloadFileThread(mContext, downloadResource, new DownloadTaskThreadDelegate(this));
            // The package is stored unencrypted, and getFileSize is called on the same thread
            // object before download.
            downloadFileThread.setEncrypt(false, null);
            downloadFileThread.getFileSize();
            downloadFileThread.download();
        }

        return downloadResource;
    }

    /**
     * 保存下载资源
     */
    protected void saveDownloadResource(ParseResult parseResult) {
        // Builds one piece resource per DownloadInfo under the parse result's file path, then
        // saves them all in one transaction, so a failed save rolls back the whole set.
        AbsRepositoryHandler.ResourceCreator resCreator = AbsRepositoryHandler.ResourceCreator.creator();
        File baseFolder = new File(parseResult.getFilePath() + File.separator);
        for (DownloadInfo info : parseResult.getDownloadInfos()) {
            String localPath = parseResult.getFilePath() + File.separator + info.getSavedFileName();
            // Entries whose saved name resolves outside the package folder, for example through
            // "..", are logged and left out.
            if (!isInsideFolder(baseFolder, new File(localPath))) {
                Logger.getLogger().warn(TAG, "Skip resource outside package folder: " + info.getSavedFileName());
                continue;
            }
            resCreator.addResource(DownloadResource.Builder(info.getDownloadUrl())
                    .localPath(localPath)
                    .title(info.getSavedFileName())
                    .fileSize(-2L)
                    .extraData(RES_TYPE_VR_PIECE));
        }

        DatabaseWrapper wrapper = FlowManager.getDatabase("hy_download").getWritableDatabase();
        wrapper.beginTransaction();
        try {
            List<DownloadResource> newResource = resCreator.getResources();
            for (DownloadResource resource : newResource) {
                // Each piece is linked to this task and starts as undefined; downloadVRResource
                // later moves the unfinished ones to waiting.
                resource.setDownloadTask(getDownloadTask());
                resource.setStatus(DownloadStatus.STATUS_UNDEFINED);
                resource.save();
            }
            wrapper.setTransactionSuccessful();
        } finally {
            wrapper.endTransaction();
        }

    }

    /**
     * Compares canonical paths with a trailing separator added, so /data/pkg matches
     * /data/pkg/a.png but not /data/pkg2/a.png. An IOException while resolving either path counts
     * as outside.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base += File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Filters the list down to piece resources and marks the unfinished ones waiting. It then
     * downloads each unfinished piece in order through one shared delegate.
     */
    private void downloadVRResource(List<DownloadResource> resources) throws Exception {
        for (Iterator<DownloadResource> iterator = resources.iterator(); iterator.hasNext(); ) {
            DownloadResource resource = iterator.next();
            if (RES_TYPE_VR_PIECE.equals(resource.getExtraData())) {
                if (!resource.getStatus().isCompleted()) {
                    resource.setStatus(DownloadStatus.STATUS_WAITING);
                    resource.save();
                }
            } else {
                // Removes non-piece entries, such as the package zip, from the passed list itself.
                iterator.remove();
            }
        }

        DownloadResource downloadResource = null;
        int i = 0;
        try {
            DownloadTaskThreadDelegate delegate = new DownloadTaskThreadDelegate(this);
            for (DownloadResource restmp : resources) {
                downloadResource = restmp;
                if (downloadResource.getStatus().isCompleted()) {
                    continue;
                }
                DownloadFileThread downloadFileThread = new DownloadFileThread(mContext, downloadResource, delegate);
                downloadFileThread.setEncrypt(false, null);
                // VRFileNamingStrategy turns off renaming on a name conflict, so the file thread
                // is told not to rename the piece.
                downloadFileThread.setFileNamingStrategy(new VRFileNamingStrategy());
                downloadFileThread.getFileSize();
                downloadFileThread.download();
                i++;
                // Progress spreads the 25-to-95 span over the list size, counting only pieces
                // fetched in this run. With 4 pieces, the first download gives 25 + 70*1/4 = 42 by
                // integer division and the fourth gives 95.
                int tmp = PROGRESS_SAVE_NEW_DOWNLOAD_RESOURCE + ((PROGRESS_DOWNLOAD_RESOURCE_COMPLETE - PROGRESS_SAVE_NEW_DOWNLOAD_RESOURCE) * i / resources.size());
                // Because i restarts at zero on a resumed run, this check keeps the saved progress
                // from being lowered.
                if (tmp > getDownloadTask().getProgress()) {
                    onProgress(tmp);
                }
            }
            // Cleared after the loop so the finally block runs its pause sweep only when a piece
            // failed.
            downloadResource = null;
        } catch (InterruptTaskException e) {
            // An interrupt leaves the current piece paused; any other failure marks it as an
            // error. The exception is then rethrown.
            downloadResource.setStatus(DownloadStatus.STATUS_PAUSE);
            downloadResource.save();
            throw e;
        } catch (RuntimeException e) {
            downloadResource.setStatus(DownloadStatus.STATUS_ERROR);
            downloadResource.save();
            throw e;
        } catch (Exception e) {
            downloadResource.setStatus(DownloadStatus.STATUS_ERROR);
            downloadResource.save();
            throw e;
        } finally {
            // 如果下载中部分数据并未完成下载的，则状态改为暂停
            if (downloadResource != null) {
                // Every other piece that is not completed, errored or paused is set to paused, so
                // pieces marked waiting above do not stay waiting after a failure.
                for (DownloadResource restmp : resources) {
                    if (restmp != downloadResource && !restmp.getStatus().isCompleted()
                            && !restmp.getStatus().isError()
                            && !restmp.getStatus().isPause()) {
                        restmp.setStatus(DownloadStatus.STATUS_PAUSE);
                        restmp.save();
                    }
                }
            }
        }
    }
}
