// Stand-in for the maker's comment/interaction SDK (com.nd.android.cmtirt), not served by any registry.
package com.nd.android.cmtirt.service;

import com.nd.android.cmtirt.bean.comment.CmtIrtComment;
import com.nd.android.cmtirt.bean.comment.CmtIrtCommentList;
import com.nd.android.cmtirt.dao.comment.bean.CmtIrtPostComment;
import com.nd.android.cmtirt.dao.comment.bean.CmtIrtPostReportComment;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * Comments on an object of a business (bizType), e.g. an activity.
 */
public interface ICmtIrtCommentService {

    /** The comments on objectId, newest first, older than maxId, at most size of them. */
    CmtIrtCommentList getCommentList(String bizType, String objectId, long maxId, int size, boolean flag)
            throws DaoException;

    /** Posts a comment; answers it as the service stored it. */
    CmtIrtComment createComment(CmtIrtPostComment comment) throws DaoException;

    /** Deletes a comment; answers the deleted comment. */
    CmtIrtComment deleteComment(String bizType, String commentId) throws DaoException;

    /** Reports a comment; answers the report as the service took it. */
    CmtIrtPostReportComment reportComment(CmtIrtPostReportComment report) throws DaoException;
}
