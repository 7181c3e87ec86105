// Stand-in for the HTTP request type of the maker's repackaged OkHttp build (com.squareup.okhttp.t, a name the
// served okhttp jar lacks); members as the callers use them.
package com.squareup.okhttp;

/** A GET request for one URL. */
public class t {
    final String url;

    t(String url) {
        this.url = url;
    }

    /** Builds a request. */
    public static class a_2 {
        private String url;

        /** Sets the URL. */
        public a_2 a(String url) {
            this.url = url;
            return this;
        }

        /** Makes it a GET (the only method here). */
        public a_2 a() {
            return this;
        }

        /** The request. */
        public t b() {
            if (url == null) {
                throw new IllegalStateException("url == null");
            }
            return new t(url);
        }
    }
}
