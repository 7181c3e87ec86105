/*
 * Wraps one session request as a RequestCommand so it can run off the calling thread; each execute
 * builds a fresh CsSessionDao and posts the device info with no extra parameters.
 */
package com.sdp.nd.social.settingui;

import com.nd.smartcan.frame.command.RequestCommand;

/**
 * Gets a log upload session for the device info in the background.
 */
public class GetSessionCommand extends RequestCommand<CsSession> {

    private final CsInfo mInfo;

    public GetSessionCommand(CsInfo info) {
        mInfo = info;
    }

    @Override
    public CsSession execute() throws Exception {
        return new CsSessionDao().post(mInfo, null, CsSession.class);
    }
}
