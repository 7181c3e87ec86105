/*
 * Collects lines in a StringBuilder through calls chained from builder, then sends the whole text
 * as one debug or info log entry under the tag.
 */
package com.nd.vrstore.vrplayersdk.util;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a multi-line log message (lines, indented JSON, dividers) and logs it in one go.
 */
public class PrettyLog {
    private final String mTag;
    private final StringBuilder mText = new StringBuilder();

    private PrettyLog(String tag) {
        mTag = tag;
    }

    public static PrettyLog builder(String tag) {
        return new PrettyLog(tag);
    }

    public PrettyLog line(String format, Object... args) {
        // With no arguments the text is used as is, so a literal % in it is never read as a
        // format.
        mText.append(args.length == 0 ? format : String.format(format, args)).append('\n');
        return this;
    }

    public PrettyLog json(String json) {
        String text = json;
        try {
            // Arrays and objects are re-indented by two spaces. Anything else, invalid JSON or
            // null (logged as "null") passes through unchanged.
            if (json != null && json.trim().startsWith("[")) {
                text = new JSONArray(json).toString(2);
            } else if (json != null && json.trim().startsWith("{")) {
                text = new JSONObject(json).toString(2);
            }
        } catch (JSONException e) {
            text = json;
        }
        return line(String.valueOf(text));
    }

    public PrettyLog divider() {
        return line("----------------------------------------");
    }

    public void d() {
        // The buffer is not cleared, so logging again repeats all earlier lines.
        Log.d(mTag, mText.toString());
    }

    public void i() {
        Log.i(mTag, mText.toString());
    }
}
