// Stand-in for the maker's REST client (com.nd.smartcan.core), not served by any registry; real HTTP over HttpURLConnection.
package com.nd.smartcan.core.restful;

import android.util.Log;

import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.core.security.IRequestDelegate;
import com.nd.smartcan.core.security.SecurityDelegate;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One REST resource addressed by a URI. "${Name}" parts of the URI are filled from
 * GlobalHttpConfig arguments (the hosts the app is configured with). Form fields go out as a
 * url-encoded form, or as multipart/form-data when one of them is a file; a content object goes
 * out as JSON. Each request first passes SecurityDelegate's before-send handlers.
 */
public class ClientResource {

    private static final String TAG = "ClientResource";
    private static final Pattern ARGUMENT = Pattern.compile("\\$\\{([^}]+)\\}");
    private static final String CHARSET = "UTF-8";

    private final String mUri;
    private final Map<String, Object> mFields = new LinkedHashMap<String, Object>();
    private final Map<String, String> mHeaders = new LinkedHashMap<String, String>();
    private final String mTraceId = UUID.randomUUID().toString();
    private int mConnectTimeout = 15000;
    private int mReadTimeout = 30000;

    public ClientResource(String uri) {
        mUri = uri;
    }

    public void addField(String name, String value) {
        mFields.put(name, value);
    }

    public void addField(String name, File file) {
        mFields.put(name, file);
    }

    /**
     * Connect and read timeouts in milliseconds; zero or less keeps the current value.
     */
    public void setTimeouts(int connectTimeout, int readTimeout) {
        if (connectTimeout > 0) {
            mConnectTimeout = connectTimeout;
        }
        if (readTimeout > 0) {
            mReadTimeout = readTimeout;
        }
    }

    /**
     * Id of this resource's requests in the log.
     */
    public String getTraceId() {
        return mTraceId;
    }

    public String get() throws ResourceException {
        return send("GET", null);
    }

    public String post() throws ResourceException {
        return send("POST", null);
    }

    public String delete() throws ResourceException {
        return send("DELETE", null);
    }

    public <T> T get(Class<T> resultClass) throws ResourceException {
        return convert(send("GET", null), resultClass);
    }

    public <T> T post(Object content, Class<T> resultClass) throws ResourceException {
        return convert(send("POST", content), resultClass);
    }

    public <T> T put(Object content, Class<T> resultClass) throws ResourceException {
        return convert(send("PUT", content), resultClass);
    }

    public <T> T patch(Object content, Class<T> resultClass) throws ResourceException {
        return convert(send("PATCH", content), resultClass);
    }

    public <T> T delete(Class<T> resultClass) throws ResourceException {
        return convert(send("DELETE", null), resultClass);
    }

    @SuppressWarnings("unchecked")
    private <T> T convert(String body, Class<T> resultClass) throws ResourceException {
        if (resultClass == null || body == null || body.length() == 0) {
            return null;
        }
        if (resultClass == String.class) {
            return (T) body;
        }
        try {
            return JsonUtils.json2pojo(body, resultClass);
        } catch (IOException e) {
            throw new ResourceException(new Status(-2, "response is not " + resultClass.getSimpleName()), null, e);
        }
    }

    /**
     * The URI with each "${Name}" replaced by GlobalHttpConfig's argument of that name.
     */
    public static String resolve(String uri) throws ResourceException {
        if (uri == null) {
            throw new ResourceException(new Status(-1, "uri is null"));
        }
        Matcher matcher = ARGUMENT.matcher(uri);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            Object value = GlobalHttpConfig.getArgument(matcher.group(1));
            if (value == null) {
                throw new ResourceException(new Status(-1, "no argument " + matcher.group(1) + " for " + uri));
            }
            matcher.appendReplacement(result, Matcher.quoteReplacement(value.toString()));
        }
        matcher.appendTail(result);
        return result.toString();
    }

    private String send(String method, Object content) throws ResourceException {
        String url = resolve(bound(mUri));
        SecurityDelegate.getInstance().beforeSend(new IRequestDelegate() {
            @Override
            public void setRequestHead(String key, String value) {
                mHeaders.put(key, value);
            }
        });
        Log.d(TAG, mTraceId + " " + method + " " + url);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(mConnectTimeout);
            connection.setReadTimeout(mReadTimeout);
            setMethod(connection, method);
            for (Map.Entry<String, String> header : mHeaders.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (content != null) {
                byte[] body = (content instanceof String ? (String) content : JsonUtils.obj2json(content))
                        .getBytes(CHARSET);
                writeBody(connection, "application/json; charset=utf-8", body);
            } else if (!mFields.isEmpty()) {
                if (hasFile()) {
                    writeMultipart(connection);
                } else {
                    writeBody(connection, "application/x-www-form-urlencoded; charset=utf-8",
                            formBody().getBytes(CHARSET));
                }
            }
            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String response = in == null ? "" : readAll(in);
            if (code >= 400) {
                Log.w(TAG, mTraceId + " " + code + " " + response);
                throw new ResourceException(new Status(code, connection.getResponseMessage()),
                        parseError(response), null);
            }
            return response;
        } catch (IOException e) {
            Log.w(TAG, mTraceId + " " + e);
            throw new ResourceException(new Status(-1, "connection failed: " + e.getMessage()), null, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Java's own HttpURLConnection refuses PATCH (Android's accepts it); there the request goes
     * out as POST carrying the X-HTTP-Method-Override header.
     */
    private static void setMethod(HttpURLConnection connection, String method) throws ProtocolException {
        try {
            connection.setRequestMethod(method);
        } catch (ProtocolException e) {
            connection.setRequestMethod("POST");
            connection.setRequestProperty("X-HTTP-Method-Override", method);
        }
    }

    private boolean hasFile() {
        for (Object value : mFields.values()) {
            if (value instanceof File) {
                return true;
            }
        }
        return false;
    }

    private String formBody() throws UnsupportedEncodingException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, Object> field : mFields.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(field.getKey(), CHARSET)).append('=')
                    .append(URLEncoder.encode(String.valueOf(field.getValue()), CHARSET));
        }
        return body.toString();
    }

    private static void writeBody(HttpURLConnection connection, String contentType, byte[] body) throws IOException {
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", contentType);
        connection.setFixedLengthStreamingMode(body.length);
        OutputStream out = connection.getOutputStream();
        try {
            out.write(body);
        } finally {
            out.close();
        }
    }

    private void writeMultipart(HttpURLConnection connection) throws IOException {
        String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        connection.setChunkedStreamingMode(0);
        OutputStream out = connection.getOutputStream();
        try {
            for (Map.Entry<String, Object> field : mFields.entrySet()) {
                out.write(("--" + boundary + "\r\n").getBytes(CHARSET));
                Object value = field.getValue();
                if (value instanceof File) {
                    File file = (File) value;
                    out.write(("Content-Disposition: form-data; name=\"" + field.getKey() + "\"; filename=\""
                            + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(CHARSET));
                    InputStream in = new FileInputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }
                    } finally {
                        in.close();
                    }
                } else {
                    out.write(("Content-Disposition: form-data; name=\"" + field.getKey() + "\"\r\n\r\n"
                            + (value == null ? "" : value)).getBytes(CHARSET));
                }
                out.write("\r\n".getBytes(CHARSET));
            }
            out.write(("--" + boundary + "--\r\n").getBytes(CHARSET));
        } finally {
            out.close();
        }
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString(CHARSET);
        } finally {
            in.close();
        }
    }

    /**
     * The server's {"code": ..., "message": ...} error body, or null when the body is not one.
     */
    private static ExtraErrorInfo parseError(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.has("code") || json.has("message")) {
                return new ExtraErrorInfo(json.optString("code", null), json.optString("message", null));
            }
        } catch (JSONException e) {
            // not a JSON error body
        }
        return null;
    }

    /**
     * A header sent with every request of this resource.
     */
    public void addHeader(String name, String value) {
        mHeaders.put(name, value);
    }

    /** The content object that post(Class) sends as JSON. */
    private Object mContent;

    /** Read timeout in milliseconds. */
    public void setReadTimeout(int readTimeout) {
        setTimeouts(0, readTimeout);
    }

    /** Sets the object the next post(Class) sends as its JSON body. */
    public void addField(Object content) {
        mContent = content;
    }

    public <T> T post(Class<T> resultClass) throws ResourceException {
        return convert(send("POST", mContent), resultClass);
    }

    public String patch(Object content) throws ResourceException {
        return send("PATCH", content);
    }

    /** "${Name}" values of this resource's URI, used before GlobalHttpConfig's arguments. */
    private final Map<String, Object> mArguments = new LinkedHashMap<String, Object>();

    /** Binds the "${Name}" parts of the URI to the given values. */
    public void bindArgument(Map<String, Object> arguments) {
        if (arguments != null) {
            mArguments.putAll(arguments);
        }
    }

    /** Headers sent with every request of this resource. */
    public void addHeader(java.util.List<org.apache.http.Header> headers) {
        if (headers != null) {
            for (org.apache.http.Header header : headers) {
                addHeader(header.getName(), header.getValue());
            }
        }
    }

    /** The URI with each bound "${Name}" replaced by its value (url-encoded); other names stay for resolve. */
    private String bound(String uri) throws ResourceException {
        Matcher matcher = ARGUMENT.matcher(uri);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            String name = matcher.group(1);
            String value = mArguments.containsKey(name) ? encode(String.valueOf(mArguments.get(name))) : matcher.group();
            matcher.appendReplacement(result, Matcher.quoteReplacement(value));
        }
        matcher.appendTail(result);
        return result.toString();
    }

    private static String encode(String value) throws ResourceException {
        try {
            return URLEncoder.encode(value, CHARSET);
        } catch (UnsupportedEncodingException e) {
            throw new ResourceException(new Status(-1, e.getMessage()));
        }
    }
}
