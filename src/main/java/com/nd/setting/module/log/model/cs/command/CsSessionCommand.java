/*
 * Turns device info into an upload session as a RequestCommand. Each call to execute builds a new
 * CsSessionRequestsDao, so no state is kept between calls.
 */
package com.nd.setting.module.log.model.cs.command;

import com.nd.setting.module.log.model.cs.CsInfo;
import com.nd.setting.module.log.model.cs.CsSession;
import com.nd.setting.module.log.model.cs.dao.CsSessionRequestsDao;
import com.nd.smartcan.frame.command.RequestCommand;

/**
 * Gets an upload session for the device info in the background.
 */
public class CsSessionCommand extends RequestCommand<CsSession> {

    private final CsInfo mInfo;

    public CsSessionCommand(CsInfo info) {
        mInfo = info;
    }

    @Override
    public CsSession execute() throws Exception {
        // No extra parameters are passed; the reply is mapped to CsSession, and a DaoException
        // propagates to the command's caller.
        return new CsSessionRequestsDao().post(mInfo, null, CsSession.class);
    }
}
