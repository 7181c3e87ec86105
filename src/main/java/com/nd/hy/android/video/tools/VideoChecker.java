/*
 * Probes a media URL over HTTP. It opens a connection with 10-second connect and read timeouts,
 * rejects error status codes and non-media content types, and reads a few bytes to prove data
 * arrives. Each failure is turned into one of the package's own exception types, filled with the
 * connection and stream as they stand at that moment; either may still be null. The method has no
 * path that returns false: it returns true when every step passes and throws otherwise. The
 * finally block releases the stream and connection on every path.
 */
package com.nd.hy.android.video.tools;

import android.text.TextUtils;

import com.nd.hy.android.video.exception.ConnectTimeoutException;
import com.nd.hy.android.video.exception.ContentTypeException;
import com.nd.hy.android.video.exception.ErrorLogException;
import com.nd.hy.android.video.exception.FileNotFoundException;
import com.nd.hy.android.video.exception.ReadDataFailException;
import com.nd.hy.android.video.exception.ResponseCodeException;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

/**
 * 检测视频工具类
 */
public class VideoChecker {
    private static final String CORRECT_AUDIO_CONNECTION_TYPE = "audio";
    private static final String CORRECT_STREAM_CONNECTION_TYPE = "application/octet-stream";
    private static final String CORRECT_VIDEO_CONNECTION_TYPE = "video";
    private static final int CONNECT_TIME_OUT = 10000;
    private static final int READ_TIME_OUT = 10000;
    private static final int READ_BYTE_NUMBER =10;

    /**
     * 检测视频链接是否能通
     *
     * @param url 视频地址
     * @return true 可以播放 false 不可以播放
     */
    public static boolean check(String url) throws ErrorLogException {
        // Null and empty strings both throw NullPointerException here, before any connection is
        // opened.
        if (TextUtils.isEmpty(url)) {
            throw new NullPointerException();
        }

        HttpURLConnection httpURLConnection = null;
        InputStream mInputStream = null;
        try {
            URL getUrl = new URL(url);
            httpURLConnection = (HttpURLConnection) getUrl.openConnection();

            // 设置连接超时为10秒
            httpURLConnection.setConnectTimeout(CONNECT_TIME_OUT);
            httpURLConnection.setReadTimeout(READ_TIME_OUT);
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setDoInput(true);
            // getResponseCode performs the request, so connect timeouts and unknown hosts surface
            // at this call.
            int code = httpURLConnection.getResponseCode();
            LogUtil.responseCode(code);
            mInputStream = httpURLConnection.getInputStream();
            // Any status of 400 or more is rejected, for example 404 or 500. Statuses below 400 go
            // on to the content-type test.
            if (code >= 400) {
                throw new ResponseCodeException()
                        .getResponseHeaderValue(httpURLConnection)
                        .getResponseBodyValue(mInputStream);
            }
            String contentType = httpURLConnection.getContentType();
            LogUtil.contentType(contentType);
            // These are substring tests on the trimmed header. "video/mp4", "audio/mpeg" and
            // "application/octet-stream" pass, while "text/html" fails.
            if (!(contentType.trim().contains(CORRECT_STREAM_CONNECTION_TYPE)||contentType.trim().contains(CORRECT_VIDEO_CONNECTION_TYPE)||contentType.trim().contains(CORRECT_AUDIO_CONNECTION_TYPE))) {
                throw new ContentTypeException()
                        .getResponseHeaderValue(httpURLConnection)
                        .getResponseBodyValue(mInputStream);

            }
            try {
                // The number of bytes read is not checked. Only an IOException while reading
                // counts as failure.
                byte[] bytes = new byte[READ_BYTE_NUMBER];//读取10个InputStream的值，检查是否出现异常
                mInputStream.read(bytes);
            } catch (IOException e) {
                throw new ReadDataFailException()
                        .getResponseHeaderValue(httpURLConnection)
                        .getResponseBodyValue(mInputStream)
                        .getException(e);
            }

        } catch (MalformedURLException e) {
            // The specific IOException subclasses are caught before the general IOException, as
            // Java requires. Any other I/O failure becomes FileNotFoundException.
            throw new com.nd.hy.android.video.exception.MalformedURLException()
                    .getResponseHeaderValue(httpURLConnection)
                    .getResponseBodyValue(mInputStream)
                    .getException(e);
        } catch (UnknownHostException e) {
            throw new com.nd.hy.android.video.exception.UnknownHostException()
                    .getResponseHeaderValue(httpURLConnection)
                    .getResponseBodyValue(mInputStream)
                    .getException(e);
        } catch (SocketTimeoutException e) {
            // Connect and read timeouts both raise SocketTimeoutException, so either one is
            // reported as ConnectTimeoutException.
            throw new ConnectTimeoutException()
                    .getResponseHeaderValue(httpURLConnection)
                    .getResponseBodyValue(mInputStream)
                    .getException(e);
        } catch (IOException e) {
            throw new FileNotFoundException()
                    .getResponseHeaderValue(httpURLConnection)
                    .getResponseBodyValue(mInputStream)
                    .getException(e);
        } finally {
            // Runs on success and after every thrown exception. A close failure is only printed,
            // so it cannot replace the exception in flight.
            if (mInputStream != null) {
                try {
                    mInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
        return true;
    }



}
