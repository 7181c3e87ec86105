/*
 * Reads an HTTP connection's response headers and body into plain strings. Header values are
 * flattened per key through ListToString, and the body is read line by line. A null argument
 * yields an empty string, and any exception is passed to Logger.printStackTrace before an empty
 * string is returned, so neither method throws to its caller.
 */
package com.hy.nd.android.video.common.net;

import com.hy.nd.android.video.common.format.ListToString;
import com.hy.nd.android.video.common.log.Logger;
import com.nd.sdp.imapp.fix.Hack;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

public class HttpURLConnectionUtil {
    public HttpURLConnectionUtil() {if(Boolean.FALSE){System.out.println(Hack.class);}
    }

    public static String getResponseHeaderValue(HttpURLConnection httpURLConnection) {
        if (null != httpURLConnection) {
            try {
                StringBuilder headerValues = new StringBuilder();
                Map<String, List<String>> headerFields =
                        httpURLConnection.getHeaderFields();
                if (null != headerFields) {
                    // Only values are written, not header names: each key's values are joined with
                    // no separator and ended by a newline, in the map's iteration order.
                    for (String key : headerFields.keySet()) {
                        List<String> fieldValues = headerFields.get(key);
                        headerValues.append(ListToString.toString(fieldValues));
                        headerValues.append("\n");
                    }
                    return headerValues.toString();
                }
            } catch (Exception exp) {
                Logger.printStackTrace(exp);
            }
        }
        return "";
    }

    public static String getResponseBodyValue(InputStream inputStream) {
        if (null != inputStream) {
            try {
                StringBuilder responseBody = new StringBuilder();
                // Uses the platform default charset; readLine drops the original line endings, so
                // each line, including the last, gets a "\n" instead.
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader =
                        new BufferedReader(inputStreamReader);
                String data;
                while (null != (data = bufferedReader.readLine())) {
                    responseBody.append(data);
                    responseBody.append("\n");
                }
                // Closing the reader also closes the caller's stream, and these closes are skipped
                // if reading throws.
                bufferedReader.close();
                inputStreamReader.close();
                return responseBody.toString();
            } catch (Exception exp) {
                Logger.printStackTrace(exp);
            }
        }
        return "";
    }
}
