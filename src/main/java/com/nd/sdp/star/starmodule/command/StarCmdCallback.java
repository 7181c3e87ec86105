package com.nd.sdp.star.starmodule.command;

import com.nd.sdp.star.starmodule.R;
import com.nd.sdp.star.starmodule.util.ToastUtil;
import com.nd.smartcan.frame.command.CommandCallback;

@Deprecated
public abstract class StarCmdCallback<T> implements CommandCallback<T> {
    @Override
    public void onFail(Exception e) {
        // Shows a toast for any failed command, with a generic request-error string. Subclasses
        // only supply the success handling.
        ToastUtil.show(e,  R.string.starapp_common_unknown_request_error);
    }
}
