/*
 * Wraps the feedback post in a RequestCommand so the framework can run it away from the caller.
 * Each call to execute uses a new CsFeedBackDao.
 */
package com.nd.setting.module.log.model.cs.command;

import com.nd.setting.module.log.model.cs.CsFeedBackInfo;
import com.nd.setting.module.log.model.cs.dao.CsFeedBackDao;
import com.nd.smartcan.frame.command.RequestCommand;

/**
 * Posts an upload's result in the background; gives back what was reported.
 */
public class CsFbCommand extends RequestCommand<CsFeedBackInfo> {

    private final CsFeedBackInfo mInfo;

    public CsFbCommand(CsFeedBackInfo info) {
        mInfo = info;
    }

    @Override
    public CsFeedBackInfo execute() throws Exception {
        // A DaoException from the post leaves execute, so the same info object is returned only
        // after a post that did not throw.
        new CsFeedBackDao().post(mInfo);
        return mInfo;
    }
}
