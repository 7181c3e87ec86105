/*
 * Adds download progress to an OkHttp client. Once ProgressInterceptor is added to the client, it
 * replaces each response body with a ProgressBody, which counts bytes as the reader pulls them and
 * reports every read to a ProgressScheduler together with the request url. Progress follows
 * reading, not arrival, so bytes the network delivered but nobody has read yet are not counted.
 */
package com.velsavan.android.monet.glide;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Reports how far the download of an image has got, through the OkHttp client the loader uses.
 */
class ProgressStreamModelLoader {

    /** Told the bytes read so far of a url and its whole length (-1 when unknown). */
    interface ProgressScheduler {
        void update(String url, long bytesRead, long contentLength);
    }

    /** Wraps each response body so that reading it reports progress to the scheduler. */
    static class ProgressInterceptor implements Interceptor {

        private final ProgressScheduler mScheduler;

        ProgressInterceptor(ProgressScheduler scheduler) {
            mScheduler = scheduler;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            // The request runs first so there is a body to wrap; a response without a body, or an
            // interceptor without a scheduler, passes through unwrapped.
            Response response = chain.proceed(chain.request());
            ResponseBody body = response.body();
            if (body == null || mScheduler == null) {
                return response;
            }
            return response.newBuilder()
                    .body(new ProgressBody(chain.request().url().toString(), body, mScheduler))
                    .build();
        }
    }

    private static class ProgressBody extends ResponseBody {

        private final String mUrl;
        private final ResponseBody mBody;
        private final ProgressScheduler mScheduler;
        private BufferedSource mSource;

        ProgressBody(String url, ResponseBody body, ProgressScheduler scheduler) {
            mUrl = url;
            mBody = body;
            mScheduler = scheduler;
        }

        @Override
        public MediaType contentType() {
            return mBody.contentType();
        }

        @Override
        public long contentLength() {
            return mBody.contentLength();
        }

        @Override
        public BufferedSource source() {
            // The counting source is built once and kept, so repeated source() calls share one
            // counter and one underlying stream.
            if (mSource == null) {
                mSource = Okio.buffer(new ForwardingSource(mBody.source()) {
                    private long mRead;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long n = super.read(sink, byteCount);
                        // At the end of the stream read returns -1, so the count stays the same
                        // while update still fires once more. For an 8192-byte body read in two
                        // chunks, the scheduler sees 4096, 8192, then 8192 again.
                        if (n > 0) {
                            mRead += n;
                        }
                        // The total is asked from the wrapped body on every read; OkHttp gives -1
                        // when the server sent no length.
                        mScheduler.update(mUrl, mRead, mBody.contentLength());
                        return n;
                    }
                });
            }
            return mSource;
        }
    }
}
