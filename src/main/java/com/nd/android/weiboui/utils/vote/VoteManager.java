/*
 * A singleton that fetches vote result information for a list of vote ids through a new
 * VoteCommonDao each time. The results are scoped by the two organisation ids read from
 * GlobalSetting.
 */
package com.nd.android.weiboui.utils.vote;

import com.nd.android.weibo.bean.vote.VoteResInfo;
import com.nd.android.weibo.dao.vote.VoteCommonDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.weibo.GlobalSetting;

import java.util.List;

/**
 * Reads the votes attached to microblogs, in the signed-in user's organisation.
 */
public final class VoteManager {

    private static final VoteManager INSTANCE = new VoteManager();

    private VoteManager() {
    }

    public static VoteManager getInstance() {
        return INSTANCE;
    }

    public List<VoteResInfo> getVoteResInfo(List<String> voteIds) throws DaoException {
        // The call is synchronous: it returns only when the DAO call returns, and it passes any
        // DaoException on to the caller.
        return new VoteCommonDao().getVoteResInfos(voteIds, GlobalSetting.getVirtualOrgId(), GlobalSetting.getVirtualVOrgId());
    }
}
