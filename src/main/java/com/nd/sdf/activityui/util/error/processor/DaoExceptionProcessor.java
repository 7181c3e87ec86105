/*
 * Maps a DaoException to a hint. When the exception carries a status and an error code, the code
 * is rewritten into a string-resource name and looked up by name in the app's resources, with the
 * server message as fallback; otherwise the transport status alone picks a network message. A null
 * or empty result lets ErrorInterfaceImpl substitute the default hint.
 */
package com.nd.sdf.activityui.util.error.processor;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.nd.sdf.activityui.R;
import com.nd.sdf.activityui.util.error.Processor;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.Status;
import com.nd.smartcan.frame.exception.DaoException;

public class DaoExceptionProcessor implements Processor<DaoException> {
    /**
     * Zero is what getIdentifier returns for a missing resource, and getStrIdByName also returns
     * it for bad input.
     */
    public static final int ILLEGAL_RESOURCE_ID = 0;
    private final Context mContext;

    public DaoExceptionProcessor(Context context){
        if (context == null){
            throw new IllegalArgumentException("context is null");
        }
        mContext = context;
    }

    @Override
    public Class<DaoException> getClazz() {
        return DaoException.class;
    }

    @SuppressWarnings("SwitchStatementWithTooFewBranches")
    @Nullable
    @Override
    public String getErrorHint(@NonNull DaoException throwable) {
        final Status status = throwable.getStatus();
        final ExtraErrorInfo extraErrorInfo = throwable.getExtraErrorInfo();
        String errMsg;
        if (null != status && null != extraErrorInfo && !TextUtils.isEmpty(extraErrorInfo.getCode())) {
            errMsg = "";
            if (!TextUtils.isEmpty(extraErrorInfo.getMessage())) {
                errMsg = extraErrorInfo.getMessage();
            }
            String errCodeStr = extraErrorInfo.getCode();
            errCodeStr = errCodeStr.trim();
            // Codes become resource names: "ELIBRARY/X" turns into ndlms_e_elibrary_X, "WAF/X"
            // into ndlms_e_maf_X, and a code "X" with no slash into ndlms_e_X. A code with any
            // other slash form keeps the server message, which may be empty.
            if (errCodeStr.startsWith("ELIBRARY/")) {
                errCodeStr = errCodeStr.replace("ELIBRARY/", "ndlms_e_elibrary_");
                errMsg = getErrorStringByKey(errMsg, errCodeStr);
            } else if (errCodeStr.startsWith("WAF/")) {
                errCodeStr = errCodeStr.replace("WAF/", "ndlms_e_maf_");
                errMsg = getErrorStringByKey(errMsg, errCodeStr);
                // Only WAF codes fall back to the status mapping when neither a resource nor a
                // server message supplied text.
                if (TextUtils.isEmpty(errMsg)){
                    errMsg = getMAFErrorMsg(mContext, status, errMsg);
                }
            } else if (!errCodeStr.contains("/")) {
                String tmpStr = "ndlms_e_" + errCodeStr;
                int strId = getStrIdByName(mContext, tmpStr);
                if (strId != ILLEGAL_RESOURCE_ID) {
                    errMsg = getErrorStringByKey(errMsg, tmpStr);
                }
                if (!TextUtils.isEmpty(errMsg)) {
                } else {
                }
            }
        } else {
            // Without a code only the network status can give text; an unmatched or missing status
            // yields null.
            errMsg = getMAFErrorMsg(mContext, status, "");
            if (TextUtils.isEmpty(errMsg)) {
                errMsg = null;
            } else {
            }
        }
        return errMsg;
    }

    /**
     * Returns the resource text when a string with that trimmed name exists, otherwise the given
     * fallback unchanged.
     */
    private String getErrorStringByKey(String defaultErrorMessage, String key) {
        key = key.trim();
        int strId = getStrIdByName(mContext, key);
        if (strId != ILLEGAL_RESOURCE_ID) {
            try {
                defaultErrorMessage = mContext.getString(strId);
            } catch (Resources.NotFoundException pE) {
                pE.printStackTrace();
            }
        }
        return defaultErrorMessage;
    }

    /**
     * Compares the status code with four connector and interceptor statuses; a null status or any
     * other code returns defaultMsg.
     */
    public static String getMAFErrorMsg(Context context, Status status, String defaultMsg) {
        if (status != null) {
            int errorCode = status.getCode();
            String errMsg = defaultMsg;
            if (errorCode == status.CONNECTOR_ERROR_NETWORK_CONNECTION_FAILED.getCode()) {
                errMsg = context.getString(R.string.act_e_maf_status_network_connection_failed);
            } else if (errorCode == status.CONNECTOR_ERROR_NETWORK_CONNECTION_TIMEOUT.getCode()) {
                errMsg = context.getString(R.string.act_e_waf_status_network_connection_timeout);
            } else if (errorCode == status.CUSTOMIZE_CANCLE_BY_INTERCEPTOR.getCode()) {
                errMsg = context.getString(R.string.act_e_waf_status_cancel_by_interceptor);
            } else if (errorCode == status.CONNECTOR_ERROR_UNKNOWN.getCode()) {
                errMsg = context.getString(R.string.act_e_waf_status_unknown_error);
            }
            defaultMsg = errMsg;
        }
        return defaultMsg;
    }

    /**
     * Resolves a string resource id from its name in the context's package; a null context or
     * empty name gives ILLEGAL_RESOURCE_ID without a lookup.
     */
    public static int getStrIdByName(Context context, String sname) {
        if (null != context && !TextUtils.isEmpty(sname)) {
            return context.getResources().getIdentifier(sname, "string", context.getPackageName());
        }
        return ILLEGAL_RESOURCE_ID;
    }
}
