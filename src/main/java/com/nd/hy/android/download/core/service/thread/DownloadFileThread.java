/*
 * Downloads one resource over HTTP into a local file using a single connection, and optionally
 * encrypts the finished file. The download resumes from a ".download" temp file when the server
 * honours Range. download() retries downloadFile() on socket errors. downloadFile() picks the
 * local path through processFilePath() and opens connections through getConnection(), which
 * applies DNS rewriting and headers and checks the status in handlerResponseStatus(). It then
 * reconciles the reported size with the stored resource and task sizes, streams the bytes with
 * readStream(), renames the temp file and marks the resource completed, saving the resource and
 * task after each state change so the persisted status, path, size and progress follow the run.
 */
package com.nd.hy.android.download.core.service.thread;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.activeandroid.util.IOUtils;
import com.nd.hy.android.commons.util.code.MD5;
import com.nd.hy.android.commons.util.device.UserAgentUtils;
import com.nd.hy.android.download.core.base.Config;
import com.nd.hy.android.download.core.base.Constants;
import com.nd.hy.android.download.core.data.loader.DownloadTaskDao;
import com.nd.hy.android.download.core.data.model.DownloadResource;
import com.nd.hy.android.download.core.data.model.DownloadStatus;
import com.nd.hy.android.download.core.exception.DownloadException;
import com.nd.hy.android.download.core.exception.FileSizeInvalidException;
import com.nd.hy.android.download.core.service.cache.ServicePrefCache;
import com.nd.hy.android.download.core.service.thread.base.AbsDownloadResourceThread;
import com.nd.hy.android.download.core.service.thread.base.DownloadTaskThreadDelegate;
import com.nd.hy.android.download.core.utils.FileUtil;
import com.nd.hy.android.hermes.dns.DnsHandler;
import com.nd.hy.android.hermes.dns.DnsValues;
import com.nd.sdp.imapp.fix.Hack;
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
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 下载resource的线程（非多线程）。可设置下载完成后是否加密
 */
public class DownloadFileThread extends AbsDownloadResourceThread {

    protected final static String TAG = DownloadFileThread.class.getSimpleName();

    /**
     * Read by getFileSize; a "chunked" value means the server sends no total length.
     */
    protected static final String TRANSFER_ENCODING = "Transfer-Encoding";

    protected static final String CONTENT_DISPOSITION = "Content-Disposition";
    protected static final String CONTENT_LOCATION    = "Content-Location";
    protected static final String CONTENT_LENGTH      = "Content-Length";
    protected static final String CONTENT_RANGE       = "Content-Range";
    protected static final String CONTENT_TYPE        = "Content-Type";
    /**
     * Sent as "identity" so the body is not compressed, keeping Content-Length equal to the number
     * of bytes written to disk.
     */
    protected static final String ACCEPT_ENCODING     = "Accept-Encoding";

    /**
     * Total attempts in getConnection, counting the first one.
     */
    protected static final int RETRY_TIME = 3;
    /**
     * Used for both connect and read timeouts; a read timeout in readStream is turned into a
     * network-error DownloadException.
     */
    protected static final int TIME_OUT = 20 * 1000;

    /**
     * Sizes both the read buffer and the BufferedInputStream, so each write, and therefore each
     * progress report, covers at most 8192 bytes.
     */
    protected static final int BUFFER_SIZE = 8 * 1024;

    /**
     * 下载失败后重试间隔时间
     */
    protected static final int RETRY_INTERVAL = 1000;

    /**
     * 匹配出HTTP头Content-Disposition中的文件命名. 例如:Content-Disposition:attachment;filename="GitAPI
     * Reference.pdf"
     */
    protected static final Pattern PATTERN_CONTENT_DISPOSITION = Pattern
            .compile("attachment;\\s*filename\\s*=\\s*\"([^\"]*)\"");

    /**
     * Shared by all instances and filled lazily on the first getConnection call.
     */
    protected static String sUserAgent;

    /**
     * 是否对下载完成后的文件进行加密
     */
    protected boolean mEncrypt;
    /**
     * 对文件进行加密的文件加密标识符
     */
    protected String    mEncryptFlag;
    /**
     * When true, getConnection connects to a cached DNS-resolved URL and sends the original host
     * in the Host header.
     */
    protected boolean   analyzeDNS = false;

    public DownloadFileThread(final Context context, final DownloadResource downloadResource,
            final DownloadTaskThreadDelegate downloadTaskThreadDelegate) {
        super(context, downloadResource, downloadTaskThreadDelegate);

        // Read once here, so preference changes after construction don't affect this thread.
        ServicePrefCache servicePrefCache = new ServicePrefCache(context);
        analyzeDNS = servicePrefCache.isAnalyzeDNS();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Must be called before download(), because doBeforeComplete reads both fields only after the
     * file is complete.
     */
    public void setEncrypt(final boolean isEncrypt, final String encryptFlag) {
        this.mEncrypt = isEncrypt;
        this.mEncryptFlag = encryptFlag;
    }

    /**
     * Opens a connection only to read headers, then disconnects. With no Transfer-Encoding, a
     * positive Content-Length is returned (for example, a length of 0 throws). Chunked encoding
     * returns -2, and any other encoding throws. The content type is stored on the resource only
     * when no exception occurs.
     */
    @Override
    public long getFileSize() throws Exception {
        final HttpURLConnection conn = getConnection(mDownloadResource.getUri());

        // HttpURLConnection reports -1 when the length is missing or exceeds Integer.MAX_VALUE, so
        // such files are rejected below.
        final long contentLength = conn.getContentLength();
        final String contentType = conn.getHeaderField(CONTENT_TYPE);
        final String transferEncoding = conn.getHeaderField(TRANSFER_ENCODING);
        conn.disconnect();

        long fileSize;
        if (TextUtils.isEmpty(transferEncoding)) {
            if (contentLength > 0) {
                fileSize = contentLength;
            } else {
                throw new FileSizeInvalidException();
            }
        } else if (transferEncoding.equals("chunked")) {
            // 分块传输时文件大小未知
            fileSize = -2L;
        } else {
            throw new FileSizeInvalidException();
        }

        mDownloadResource.setContentType(contentType);
        return fileSize;
    }

    /**
     * Only SocketException is retried, with a 1 s pause between attempts. The counter starts at
     * 31, so failures 1 to 31 are retried and the 32nd is rethrown once the counter reaches -1.
     * Every other exception propagates at once, and an interrupt during the pause is printed and
     * ignored.
     */
    @Override
    public void download() throws IOException, NetworkErrorException, DownloadException {

        int retryTime = 31;
        while (true) {
            try {
                // downloadFile returns true on each path that doesn't throw, so this loop runs its
                // body once per attempt.
                while (!downloadFile()) {
                }
                return;
            } catch (SocketException e) {
                e.printStackTrace();
                retryTime--;
                if (retryTime < 0) {
                    Log.d(TAG, "retry too many times, throw error");
                    throw e;
                }

                try {
                    Thread.sleep(RETRY_INTERVAL);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                Log.d(TAG, "retry downloadFile");
            }
        }
    }

    /**
     * 下载Resource
     * @return boolean
     * @throws IOException
     * @throws DownloadException
     * @throws NetworkErrorException
     */
    private boolean downloadFile() throws IOException, DownloadException, NetworkErrorException {
        Log.d(TAG, "begin download, resource " + mDownloadResource.getResId());

        // The downloading status is persisted before any network work, so a failure later leaves
        // the resource marked as downloading.
        mDownloadResource.setStatus(DownloadStatus.STATUS_DOWNLOADING);
        mDownloadResource.save();

        // processFilePath opens its own connection to read naming headers, separate from the data
        // connection opened below.
        if (TextUtils.isEmpty(mDownloadResource.getLocalPath())) {
            final String localPath = processFilePath(mDownloadResource);
            mDownloadResource.setLocalPath(localPath);
            mDownloadResource.save();
        }

        File file = new File(mDownloadResource.getLocalPath());
        File tmpFile = new File(mDownloadResource.getLocalPath() + ".download");
        long localTempFileSize = 0;

        HttpURLConnection conn;

        // Three cases follow: the final file exists (skip or relocate), only the temp file exists
        // (ranged request), or neither exists (fresh request).
        if (file.exists()) {
            // Because && binds tighter than ||, this reads as: not encrypting and the stored size
            // equals the file length, or encrypting and another completed resource already uses
            // this path.
            if (!mEncrypt && mDownloadResource.getFileSize() == file.length() || mEncrypt
                    && DownloadTaskDao.containsOtherCompleteResource(mDownloadResource.getResId(),
                            mDownloadResource.getLocalPath())) {
                Log.i(TAG, mDownloadResource.getUri() + " already exists, don't download again");
                mDownloadResource.setProgress(100);
                mDownloadResource.setStatus(DownloadStatus.STATUS_COMPLETED);
                mDownloadResource.save();
                return true;
            } else {
                // 若重新下载且原文件存在，则改用新的本地路径（避免文件内容不同但名称相同而导致的文件内容错误）
                String originLocalPath = mDownloadResource.getLocalPath();
                // 原文件相对路径
                String originRelativePath = originLocalPath.substring((Config.DOWNLOAD_ROOT_DIRECTORY + File.separator).length(),
                        originLocalPath.length());
                String newLocalPath =
                        Config.DOWNLOAD_ROOT_DIRECTORY + File.separator + mDownloadResource.getResId() + '_' + originRelativePath;
                mDownloadResource.setLocalPath(newLocalPath);
                mDownloadResource.save();

                file = new File(newLocalPath);
                tmpFile = new File(newLocalPath + ".download");

                conn = getConnection(mDownloadResource.getUri());
            }
        } else if (tmpFile.exists()) {
            // The resume offset is the temp file length; 3000 bytes on disk gives the header
            // "bytes=3000-".
            localTempFileSize = tmpFile.length();

            conn = getConnection(mDownloadResource.getUri(),
                    new Pair<String, String>("Range", "bytes=" + localTempFileSize + "-"));

            // handlerResponseStatus lets 416 through, so it is handled here by discarding the temp
            // file and restarting from byte zero.
            if (conn.getResponseCode() == 416) {
                Log.d(TAG, "broken-point is invalid, status code return " + 416);
                tmpFile.delete();
                localTempFileSize = 0;
                conn.disconnect();
                conn = getConnection(mDownloadResource.getUri());
            }
        } else {
            conn = getConnection(mDownloadResource.getUri());
        }

        // 当前地址不支持断点续传
        if (tmpFile.exists() && conn.getHeaderField(CONTENT_RANGE) == null) {
            Log.w(TAG, conn.getURL().toString() + " don't support broken-point continuingly-transferring");
            tmpFile.delete();
            localTempFileSize = 0;
        }

        // Total size is Content-Length for a full response, or offset plus Content-Length for a
        // partial one; for example, 3000 + 7000 = 10000.
        if (conn.getHeaderFields().containsKey(CONTENT_LENGTH)) {
            long fileSize;
            if (conn.getHeaderField(CONTENT_RANGE) == null) {
                fileSize = conn.getContentLength();
            } else {
                fileSize = localTempFileSize + conn.getContentLength();
            }
            if (fileSize != mDownloadResource.getFileSize()) {
                // A full response whose length could not be reported gives -1 and is treated as an
                // invalid size.
                if (fileSize == -1) {
                    throw new FileSizeInvalidException();
                }
                Log.d(TAG, "file size is invalid, new content length is " + fileSize);

                // The task total is shifted by the difference unless it is unknown (-2). For
                // example, a task of 50000 with a resource going from 10000 to 12000 becomes
                // 52000.
                long taskFileSize = mDownloadTaskThreadDelegate.getDownloadTask().getFileSize();
                if (taskFileSize != -2L) {
                    mDownloadTaskThreadDelegate.getDownloadTask().setFileSize(
                            fileSize - mDownloadResource.getFileSize() + taskFileSize);
                }

                mDownloadResource.setFileSize(fileSize);
                mDownloadResource.save();
                mDownloadTaskThreadDelegate.getDownloadTask().save();
                // A changed size makes the partial data stale, so the ranged connection is
                // replaced by a fresh full request.
                if (tmpFile.exists()) {
                    tmpFile.delete();
                    localTempFileSize = 0;
                    conn.disconnect();
                    conn = getConnection(mDownloadResource.getUri());
                }
            }
        }

        // Only the remaining bytes are checked. With an unknown size of -2 the difference is
        // negative, so this check never fails.
        if (mDownloadResource.getFileSize() - localTempFileSize > FileUtil.getAvailableStorage()) {
            throw new DownloadException(Constants.EXCEPTION_STORAGE_NOT_ENOUGH);
        }

        RandomAccessFile out = null;

        try {
            // With an unknown task size a plain file is used, because
            // ProgressReportRandomAccessFile divides by the task size.
            if (mDownloadTaskThreadDelegate.getDownloadTask().getFileSize() == -2L) {
                out = new RandomAccessFile(tmpFile, "rw");
            } else {
                out = new ProgressReportRandomAccessFile(mDownloadResource, localTempFileSize, tmpFile);
            }
        } catch (final FileNotFoundException e) {
            // A missing file is taken to mean the root directory is absent. mkdir creates only
            // that last directory, and the open is retried once, so a second failure propagates.
            File downloadDirectory = new File(Config.DOWNLOAD_ROOT_DIRECTORY);
            if (!downloadDirectory.exists() || !downloadDirectory.isDirectory()) {
                if (!downloadDirectory.mkdir()) {
                    Log.e(TAG, "Unable to create directory: " + downloadDirectory.getAbsolutePath());
                    throw e;
                }
            }

            if (mDownloadTaskThreadDelegate.getDownloadTask().getFileSize() == -2L) {
                out = new RandomAccessFile(tmpFile, "rw");
            } else {
                out = new ProgressReportRandomAccessFile(mDownloadResource, localTempFileSize, tmpFile);
            }
        }

        // Counts only the bytes from this response, not bytes already in the temp file.
        final long downloadFileSize = readStream(conn, out);

        // Checked again so that a stop request arriving after the last read doesn't lead to
        // completion.
        mDownloadTaskThreadDelegate.checkInterrupt();

        // An unknown size is replaced by the actual byte count. Otherwise, offset plus bytes read
        // must equal the stored size: for example, 3000 + 6000 against 10000 deletes the temp file
        // and throws. The comparison is skipped when the stored size is not positive.
        if (mDownloadResource.getFileSize() == -2L) {
            mDownloadResource.setFileSize(downloadFileSize);
        } else {
            if (mDownloadResource.getFileSize() > 0
                    && localTempFileSize + downloadFileSize != mDownloadResource.getFileSize()) {
                Log.e(TAG, "Download incomplete: " + (localTempFileSize + downloadFileSize) + " != " + mDownloadResource.getFileSize());
                tmpFile.delete();
                throw new DownloadException(Constants.EXCEPTION_FILE_INCOMPLETE);
            }
        }

        // After the rename, the final path equals getLocalPath(), which is the path
        // doBeforeComplete encrypts.
        tmpFile.renameTo(file);

        doBeforeComplete();
        mDownloadResource.setStatus(DownloadStatus.STATUS_COMPLETED);
        mDownloadResource.save();

        Log.d(TAG, "resource#" + mDownloadResource.getResId() + " is completed");
        Log.d(TAG, "end download, resource " + mDownloadResource.getResId());
        return true;
    }

    /**
     * Runs after the temp file is renamed and before the completed status is saved. It encrypts
     * the file in place, passing "" when the flag is null or empty.
     */
    protected void doBeforeComplete() {
        if (mEncrypt) {
            String encryptFlag = mEncryptFlag;
            if (TextUtils.isEmpty(encryptFlag)) {
                encryptFlag = "";
            }
            FileCrypt.encode(mDownloadResource.getLocalPath(), encryptFlag);
        }
    }

    private long readStream(final HttpURLConnection conn, final RandomAccessFile out)
            throws NetworkErrorException, IOException, DownloadException {
        // A null target returns -1 without touching the connection.
        if (out == null) {
            return -1;
        }

        final byte[] buffer = new byte[BUFFER_SIZE];

        long downloadFileSize = 0;

        // Exceptions from getInputStream, such as SocketException, reach download() directly and
        // trigger its retry.
        InputStream is = conn.getInputStream();

        BufferedInputStream bufferedInputStream = null;

        try {
            bufferedInputStream = new BufferedInputStream(is, BUFFER_SIZE);

            // 断点续传以追加的方式写入
            out.seek(out.length());
            // Speed is measured over windows of at least one second, using bytes counted since the
            // last report.
            long timestamp = System.currentTimeMillis();
            long dataSize = 0;

            while (true) {

                // Interrupts are checked before and after each blocking read, so a stop takes
                // effect within one buffer.
                mDownloadTaskThreadDelegate.checkInterrupt();

                final int readLength = bufferedInputStream.read(buffer, 0, BUFFER_SIZE);
                if (readLength == -1) {
                    break;
                }

                mDownloadTaskThreadDelegate.checkInterrupt();

                downloadFileSize += readLength;
                dataSize += readLength;
                out.write(buffer, 0, readLength);

                long t = System.currentTimeMillis();
                final long delay = 1000;
                if (t - timestamp >= delay) {
                    // For example, 250000 bytes over 1250 ms gives 200000 bytes per second.
                    final long speed = (long) (dataSize * 1000f / (t - timestamp));

                    mDownloadTaskThreadDelegate.onSpeed(speed);
                    dataSize = 0;
                    timestamp = t;
                }
            }
        } catch (SocketTimeoutException e) {

            throw new DownloadException(Constants.EXCEPTION_NETWORK_ERROR);
        } finally {
            // Runs on success and failure alike, so the connection and both streams are always
            // released.
            conn.disconnect();
            IOUtils.closeQuietly(out);
            IOUtils.closeQuietly(bufferedInputStream);
            IOUtils.closeQuietly(is);
        }
        return downloadFileSize;
    }

    protected HttpURLConnection getConnection(final String uri, Pair<String, String>... header)
            throws DownloadException, IOException {
        // When DNS analysis is on and the cache entry is valid, the merged URL is used instead of
        // the original URI.
        DnsValues dnsValues = null;
        URL url;
        if (analyzeDNS) {
            dnsValues = DnsHandler.fetchDnsCache(uri);
            if (dnsValues.isValid()) {
                url = new URL(dnsValues.getMergeUrl());
            } else {
                url = new URL(uri);
            }
        } else {
            url = new URL(uri);
        }
        HttpURLConnection conn = null;
        int retryTime = 0;
        DownloadException exception = null;
        // Only DownloadException is retried. IOExceptions from building or opening the URL
        // propagate at once, and an interrupt check precedes each attempt.
        while (retryTime < RETRY_TIME) {
            mDownloadTaskThreadDelegate.checkInterrupt();

            if (retryTime != 0) {
                // exception is set here, because a retry only follows the catch block below.
                Log.e(TAG, "request is ready to retry due to error : " + exception.getMessage());
            }
            retryTime++;

            try {
                conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(TIME_OUT);
                conn.setReadTimeout(TIME_OUT);
                conn.setInstanceFollowRedirects(true);
                if (sUserAgent == null) {
                    sUserAgent = UserAgentUtils.get(mContext);
                }
                conn.setRequestProperty("User-Agent", sUserAgent);
                if (analyzeDNS && dnsValues.isValid()) {
                    conn.setRequestProperty("Host", dnsValues.getUri().getHost());
                }
                // All request properties must be set before handlerResponseStatus, since reading
                // the response code sends the request.
                conn.setRequestProperty(ACCEPT_ENCODING, "identity");

                if (header != null) {
                    for (final Pair<String, String> pair : header) {
                        conn.setRequestProperty(pair.first, pair.second);
                    }
                }

                // The returned connection already holds the response, so callers can read headers
                // and the body directly.
                handlerResponseStatus(conn);
                return conn;
            } catch (DownloadException e) {
                exception = e;

                try {
                    Thread.sleep(RETRY_INTERVAL);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
                if (conn != null) {
                    conn.disconnect();
                }
                continue;
            }
        }

        // Reached after three DownloadExceptions; the last one is rethrown.
        throw exception;
    }

    /**
     * 检查HTTP请求返回的状态码
     * @param conn
     * @throws DownloadException
     */
    protected void handlerResponseStatus(final HttpURLConnection conn) throws DownloadException {
        // 5xx maps to a server error, and 4xx other than 416 maps to an unreachable resource. 416
        // is left for downloadFile to handle. Redirects, 200, 206 and unknown codes are only
        // logged. An IOException while reading the status becomes a network error, which
        // getConnection retries.
        try {
            int responseCode = conn.getResponseCode();
            String responseMessage = conn.getResponseMessage();
            Log.d(TAG, conn.getURL().toString() + " response code = " + conn.getResponseCode());

            if (responseCode / 100 == 5) {
                throw new DownloadException(Constants.EXCEPTION_SERVER_ERROR);
            } else if (responseCode / 100 == 4 && responseCode != 416) {
                throw new DownloadException(Constants.EXCEPTION_RESOURCE_CANNOT_REACH);
            } else if (responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_MOVED_TEMP
                    || responseCode == HttpURLConnection.HTTP_SEE_OTHER) {
                Log.d(TAG, "request has redirected");
            } else if (responseCode == HttpURLConnection.HTTP_PARTIAL || responseCode == HttpURLConnection.HTTP_OK) {
                // 该状态下不做处理
            } else {
                Log.w(TAG, "unknown status code " + responseCode + ", message = " + responseMessage);
            }
        } catch (IOException e) {
            throw new DownloadException(Constants.EXCEPTION_NETWORK_ERROR);
        }
    }

    /**
     * 获取Resource的本地存储路径
     * @param resource
     * @return
     * @throws IOException
     * @throws DownloadException
     */
    protected String processFilePath(final DownloadResource resource) throws IOException, DownloadException {
        // A stored path is returned unchanged. Otherwise the name sources are tried in order: the
        // quoted Content-Disposition filename, the last Content-Location segment, the MD5 of the
        // decoded URI, then "defaultFileName_" plus the record id.
        String path;

        if (TextUtils.isEmpty(resource.getLocalPath())) {
            final String uri = resource.getUri();
            final HttpURLConnection conn = getConnection(uri);
            final String contentDisposition = conn.getHeaderField(CONTENT_DISPOSITION);
            final String contentLocation = conn.getHeaderField(CONTENT_LOCATION);
            String fileName = null;

            if (TextUtils.isEmpty(fileName) && contentDisposition != null) {
                // Only the quoted attachment form matches; attachment; filename="a b.pdf" yields
                // "a b.pdf".
                final Matcher m = PATTERN_CONTENT_DISPOSITION.matcher(contentDisposition);
                if (m.find()) {
                    Log.d(TAG, "get filename from content-disposition");
                    fileName = toFileName(m.group(1));
                }
            }

            if (TextUtils.isEmpty(fileName) && contentLocation != null) {
                final String decodedContentLocation = Uri.decode(contentLocation);
                // Values ending in "/" or containing "?" are skipped, since they have no usable
                // last segment.
                if (decodedContentLocation != null && !decodedContentLocation.endsWith("/")
                        && decodedContentLocation.indexOf("?") < 0) {
                    Log.d(TAG, "get filename from content-location");
                    // For "/files/x.zip", lastIndexOf gives 6, so the name becomes "x.zip".
                    int index = decodedContentLocation.lastIndexOf('/') + 1;
                    if (index > 0) {
                        fileName = toFileName(decodedContentLocation.substring(index));
                    } else {
                        fileName = toFileName(decodedContentLocation);
                    }
                }
            }

            if (TextUtils.isEmpty(fileName)) {
                final String decodedUrl = Uri.decode(uri);
                if (decodedUrl != null && !decodedUrl.endsWith("/") && decodedUrl.indexOf('?') < 0) {
                    Log.d(TAG, "get filename from uri");
                    // The hash gives a stable name per URL, without a file extension.
                    fileName = MD5.toMd5(decodedUrl);
                }
            }

            if (TextUtils.isEmpty(fileName)) {
                Log.d(TAG, "set local path to default filename");
                fileName = "defaultFileName_" + resource.getId();
            }

            path = Config.DOWNLOAD_ROOT_DIRECTORY + File.separator + fileName;

            Log.i(TAG, resource.getUri() + " will be saved to " + path);
        } else {
            path = resource.getLocalPath();
        }

        return path;
    }

    /**
     * Keeps only the last path segment, so "dir/sub/x.pdf" becomes "x.pdf". "." and ".." return
     * null so processFilePath moves on to the next source.
     */
    private static String toFileName(final String name) {
        if (name == null) {
            return null;
        }
        final String baseName = new File(name).getName();
        if (".".equals(baseName) || "..".equals(baseName)) {
            return null;
        }
        return baseName;
    }

    /**
     * 用于准确实时写入下载进度。
     *
     */
    private final class ProgressReportRandomAccessFile extends RandomAccessFile {

        /**
         * The resource whose progress is updated on every write.
         */
        private DownloadResource mResource            = null;
        /**
         * Sum of sizes of the task's completed resources, computed once in the constructor.
         */
        private long             mPreviousTaskFileSize = 0;
        /**
         * Bytes already in the temp file before this run.
         */
        private long             mPreviousResFileSize = 0;
        /**
         * Bytes written through this instance.
         */
        private long             mDataSize         = 0;

        public ProgressReportRandomAccessFile(final DownloadResource resource, final long previousResFileSize,
                final File file) throws FileNotFoundException {
            // Opens in read-write mode, creating the temp file if it doesn't exist.
            super(file, "rw");
            this.mResource = resource;

            List<DownloadResource> downloadResources = mDownloadTaskThreadDelegate.getDownloadTask().getResources();
            for (DownloadResource r : downloadResources) {
                if (r.getStatus() == DownloadStatus.STATUS_COMPLETED) {
                    mPreviousTaskFileSize += r.getFileSize();
                }
            }

            this.mPreviousResFileSize = previousResFileSize;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void write(final byte[] buffer, final int offset, final int count) throws IOException {
            // Only this overload is overridden; readStream writes through it, so each buffer write
            // updates progress.
            super.write(buffer, offset, count);

            mDataSize += count;
            // For example, a task of 100000 with 40000 bytes in completed resources, 10000 resumed
            // and 5000 written gives 55.
            final int progress = (int) ((mDataSize + mPreviousResFileSize + mPreviousTaskFileSize) * 100
                    / mDownloadTaskThreadDelegate.getDownloadTask().getFileSize());

            // Resource progress uses only its own bytes: (5000 + 10000) * 100 / 20000 = 75. The
            // resource is saved on every write.
            mResource.setProgress((int) ((mDataSize + mPreviousResFileSize) * 100 / mResource.getFileSize()));
            mResource.save();

            // Task progress is forwarded only when it rises, so repeated values don't trigger
            // callbacks.
            if (mDownloadTaskThreadDelegate.getDownloadTask().getProgress() < progress) {
                mDownloadTaskThreadDelegate.onProgress(progress);
            }
        }
    }
}
