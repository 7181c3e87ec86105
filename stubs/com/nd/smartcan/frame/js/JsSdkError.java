// Stand-in for the maker's JS bridge error texts (com.nd.smartcan.frame), not served by any registry.
package com.nd.smartcan.frame.js;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Standard error answers of JS modules, as JSON text.
 */
public final class JsSdkError {

    private static final JsSdkError INSTANCE = new JsSdkError();

    private JsSdkError() {
    }

    public static JsSdkError getInstance() {
        return INSTANCE;
    }

    /**
     * Text of a standard error code.
     */
    public String getMessage(int code) {
        switch (code) {
            case -3:
                return "missing context or parameters";
            case -4:
                return "invalid parameter";
            default:
                return "error " + code;
        }
    }

    /**
     * {"code": code, "message": text of the code, "module": moduleName}
     */
    public static String getStdErrMsg(int code, String moduleName) {
        return toJson(code, INSTANCE.getMessage(code), moduleName);
    }

    /**
     * {"message": "message: detail", "module": moduleName}
     */
    public static String getStdErrMsg(String message, String detail, String moduleName) {
        return toJson(null, message + ": " + detail, moduleName);
    }

    private static String toJson(Integer code, String message, String moduleName) {
        JSONObject json = new JSONObject();
        try {
            if (code != null) {
                json.put("code", code.intValue());
            }
            json.put("message", message);
            json.put("module", moduleName);
        } catch (JSONException e) {
            // keys and values are plain; put does not fail
        }
        return json.toString();
    }
}
