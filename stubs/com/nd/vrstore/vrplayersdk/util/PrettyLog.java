// Stand-in for the VR player SDK's log helper (com.nd.vrstore.vrplayersdk.util), not served by any registry.
package com.nd.vrstore.vrplayersdk.util;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a multi-line log entry (lines, dividers, indented JSON) and writes it under one tag.
 */
public final class PrettyLog {

    private final String tag;
    private final StringBuilder text = new StringBuilder();

    private PrettyLog(String tag) {
        this.tag = tag;
    }

    public static PrettyLog builder(String tag) {
        return new PrettyLog(tag);
    }

    public PrettyLog line(String format, Object... args) {
        text.append(args.length == 0 ? format : String.format(format, args)).append('\n');
        return this;
    }

    public PrettyLog divider() {
        text.append("--------------------------------\n");
        return this;
    }

    public PrettyLog json(String json) {
        String shown = String.valueOf(json);
        if (json != null) {
            try {
                String trimmed = json.trim();
                if (trimmed.startsWith("{")) {
                    shown = new JSONObject(trimmed).toString(2);
                } else if (trimmed.startsWith("[")) {
                    shown = new JSONArray(trimmed).toString(2);
                }
            } catch (JSONException e) {
                // not JSON: logged as it is
            }
        }
        text.append(shown).append('\n');
        return this;
    }

    public void d() {
        Log.d(tag, text.toString());
    }

    public void i() {
        Log.i(tag, text.toString());
    }
}
