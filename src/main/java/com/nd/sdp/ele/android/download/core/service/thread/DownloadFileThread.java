/*
 * Downloads one resource over HttpURLConnection into a ".download" temp file next to its target
 * path, renames it into place, then stores its MD5 and optionally encrypts it. download() first
 * tries to reuse a completed resource with the same MD5, then calls downloadFile() again after
 * each SocketException. downloadFile() chooses between reusing an existing file, resuming the temp
 * file with a Range request, or starting over, and hands the open connection to readStream().
 * getConnection() and handlerResponseStatus() open connections with retries and turn bad HTTP
 * status codes into DownloadException. The DownloadResource and the delegate's task are shared
 * state, saved often so their status, size and progress follow the transfer.
 */
package com.nd.sdp.ele.android.download.core.service.thread;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.nd.hy.android.commons.util.IOUtils;
import com.nd.hy.android.commons.util.device.UserAgentUtils;
import com.nd.hy.android.hermes.dns.DnsHandler;
import com.nd.hy.android.hermes.dns.DnsValues;
import com.nd.sdp.ele.android.download.core.base.Constants;
import com.nd.sdp.ele.android.download.core.data.loader.DownloadTaskDao;
import com.nd.sdp.ele.android.download.core.data.model.DownloadResource;
import com.nd.sdp.ele.android.download.core.data.model.DownloadStatus;
import com.nd.sdp.ele.android.download.core.exception.DownloadException;
import com.nd.sdp.ele.android.download.core.exception.FileSizeInvalidException;
import com.nd.sdp.ele.android.download.core.logger.Logger;
import com.nd.sdp.ele.android.download.core.service.cache.ServicePrefCache;
import com.nd.sdp.ele.android.download.core.service.thread.base.AbsDownloadResourceThread;
import com.nd.sdp.ele.android.download.core.service.thread.base.DownloadTaskThreadDelegate;
import com.nd.sdp.ele.android.download.core.service.thread.strategy.DefaultFileNamingStrategy;
import com.nd.sdp.ele.android.download.core.service.thread.strategy.IDownloadFileNamingStrategy;
import com.nd.sdp.ele.android.download.core.utils.FileUtil;
import com.nd.sdp.ele.android.download.core.utils.MD5Util;
import com.nd.up91.security.FileCrypt;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 实际下载工作的线程，负责下载一个文件资源
 */
public class DownloadFileThread extends AbsDownloadResourceThread {

    protected static final String TAG = "DownloadFileThread";

    /**
     * Group 1 captures the quoted file name of an attachment Content-Disposition value, e.g.
     * attachment; filename="a.pdf" yields a.pdf.
     */
    protected static final Pattern PATTERN_CONTENT_DISPOSITION = Pattern.compile("attachment;\\s*filename\\s*=\\s*\"([^\"]*)\"");

    protected static final String CONTENT_LENGTH = "Content-Length";
    protected static final String CONTENT_TYPE = "Content-Type";
    protected static final String CONTENT_RANGE = "Content-Range";
    protected static final String TRANSFER_ENCODING = "Transfer-Encoding";
    protected static final String CONTENT_DISPOSITION = "Content-Disposition";
    protected static final String CONTENT_LOCATION = "Content-Location";
    protected static final String ACCEPT_ENCODING = "Accept-Encoding";

    /**
     * Size in bytes of both the read buffer and the BufferedInputStream buffer used in readStream.
     */
    protected static final int BUFFER_SIZE = 8 * 1024;
    /**
     * Milliseconds, applied as both the connect and the read timeout of every connection made by
     * getConnection.
     */
    protected static final int TIME_OUT = 20 * 1000;

    /**
     * 检测速度的间隔，单位: ms. 不限速时使用 SPEED_DETECT_INTERVAL，限速时使用 LIMIT_SPEED_CHECK_INTERVAL
     */
    protected static final int SPEED_DETECT_INTERVAL = 1000;
    /**
     * The shorter window when throttling lets readStream correct an overshoot sooner, and each
     * correcting sleep is shorter.
     */
    protected static final int LIMIT_SPEED_CHECK_INTERVAL = 500;

    /**
     * Set once in the constructor from ServicePrefCache; when true, getConnection builds its URL
     * from the DNS cache entry if that entry is valid.
     */
    protected boolean analyzeDNS = false;

    /**
     * Bounds both the connection attempts in getConnection and the SocketException retries in
     * download.
     */
    protected final static int RETRY_TIME = 3;

    /**
     * Pause in milliseconds between attempts in both retry loops.
     */
    protected final static int RETRY_INTERVAL = 1000;

    /**
     * The flag is read by doBeforeComplete, and a null or empty flag is passed on as an empty
     * string; mEncrypt also changes how checkExistNameSizeFile decides whether an existing file
     * can be reused.
     */
    public void setEncrypt(boolean encrypt, String flag) {
        mEncrypt = encrypt;
        mEncryptFlag = flag;
    }

    public void setFileNamingStrategy(IDownloadFileNamingStrategy fileNamingStrategy) {
        mFileNamingStrategy = fileNamingStrategy;
    }

    /**
     * Input is in KiB/s and is stored as bytes/s, e.g. 100 becomes 102400; zero or negative input
     * leaves the current value unchanged.
     */
    public void setLimitSpeed(long limitSpeed) {
        if (limitSpeed > 0) {
            mLimitSpeed = limitSpeed * 1024;
        }
    }

    protected boolean mEncrypt;
    protected String mEncryptFlag;
    protected IDownloadFileNamingStrategy mFileNamingStrategy;
    /**
     * Zero means no throttling; readStream only sleeps when this is positive.
     */
    protected long mLimitSpeed = 0;//Bytes/s
    /**
     * Static, so the User-Agent is looked up once and then shared by every instance of this class.
     */
    protected static String sUserAgent;

    /**
     * 构造
     *
     * @param resource
     * @param delegate
     */
    public DownloadFileThread(Context context, DownloadResource resource, DownloadTaskThreadDelegate delegate) {
        super(context, resource, delegate);

        // Read only here, so a later change of the preference affects only threads created after
        // it.
        analyzeDNS = new ServicePrefCache(context).isAnalyzeDNS();
    }

    @Override
    public long getFileSize() throws Exception {
        // Opens a connection through getConnection only to read headers; the body is never read.
        HttpURLConnection connection = getConnection(mDownloadResource.getUri());
        long fileSize;

        // Without Transfer-Encoding a positive Content-Length is required. Chunked gives the -2
        // sentinel, which the rest of the class treats as an unknown size. Any other encoding is
        // rejected.
        String encoding = connection.getHeaderField(TRANSFER_ENCODING);
        if (TextUtils.isEmpty(encoding)) {
            fileSize = connection.getContentLength();
            if (fileSize <= 0) {
                throw new FileSizeInvalidException();
            }
        } else if (encoding.equals("chunked")) {
            // 分块传输，文件大小未知
            fileSize = -2L;
        } else {
            throw new FileSizeInvalidException();
        }
        String contentType = connection.getHeaderField(CONTENT_TYPE);

        // The content type is read before disconnecting and is then passed back to the caller
        // through the resource.
        connection.disconnect();

        //线程回传contentType
        mDownloadResource.setContentType(contentType);

        return fileSize;
    }

    @Override
    public void download() throws IOException, NetworkErrorException, DownloadException {
        // Skips the network entirely when another resource with the same MD5 has already
        // completed.
        if (checkExistMd5File()) {
            return;
        }

        //没有注入命名策略，那么使用默认命名策略
        if (mFileNamingStrategy == null) {
            // Created lazily so that the strategy is set before downloadFile calls getFilePath or
            // the conflict methods.
            mFileNamingStrategy = new DefaultFileNamingStrategy();
        }

        // retry counts down from RETRY_TIME, and the exception is rethrown once it drops below
        // zero, so downloadFile runs up to four times. downloadFile either returns true or throws,
        // and exceptions other than SocketException leave the loop at once.
        int retry = RETRY_TIME;
        while (true) {
            try {
                if (downloadFile()) {
                    break;
                }
            } catch (SocketException e) {
                e.printStackTrace();
                retry--;
                if (retry < 0) {
                    Logger.getLogger().debug(TAG, "retry too many times, throw error");
                    throw e;
                }

                try {
                    Thread.sleep(RETRY_INTERVAL);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                Logger.getLogger().debug(TAG, "retry downloadFile");
            }
        }
    }

    /**
     * Requires a non-empty MD5 and a completed resource with a different id and the same MD5. When
     * one is found, it copies that resource's content type, size, path and progress, marks this
     * resource completed and saves it. This resource's own final and temp files are deleted first,
     * but only if no other resource refers to that path, so files shared with other jobs survive.
     */
    private boolean checkExistMd5File() {
        //md5字段非空
        if (!TextUtils.isEmpty(mDownloadResource.getMd5())) {
            //在其它Job中获取到相同md5资源
            DownloadResource resource = DownloadTaskDao.getOtherCompleteResourceWithMd5(mDownloadResource.getResId(), mDownloadResource.getMd5());
            //运行该方法的线程只会更新当前Job的DB数据
            if (resource != null) {
                //如果存在本地文件，且其他job没有引用该文件
                if (!TextUtils.isEmpty(mDownloadResource.getLocalPath()) && !DownloadTaskDao.containsOtherResource(mDownloadResource.getResId(), mDownloadResource.getLocalPath())) {
                    Logger.getLogger().info(TAG, "delete file due to exist md5 file, path ==> " + mDownloadResource.getLocalPath());
                    //删除原始文件
                    new File(mDownloadResource.getLocalPath() + ".download").delete();
                    new File(mDownloadResource.getLocalPath()).delete();
                }
                //更新当前资源的ContentType、FileSize、LocalPath、Progress 字段为其他相同MD5资源的字段
                mDownloadResource.setContentType(resource.getContentType());
                mDownloadResource.setFileSize(resource.getFileSize());
                // From here on both resources point at the same local file.
                mDownloadResource.setLocalPath(resource.getLocalPath());
                //直接设置该资源的进度
                mDownloadResource.setProgress(resource.getProgress());
                //更改为下载完成状态
                mDownloadResource.setStatus(DownloadStatus.STATUS_COMPLETED);
                // Saved before returning true, so download() ends with the stored state already
                // completed.
                mDownloadResource.save();
                Logger.getLogger().debug(TAG, "find same md5 code, complete right now");
                return true;
            }
        }
        return false;
    }

    /**
     * Returns (true, path) when the existing file can be kept as is. In plain mode that needs its
     * length to equal the expected size; in encrypted mode it needs another completed resource to
     * refer to the path. Otherwise it returns (false, path), with the strategy's conflict path, or
     * the same path when renaming on conflict is off.
     */
    private Pair<Boolean, String> checkExistNameSizeFile(File localFile) throws DownloadException {
        Pair<Boolean, String> checkResultPath;
        //目标文件存在且无需重命名
        if (((!mEncrypt //明文模式下，直接通过文件对比文件内容大小即可
                && mDownloadResource.getFileSize() == localFile.length())
                || (mEncrypt //密文模式下，检查其他已完成资源是否引用该文件
                && DownloadTaskDao.containsOtherCompleteResource(mDownloadResource.getResId(), localFile.getAbsolutePath())))) {

            checkResultPath = new Pair<>(true, localFile.getAbsolutePath());
        } else {
            //目标文件存在但重命名，那么需要获取新的路径
            String conflictPath;
            if (mFileNamingStrategy.isRenameOnConflict()) {
                conflictPath = mFileNamingStrategy.onConflict(localFile.getAbsolutePath());
                localFile = new File(conflictPath);
            } else {
                Logger.getLogger().debug(TAG, "isRenameOnConflict = false, still write to " + localFile.getAbsolutePath());
            }

            checkResultPath = new Pair<>(false, localFile.getAbsolutePath());
        }
        return checkResultPath;
    }

    /**
     * Returns true on success or throws. Retries in download() call it again from the top, so
     * every step re-reads the saved state and the files on disk.
     */
    private boolean downloadFile() throws IOException, DownloadException, NetworkErrorException {
        Logger.getLogger().debug(TAG, "begin download, resource " + mDownloadResource.getResId());
        Logger.getLogger().debug(TAG, "limit speed " + mLimitSpeed / 1024.0F + "kb/s");

        //下载开始，设置资源进度为正在下载
        mDownloadResource.setStatus(DownloadStatus.STATUS_DOWNLOADING);
        // Saved first, so the stored status shows downloading even if a later step throws.
        mDownloadResource.save();

        // retrieve local path
        if (TextUtils.isEmpty(mDownloadResource.getLocalPath())) {
            String localPath = mFileNamingStrategy.getFilePath(mDownloadResource);
            mDownloadResource.setLocalPath(localPath);
            mDownloadResource.save();
            Logger.getLogger().debug(TAG, "downloadFile, getLocalPath: " + localPath);
        }
        File localFile = new File(mDownloadResource.getLocalPath());

        //断点临时资源
        File localTempFile = new File(mDownloadResource.getLocalPath() + ".download");

        // Bytes already present in the temp file; it stays 0 unless resuming.
        long readDataTotalLength = 0;

        HttpURLConnection connection;
        //如果真实文件存在
        if (localFile.exists()) {
            //进行校验，以免文件名冲突 或 文件名合法但文件重复下载
            Pair<Boolean, String> checkResultPath = checkExistNameSizeFile(localFile);

            //如果文件存在且无需重命名，直接返回
            if (checkResultPath.first) {
                Logger.getLogger().info(TAG, mDownloadResource.getUri() + " already exists, won't download again, localPath: " + checkResultPath.second);
                mDownloadResource.setLocalPath(checkResultPath.second);
                mDownloadResource.setProgress(100);
                mDownloadResource.setStatus(DownloadStatus.STATUS_COMPLETED);
                mDownloadResource.save();
                return true;
            }
            //文件存在，但冲突重命名，更新资源Uri
            else {
                // The renamed path is persisted, so later runs use it and its own temp file.
                mDownloadResource.setLocalPath(checkResultPath.second);
                mDownloadResource.save();
                //重新刷新本地资源文件
                localFile = new File(checkResultPath.second);
                localTempFile = new File(checkResultPath.second + ".download");

                //开启普通连接
                connection = getConnection(mDownloadResource.getUri());
            }
        }
        //若本地不存在真实文件，则判断是否存在临时断点资源文件，
        else if (localTempFile.exists()) {
            //读取临时文件的长度
            readDataTotalLength = localTempFile.length();

            //开启断点下载，从临时文件的尾部接着传
            connection = getConnection(mDownloadResource.getUri(),
                    new Pair<>("Range", "bytes=" + readDataTotalLength + "-"));
            //本地资源文件和Server不匹配，断点传输无效，要重新生成
            if (connection.getResponseCode() == 416) {
                // 416 means the requested range can't be served from this offset, so the partial
                // data is discarded and a full request is made. handlerResponseStatus lets 416
                // pass so this check can see it.
                Logger.getLogger().debug(TAG, "broken-point is invalid, status code return 416");
                localTempFile.delete();
                readDataTotalLength = 0;
                connection.disconnect();
                //创建普通连接
                connection = getConnection(mDownloadResource.getUri());
            }
        } else {
            // Neither the file nor a temp file exists, so a full request is made.
            connection = getConnection(mDownloadResource.getUri());
        }

        //本地存在临时文件，但服务器端返回的响应不支持断点传输
        //清空临时资源文件，可能和真实资源文件大小不一致，导致下载异常
        if (localTempFile.exists() && connection.getHeaderField(CONTENT_RANGE) == null) {
            // Without Content-Range the server sent the whole body instead of the requested part.
            // Appending it to the earlier bytes would duplicate data, so the temp file is dropped
            // and writing starts at 0 on the same connection.
            Logger.getLogger().warn(TAG, connection.getURL().toString() + " don't support broken-point continuingly-transferring");
            localTempFile.delete();
            readDataTotalLength = 0;
        }

        //获取服务器文件大小
        long contentLength = 0;
        // With a partial response Content-Length counts only the remaining bytes, so the prefix on
        // disk is added, e.g. 300 bytes on disk and Content-Length 700 give 1000.
        if (connection.getHeaderFields().containsKey(CONTENT_LENGTH)) {
            //在使用了断点传输的时候
            if (connection.getHeaderField(CONTENT_RANGE) == null) {
                contentLength = connection.getContentLength();
            } else {
                contentLength = readDataTotalLength + connection.getContentLength();
            }

            // A -1 length is rejected; any other mismatch replaces the stored size and adjusts the
            // task total.
            if (contentLength != mDownloadResource.getFileSize()) {
                //-1可能是错误返回值
                if (contentLength == -1) {
                    throw new FileSizeInvalidException();
                } else {
                    Logger.getLogger().debug(TAG, "file size is invalid, new content length is " + contentLength);

                    //添加DownloadTask的文件大小
                    long downloadTaskFileSize = mDownloadTaskThreadDelegate.getDownloadTask().getFileSize();
                    // The task total moves by the difference, e.g. a task of 5000 whose resource
                    // was recorded as 1000 and now reports 1200 becomes 5200; a task already at -2
                    // keeps -2.
                    if (downloadTaskFileSize != -2L) {
                        mDownloadTaskThreadDelegate.getDownloadTask().setFileSize(downloadTaskFileSize + (contentLength - mDownloadResource.getFileSize()));
                    }

                    //更新Resource和Task的文件大小字段
                    mDownloadResource.setFileSize(contentLength);
                    mDownloadResource.save();
                    mDownloadTaskThreadDelegate.getDownloadTask().save();

                    //文件大小校验不一致，临时文件和真实文件都无效需要下载，清空临时文件
                    if (localTempFile.exists()) {
                        localTempFile.delete();
                        readDataTotalLength = 0;

                        //重新创建普通连接
                        connection.disconnect();
                        connection = getConnection(mDownloadResource.getUri());
                    }
                }
            }
        }

        //剩余空间不足，抛出异常
        if (mDownloadResource.getFileSize() - readDataTotalLength > FileUtil.getAvailableStorage()) {
            throw new DownloadException(Constants.EXCEPTION_STORAGE_NOT_ENOUGH);
        }

        RandomAccessFile out;
        try {
            //如果这个Task已经不再支持进度计算，那么生成普通RandomAccessFile
            if (mDownloadTaskThreadDelegate.getDownloadTask().getFileSize() == -2L) {
                out = new RandomAccessFile(localTempFile, "rw");
            }
            //生成一个带进度计算功能的RandomAccessFile
            else {
                out = new ProgressRandomAccessFile(mDownloadResource, readDataTotalLength, localTempFile);
            }
        } catch (FileNotFoundException e) {//确认目录是否存在
            // The failed open is treated as a missing directory: the directory is created and the
            // open is tried once more, and a second failure propagates.
            File downloadParentFile = localTempFile.getParentFile();
            if ((!downloadParentFile.exists() || !downloadParentFile.isDirectory()) && !downloadParentFile.mkdirs()) {
                Logger.getLogger().error(TAG, "Unable to create directory: " + downloadParentFile.getAbsolutePath());
                throw e;
            }
            if (mDownloadTaskThreadDelegate.getDownloadTask().getFileSize() == -2L) {
                out = new RandomAccessFile(localTempFile, "rw");
            } else {
                out = new ProgressRandomAccessFile(mDownloadResource, readDataTotalLength, localTempFile);
            }
        }

        // readStream disconnects the connection and closes out itself, so neither is used after
        // this call.
        long currentFileSize = readStream(connection, out);

        //当此线程在执行时，用户操作了中断命令
        mDownloadTaskThreadDelegate.checkInterrupt();

        // check download file size
        if (mDownloadResource.getFileSize() == -2L) {
            // An unknown size is replaced by the number of bytes read in this pass.
            mDownloadResource.setFileSize(currentFileSize);
        } else if (mDownloadResource.getFileSize() > 0
                && readDataTotalLength + currentFileSize != mDownloadResource.getFileSize()) {

            // A known size must equal the prefix plus the bytes read now, e.g. 300 + 700 = 1000.
            // Otherwise the temp file is deleted so the next attempt starts from zero.
            Logger.getLogger().error(TAG, "Download incomplete: " + (readDataTotalLength + currentFileSize) + " != " + mDownloadResource.getFileSize());
            localTempFile.delete();
            throw new DownloadException(Constants.EXCEPTION_FILE_INCOMPLETE);
        }

        //文件读取完毕，下载完成，移除原先名字
        localTempFile.renameTo(localFile);

        //允许定制化下载完后动作
        doBeforeComplete();

        //资源下载完毕
        mDownloadResource.setStatus(DownloadStatus.STATUS_COMPLETED);
        // Completion is saved only after doBeforeComplete returns; an IOException there leaves the
        // status at downloading.
        mDownloadResource.save();

        Logger.getLogger().debug(TAG, "resource#" + mDownloadResource.getResId() + " is completed");
        Logger.getLogger().debug(TAG, "end download, resource " + mDownloadResource.getResId());
        return true;
    }

    /**
     * Runs after the temp file has been renamed and can be overridden. The MD5 is computed on the
     * final file before any encryption, so the stored value is the one checkExistMd5File compares
     * against. A missing MD5 algorithm is only printed and leaves the md5 unchanged, while an
     * IOException is rethrown. Encryption works in place on the local path.
     */
    protected void doBeforeComplete() throws IOException {
        // calc md5 code and save in db
        try {
            mDownloadResource.setMd5(MD5Util.getFileMd5(mDownloadResource.getLocalPath()));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }

        // encrypt
        if (mEncrypt) {
            String flag = mEncryptFlag;
            if (TextUtils.isEmpty(flag)) {
                flag = "";
            }
            FileCrypt.encode(mDownloadResource.getLocalPath(), flag);
        }
    }

    /**
     * Appends the response body to out from its current end, so resumed data follows the earlier
     * bytes. It returns only the bytes written in this call, and -1 when out is null.
     * SocketTimeoutException becomes a network-error DownloadException, while other
     * SocketExceptions reach the retry loop in download. The finally block disconnects and closes
     * every stream, including out, on every path.
     */
    private long readStream(HttpURLConnection connection, RandomAccessFile out) throws NetworkErrorException, IOException, DownloadException {
        // write stream to out file
        if (out == null) {
            return -1;
        }

        //保存这次总共读取了多少数据
        long currentReadDataTotalLength = 0;

        byte[] buf = new byte[BUFFER_SIZE];//BUFFER_SIZE = 8 * 1024 = 8192字节
        long dataReceivedLength = 0;//距离上次速度判定时加载的数据量

        long lastCheckTime = System.currentTimeMillis();//设置上次速度判定的时间
        long currentTime = 0;//设置这次即将判定速度的时间
        long timeInterval = 0;//两次速度检查的时间差

        InputStream is = connection.getInputStream();

        BufferedInputStream bis = null;
        try {
            bis = new BufferedInputStream(is, BUFFER_SIZE);//8*1024 = 8k 的读取量  初始化InputStream

            //从文件尾部开始写入
            out.seek(out.length());

            //1S 检测(无限速)或者500ms(限速)检测速度一次
            long speedDetectInterval = mLimitSpeed == 0 ? SPEED_DETECT_INTERVAL : LIMIT_SPEED_CHECK_INTERVAL;

            //不停的读取服务器数据写入到本地
            while (true) {
                //判定此处DownloadThread是否已经是被Interrupt状态
                mDownloadTaskThreadDelegate.checkInterrupt();

                //每次读取的数据量
                int currentReadDataLength = bis.read(buf, 0, BUFFER_SIZE);

                //当没有数据可读取的时候停止
                if (currentReadDataLength == -1) {
                    break;
                }

                //判定此处DownloadThread是否已经是被Interrupt状态
                mDownloadTaskThreadDelegate.checkInterrupt();

                //数据已经加载了
                currentReadDataTotalLength += currentReadDataLength;
                dataReceivedLength += currentReadDataLength;

                out.write(buf, 0, currentReadDataLength);

                //获取当前的时间戳，计算时间戳间距
                currentTime = System.currentTimeMillis();
                timeInterval = currentTime - lastCheckTime;

                //大于检测间隔的时候
                if (timeInterval >= speedDetectInterval) {
                    // 回调当前速度
                    mDownloadTaskThreadDelegate.onSpeed((long) (dataReceivedLength * 1000.0F / timeInterval));

                    //设置当前的时间为最后一次Check开始的时间
                    lastCheckTime = currentTime;

                    //限速时，超出限速的数据量需要等待
                    if (mLimitSpeed > 0) {
                        // Excess bytes beyond the limit's allowance are turned into a sleep. E.g.
                        // limit 102400 B/s, a 500 ms window and 102400 bytes received: the
                        // allowance is 51200, the excess is 51200, and the sleep is 51200 / 102400
                        // * 1000 = 500 ms, capped at 30000.
                        long sleepTime = (long) (dataReceivedLength - mLimitSpeed * timeInterval / 1000.0F);
                        if (sleepTime > 0) {
                            try {
                                Logger.getLogger().debug(TAG, "task " + mDownloadTaskThreadDelegate.getTaskId()
                                        + " wait " + sleepTime * 1.0F / mLimitSpeed);

                                //根据剩余需要等待的data量，按照设定的速度，进行等待
                                sleepTime = (long) (sleepTime * 1.0F / mLimitSpeed * 1000.0F);
                                if (sleepTime >= 30 * 1000) {//最多只允许设置30S的等待时间
                                    sleepTime = 30 * 1000;
                                }
                                Thread.sleep(sleepTime);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    
                    // The window counter is reset whether or not a sleep happened.
                    dataReceivedLength = 0;
                }
            }
        } catch (SocketTimeoutException e) {
            throw new DownloadException(Constants.EXCEPTION_NETWORK_ERROR);
        } finally {
            connection.disconnect();
            IOUtils.silentlyClose(out);
            IOUtils.silentlyClose(bis);
            IOUtils.silentlyClose(is);
        }
        return currentReadDataTotalLength;
    }

    /**
     * Makes up to RETRY_TIME attempts, checking for interrupt before each one. Each attempt opens
     * a new connection with timeouts, redirects, the shared User-Agent, identity encoding and the
     * extra headers. It returns the first connection that handlerResponseStatus accepts, and after
     * the last failure throws the last DownloadException. An IOException from URL creation or
     * openConnection propagates without retry.
     */
    protected HttpURLConnection getConnection(String urlString, Pair<String, String>... args) throws DownloadException, IOException {
        URL url = null;
        DnsValues dnsValues = null;
        if (analyzeDNS) {
            dnsValues = DnsHandler.fetchDnsCache(urlString);
            if (dnsValues.isValid()) {
                url = new URL(dnsValues.getMergeUrl());
            } else {
                url = new URL(urlString);
            }
        } else {
            url = new URL(urlString);
        }

        int repeatTime = 0;
        DownloadException exception = null;
        HttpURLConnection connection = null;
        while (repeatTime < RETRY_TIME) {
            // check is cancel
            mDownloadTaskThreadDelegate.checkInterrupt();

            if (repeatTime != 0) {
                Logger.getLogger().error(TAG, "request is ready to retry due to error : " + exception.getMessage());
            }
            repeatTime++;
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(TIME_OUT);
            connection.setReadTimeout(TIME_OUT);
            connection.setInstanceFollowRedirects(true);
            if (sUserAgent == null) {
                sUserAgent = UserAgentUtils.get(mContext);
            }
            connection.setRequestProperty("User-Agent", sUserAgent);

            // The URL comes from the DNS cache's merged URL, so the Host header carries the host
            // of the cache entry's URI.
            if (analyzeDNS && dnsValues.isValid()) {
                connection.setRequestProperty("Host", dnsValues.getUri().getHost());
            }

            //防止返回的Content-Length字段受Re-Encode影响不准
            connection.setRequestProperty(ACCEPT_ENCODING, "identity");
            // The extra headers are applied last and can therefore override the defaults;
            // downloadFile uses them to send Range when resuming.
            if (args != null) {
                for (Pair<String, String> arg : args) {
                    connection.setRequestProperty(arg.first, arg.second);
                }
            }

            try {
                // Reading the status code here sends the request, so failures show up inside this
                // retry loop.
                handlerResponseStatus(connection);
            } catch (DownloadException e) {
                exception = e;
                try {
                    Thread.sleep(RETRY_INTERVAL);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                // The failed connection is released before the next attempt opens a new one.
                if (connection != null) {
                    connection.disconnect();
                }
                continue;
            }

            return connection;
        }
        throw exception;
    }

    /**
     * 5xx responses map to server error, and 4xx responses other than 416 map to
     * resource-cannot-reach. 301, 302 and 303 are only logged, since redirects are followed, and
     * any other code is accepted with a warning. An IOException while reading the status becomes a
     * network error, which getConnection retries.
     */
    protected void handlerResponseStatus(HttpURLConnection connection) throws DownloadException {
        try {
            int code = connection.getResponseCode();
            String message = connection.getResponseMessage();

            Logger.getLogger().debug(TAG, connection.getURL().toString() + " response code = " + connection.getResponseCode());
            if (code / 100 == 5) {
                throw new DownloadException(Constants.EXCEPTION_SERVER_ERROR);
            } else if (code / 100 == 4 && code != 416) {
                // the request resource cannot reach
                throw new DownloadException(Constants.EXCEPTION_RESOURCE_CANNOT_REACH);
            } else if (code == 301 || code == 302 || code == 303) {
                Logger.getLogger().debug(TAG, "request has redirected");
            } else if (code == 206 || code == 200) {
            } else { // other status code; Accept & continue
                Logger.getLogger().warn(TAG, "unknown status code " + code + ", message = " + message);
            }
        } catch (IOException e) {
            Logger.getLogger().error(TAG, "handlerResponseStatus catch exception: " + e.getMessage());
            throw new DownloadException(Constants.EXCEPTION_NETWORK_ERROR);
        }
    }

    /**
     * A RandomAccessFile whose every write updates and saves the resource's progress and reports
     * the task's progress. completedSize is summed once, at construction, from the task's
     * completed resources; previousFileSize is the number of bytes already in the temp file.
     */
    private final class ProgressRandomAccessFile extends RandomAccessFile {
        private DownloadResource resource = null;
        private long completedSize = 0;
        private long previousFileSize = 0;
        private long writtenSize = 0;

        public ProgressRandomAccessFile(DownloadResource resource, long previousResFileSize, File file) throws FileNotFoundException {
            super(file, "rw");
            this.resource = resource;
            List<DownloadResource> resources = mDownloadTaskThreadDelegate.getDownloadTask().getResources(); // from local data
            for (DownloadResource r : resources) {
                if (r.getStatus() == DownloadStatus.STATUS_COMPLETED) {
                    completedSize += r.getFileSize();
                }
            }
            this.previousFileSize = previousResFileSize;
        }

        @Override
        public void write(byte[] buffer, int offset, int length) throws IOException {
            super.write(buffer, offset, length);
            writtenSize = writtenSize + length;
            // Task progress counts finished resources, earlier bytes and new bytes against the
            // task total, e.g. 400 done elsewhere, 100 resumed and 100 written out of 1000 gives
            // 60.
            int progress = (int) ((writtenSize + previousFileSize + completedSize)
                    * 100L / mDownloadTaskThreadDelegate.getDownloadTask().getFileSize());

            // The resource's own percentage is computed against its size and saved on every write,
            // that is once per chunk of up to 8 KiB.
            resource.setProgress((int) ((writtenSize + previousFileSize) * 100L / resource.getFileSize()));
            resource.save(); // save to local data

            // Reported only when it exceeds the task's stored progress, so callbacks never repeat
            // or go backwards.
            if (mDownloadTaskThreadDelegate.getDownloadTask().getProgress() < progress) {
                mDownloadTaskThreadDelegate.onProgress(progress);
            }
        }
    }
}
