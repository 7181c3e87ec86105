/*
 * Handles the gotoVrMode call by building a PlayContext set to VR mode and serialising it with
 * obj2String.
 */
package com.nd.vrhome.api.service.invoke.handle;

import com.nd.vrstore.vrplayersdk.consts.PlayMode;
import com.nd.vrstore.vrplayersdk.param.PlayContext;

/**
 * "gotoVrMode": answers the play context that switches the player to VR mode, as JSON.
 */
public class MethodHandler_gotoVrMode extends IMethodHandler {

    @Override
    public String getMethodName() {
        return "gotoVrMode";
    }

    @Override
    public String invoke(String methodName, int version, String params) {
        // methodName, version and params are ignored, so every call gets the same answer.
        PlayContext playContext = new PlayContext();
        playContext.playMode = PlayMode.VR_MODE;
        return obj2String(playContext);
    }
}
