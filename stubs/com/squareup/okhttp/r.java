// Stand-in for the HTTP client type of the maker's repackaged OkHttp build (com.squareup.okhttp.r, a name the
// served okhttp jar lacks); members as the callers use them, real HTTP over HttpURLConnection.
package com.squareup.okhttp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Runs requests. */
public class r {

    /** A call of the request. */
    public Call a(t request) {
        return new Call(request);
    }

    public static class Call {
        private final t request;

        Call(t request) {
            this.request = request;
        }

        /** Runs the call now and reads the whole response. */
        public v a() throws IOException {
            HttpURLConnection conn = (HttpURLConnection) new URL(request.url).openConnection();
            try {
                int code = conn.getResponseCode();
                InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                if (in != null) {
                    byte[] buf = new byte[4096];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                    in.close();
                }
                return new v(out.toString("UTF-8"));
            } finally {
                conn.disconnect();
            }
        }
    }
}
