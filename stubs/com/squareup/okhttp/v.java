// Stand-in for the HTTP response type of the maker's repackaged OkHttp build (com.squareup.okhttp.v, a name the
// served okhttp jar lacks); members as the callers use them.
package com.squareup.okhttp;

/** A response with its body read. */
public class v {
    private final Body body;

    v(String text) {
        this.body = new Body(text);
    }


    /** The body. */
    public Body a() {
        return body;
    }

    public static class Body {
        private final String text;

        Body(String text) {
            this.text = text;
        }

        /** The body as text. */
        public String d() {
            return text;
        }
    }
}
