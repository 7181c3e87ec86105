/*
 * Implements INetwork over HttpURLConnection. sendCollectedData converts CollectedData to a text
 * body, gzips it and POSTs it to a collect URL keyed by the app key. getServeConfig GETs a config
 * URL and parses the response text with ServeConfig.createFromString. httpPost never throws: it
 * returns the response text, "Success" for a blank 200 body, or an error description. doGet throws
 * IOException on any non-2xx status. Both disconnect their connection in finally.
 */
package com.nd.cloudatlas.network;

import android.util.Log;

import com.nd.cloudatlas.data.CollectedData;
import com.nd.cloudatlas.data.ServeConfig;
import com.nd.cloudatlas.log.LogProxy;
import com.nd.cloudatlas.utils.AppInfoResolver;
import com.nd.cloudatlas.utils.Constant;
import com.nd.cloudatlas.utils.LegacyConvertor;
import com.nd.sdp.imapp.fix.Hack;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * 已输出的协议
 */

public final class LegacyNetworkImpl implements INetwork {
    public LegacyNetworkImpl() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean sendCollectedData(CollectedData data) {
        try {
            String body = LegacyConvertor.convert(data);
            // A null body means there is nothing to send; the method still returns false, the same
            // result as a failed upload.
            if (body == null) {
                LogProxy.d("No need to upload");
            }
            else {
                LogProxy.d("Upload" + body);
                // For app key "k1" this is Constant.HOST + "v0.1/k1/action/collect".
                String uploadUrl = Constant.HOST + "v0.1/" + AppInfoResolver.getAppKey() + "/action/collect";
                String result = httpPost(uploadUrl, body);
                LogProxy.d("Result = " + result);
                // Only the exact string "Success" counts, so a 200 reply with a body such as "{}"
                // is reported as failure.
                return "Success".equals(result);
            }
        }
        catch (Exception e) {
            // Any exception from conversion, URL building or sending ends here and yields false.
            LogProxy.e("UploadData Error:" + Log.getStackTraceString(e));
        }

        return false;
    }

    @Override
    public ServeConfig getServeConfig() {
        String url = "";
        String result = null;
        try {
            url = Constant.CONFIG_HOST + "v0.1/config/tracking/" + AppInfoResolver.getAppKey();
            // A non-2xx status or an I/O failure raises IOException, which makes this method
            // return null; other exception types propagate to the caller.
            result = doGet(url);
        }
        catch (IOException e) {
            e.printStackTrace();
            LogProxy.d("ServeConfig request result =fail");
            return null;
        }

        LogProxy.d("ServeConfig request result = success :" + result);
        return ServeConfig.createFromString(result);
    }

    private final static boolean USE_NATIVE_NETWORK = false;

    /**
     * 上送数据
     *
     * @param urlStr
     *            请求地址
     * @param data
     *            请求数据
     */
    private static String httpPost(String urlStr, String data) {
        URL url;
        HttpURLConnection conn = null;
        String errorMsg = "";
        DataOutputStream out = null;
        ByteArrayOutputStream bos = null, outputBufferDataStream = null;
        try {
            url = new URL(urlStr);
            conn = (HttpURLConnection) url.openConnection();
            // Output must be enabled before getOutputStream is called below, or the body cannot be
            // written.
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Charset", "UTF-8");
            byte[] dataBytes = data.getBytes("UTF-8");

            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("Accept", "application/json");
            // The JSON content type describes the uncompressed body, and Content-Encoding tells
            // the server to gunzip it first.
            conn.setRequestProperty("Content-Encoding", "gzip");

            // gzip the output data
            outputBufferDataStream = new ByteArrayOutputStream();
            outputBufferDataStream.write(dataBytes);
            bos = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(bos);
            outputBufferDataStream.writeTo(gzip);
            // finish writes the remaining compressed data and the gzip trailer into bos without
            // closing it; without this, toByteArray would hold an incomplete stream.
            gzip.finish();

            byte[] gByte = bos.toByteArray();

            // The length is that of the compressed bytes, not of the original UTF-8 text.
            conn.setRequestProperty("Content-Length", String.valueOf(gByte.length));
            out = new DataOutputStream(conn.getOutputStream());
            out.write(gByte);
            out.flush();

            // Sends the request and blocks until the status line arrives.
            int requestCode = conn.getResponseCode();
            if (requestCode == 200) {
                InputStream is = conn.getInputStream();
                ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    outStream.write(buffer, 0, len);
                }

                is.close();
                outStream.close();

                // No charset is given here, so the platform default decodes the reply.
                String result = new String(outStream.toByteArray());
                // An empty or whitespace-only body, such as "\n", becomes "Success".
                if ("".equals(result) || result.trim().length() == 0) {
                    result = "Success";
                }

                errorMsg = result;
            }
            else {
                conn.disconnect();
                // Any status other than 200, including 204, gives text like "Upload failed, error
                // code = 500;" plus the server's reason phrase, which never equals "Success".
                errorMsg = "Upload failed, error code = " + requestCode;
                LogProxy.w(errorMsg);

                errorMsg += ";" + conn.getResponseMessage();
            }
        }
        catch (MalformedURLException e) {
            LogProxy.e("UploadData MalformedURLException:" + Log.getStackTraceString(e));
            // The stack trace is appended to the returned string, so the caller sees failure text
            // rather than "Success".
            errorMsg += Log.getStackTraceString(e);
        }
        catch (UnsupportedEncodingException e) {
            LogProxy.e("UploadData UnsupportedEncodingException:" + Log.getStackTraceString(e));
            errorMsg += Log.getStackTraceString(e);
        }
        catch (ProtocolException e) {
            LogProxy.e("UploadData ProtocolException:" + Log.getStackTraceString(e));
            errorMsg += Log.getStackTraceString(e);
        }

        catch (IOException e) {
            LogProxy.e("UploadData IOException:" + Log.getStackTraceString(e));
            errorMsg += Log.getStackTraceString(e);
        }
        finally {
            // Failures while closing streams are only logged and do not change the returned
            // string.
            if (out != null) {
                try {
                    out.close();
                }
                catch (IOException e) {
                    LogProxy.e("UploadData MalformedURLException:" + Log.getStackTraceString(e));
                }
            }
            if (bos != null) {
                try {
                    bos.close();
                }
                catch (IOException e) {
                    LogProxy.e("UploadData IOException:" + Log.getStackTraceString(e));
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return errorMsg;
    }

    /**
     * GET 请求，返回响应体文本
     */
    public static String doGet(String url) throws IOException {
        HttpURLConnection con = null;
        try {
            System.currentTimeMillis();
            // The check is case-insensitive; HTTPS URLs get the default SSLSocketFactory set
            // explicitly.
            if (url.toLowerCase().startsWith("https://")) {
                HttpsURLConnection httpscon = (HttpsURLConnection) new URL(url).openConnection();
                httpscon.setSSLSocketFactory((SSLSocketFactory) SSLSocketFactory.getDefault());
                con = httpscon;
            }
            else {
                con = (HttpURLConnection) new URL(url).openConnection();
            }
            con.setRequestMethod("GET");
            con.setUseCaches(false);
            con.setDoInput(true);

            int code = con.getResponseCode();
            LogProxy.w("request config, request code = " + code);
            // Any 2xx status counts as success here, unlike httpPost, which accepts only 200.
            boolean success = code >= 200 && code < 300;
            if (!success) {
                String error = null;
                // For a 400, the error stream is read; if its trimmed text is non-empty, it
                // becomes the exception message.
                if (code == 400) {
                    StringBuilder response = new StringBuilder(1024);
                    BufferedReader br = new BufferedReader(new InputStreamReader(con.getErrorStream()));
                    String line = br.readLine();
                    while (line != null) {
                        response.append(line);
                        line = br.readLine();
                    }
                    error = response.toString().trim();
                    if (error.length() > 0) {
                        throw new IOException(error);
                    }
                    error = null;
                }
                // Other failures, or a 400 with an empty body, throw IOException with a message
                // such as "404 Not Found".
                if (error == null) throw new IOException(code + " " + con.getResponseMessage());
            }
            // Content-Length, when known, is used only as the initial capacity; an unknown length
            // falls back to 1024.
            StringBuilder response = new StringBuilder(con.getContentLength() == -1 ? 1024 : con.getContentLength());
            BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream()));
            // readLine strips line terminators, so a body "a\nb" is returned as "ab".
            String line = br.readLine();
            while (line != null) {
                response.append(line);
                line = br.readLine();
            }

            return response.toString();
        }
        catch (IOException e) {
            throw e;
        }
        finally {
            // Runs on both a normal return and a thrown IOException.
            if (con != null) con.disconnect();
        }
    }
}
