/*
 * Uploads a file to a server in 32 KB chunks, each sent as a multipart post. The byte-array entry
 * first writes the bytes to a cache file and then uses the path-based upload. That method asks the
 * upload strategy whether to proceed, copies each byte range into a temporary file and posts it
 * with chunk metadata. A failed chunk is retried in place until three failures in total, after
 * which the last exception is thrown.
 */
package com.nd.smartcan.accountclient.upload;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.utils.UcExceptionReporterHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName:: ContentDataProcessor

 * @Description:
 * 处理内容
 */
public class ContentDataProcessor {
    private final static String TAG = "ContentDataProcessor";

    /**
     * 32 * 1024 = 32768 bytes per chunk; the retry limit below counts failures across the whole
     * upload, not per chunk.
     */
    private static final int MAX_UPLOAD_LENGTH = 32 * 1024;//分块上传大小
    // 最大上传重试次数
    private static final int MAX_RETRY_TIME = 3;

    private Context mContext;

    private IGetFile mIGetFile = new GetFileImpl();

    private IUpLoadFileStrategy mIUpLoadFileStrategy = new UpLoadFileStrategyImp();

    public ContentDataProcessor(Context context) {
        mContext = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * On a write error null is returned.
     */
    public static File getFileFromBytes(byte[] b, String outputFile) {
        // Writes b to outputFile, truncating any existing file, and returns the File; a failure to
        // open, write or close logs and yields null.
        File ret = null;
        BufferedOutputStream stream = null;
        try {
            ret = new File(outputFile);
            FileOutputStream fstream = new FileOutputStream(ret);
            stream = new BufferedOutputStream(fstream);
            stream.write(b);
        } catch (Exception e) {
            Logger.w(TAG, "getFileFromBytes" + e.getMessage());
            ret = null;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    Logger.w(TAG, "getFileFromBytes" + e.getMessage());
                    ret = null;
                }
            }
        }
        return ret;
    }

    /**
     * @Description: 单文件上传分块
     * @param url
     * @param fileContent
     * @param extraParams
     * @return
     * @throws ResourceException
     */
    public final String upload(String url, byte[] fileContent, Map<String, Object> extraParams)
            throws ResourceException {
        // 保存该流到本地
        String tempPath = mContext.getCacheDir() + File.separator + "upload_tmp.jpg";
        // Every call reuses the same cache file name, so earlier temporary bytes are overwritten;
        // a write failure returns null and nothing is uploaded.
        if (getFileFromBytes(fileContent, tempPath) == null) {
            return null;
        }
        return upload(url, tempPath, extraParams);
    }

    /**
     * 上传
     *
     * @param url 上传文件的URL
     * @param params 上传参数
     * @return
     * @throws ResourceException
     */
    private String upload(String url, Map<String, Object> params) throws ResourceException {
        // File values become file parts and every other value is sent as its String.valueOf text,
        // so a null value is sent as "null".
        ClientResource uploadResource = new ClientResource(url);
        if (params != null) {
            for (Map.Entry<String, Object> param : params.entrySet()) {
                if (param.getValue() instanceof File) {
                    uploadResource.addField(param.getKey(), (File) param.getValue());
                }
                else {
                    uploadResource.addField(param.getKey(), String.valueOf(param.getValue()));
                }
            }
        }
        String res = "";
        try {
            res = uploadResource.post();
        }
        catch (ResourceException e) {
            // Reports the failure with the request's trace id, then rethrows so the chunk loop can
            // count it.
            UcExceptionReporterHelper.reportException(uploadResource.getTraceId(), e);
            throw e;
        }
        return res;
    }

    public String upload(String uploadUrl, String path, Map<String, Object> extraParams)
            throws ResourceException {
        Logger.d(TAG, "检查是否要上传文件" + path);
        ResourceException ex = null;
        String res = "";
        File bigFile = new File(path);
        // If the strategy declines the file, an empty string is returned and no request is made.
        if (!mIUpLoadFileStrategy.isShouldUpLoad(mContext, bigFile)) {
            return res;
        }

        // 已上传到的位置
        long lastUpFilePos = 0;
        // 本地文件长度
        long localFileLen = bigFile.length();
        // 累计失败次数
        int uploadCount = 0;
        int chunkIdx = 0;
        int MaxUploadCount = MAX_UPLOAD_LENGTH;
        // For a 100000-byte file, 100000 / 32768 = 3.05, so there are 4 chunks starting at 0,
        // 32768, 65536 and 98304, the last being 1696 bytes. An empty file gives 0 chunks and the
        // loop never runs.
        int totalChunks = (int) Math.ceil(localFileLen * 1.0f / MaxUploadCount);
        while (lastUpFilePos < localFileLen && uploadCount < MAX_RETRY_TIME) {

            // 下一次要上传文件的位置
            long nextUpFilePos = lastUpFilePos + MaxUploadCount;
            if (nextUpFilePos > localFileLen)
                nextUpFilePos = localFileLen;

            // 读取上传要上传文件的位置
            Logger.d(TAG, "读取上传要上传文件的位置 lastUpFilePos=" + lastUpFilePos + " endPos=" + nextUpFilePos);

            RandomAccessFile raf = null;
            try {
                raf = new RandomAccessFile(path, "r");
            } catch (FileNotFoundException e) {
                Logger.w(TAG, e.getMessage());
            }
            // The file is reopened for every attempt and closed right after the range copy; a
            // missing file is only logged, and raf stays null.
            File temp = mIGetFile.getCopyFile(mContext, raf, lastUpFilePos, nextUpFilePos);
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    Logger.w(TAG, e.getMessage());
                }
            }
            Logger.d(TAG, "拷贝获取上传上传的文件");
            Map<String, Object> params = new HashMap<String, Object>();
            // extraParams must be non-null here; its entries are copied first, so the chunk fields
            // below replace any keys with the same name.
            params.putAll(extraParams);
            params.put("file", temp);
            params.put("chunks", String.valueOf(totalChunks));
            params.put("chunk", String.valueOf(chunkIdx));
            params.put("chunkSize", String.valueOf(nextUpFilePos - lastUpFilePos));
            params.put("size", String.valueOf(localFileLen));
            params.put("pos", String.valueOf(lastUpFilePos));

            try {
                // On success the position and the chunk index advance. On failure they stay, so
                // the same range is copied and posted again on the next pass, and the temporary
                // copy is disposed of either way.
                res = upload(uploadUrl, params);
                Logger.d(TAG, "上传文件result is " + res);
                lastUpFilePos = nextUpFilePos;
                Logger.d(TAG, "上传文件 成功");
                chunkIdx++;
            }
            catch (ResourceException e) {
                Logger.w(TAG, e.getMessage());
                uploadCount++;
                res = null;
                ex = e;
            }

            // 删除拷贝的临时文件
            mIGetFile.dealWithAfterUpLoad(temp);
            Logger.d(TAG, "删除临时文件 ");
        }

        // 失败抛异常
        if (uploadCount >= MAX_RETRY_TIME && ex != null) {
            throw ex;
        }
        return res;
    }
}
