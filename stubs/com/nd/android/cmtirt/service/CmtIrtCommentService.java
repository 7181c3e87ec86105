// Stand-in for the maker's comment/interaction SDK (com.nd.android.cmtirt), not served by any registry;
// real HTTP to the comment service at CmtIrtServiceFactory's base URL.
package com.nd.android.cmtirt.service;

import com.nd.android.cmtirt.bean.comment.CmtIrtComment;
import com.nd.android.cmtirt.bean.comment.CmtIrtCommentList;
import com.nd.android.cmtirt.dao.comment.bean.CmtIrtPostComment;
import com.nd.android.cmtirt.dao.comment.bean.CmtIrtPostReportComment;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The comment service over REST: comments?..., comments/{id}, reports.
 */
class CmtIrtCommentService implements ICmtIrtCommentService {

    private static String baseUrl() throws DaoException {
        String url = CmtIrtServiceFactory.INSTANCE.getBaseUrl();
        if (url == null || url.length() == 0) {
            throw new DaoException(-1, "cmtirt.base_url is not set");
        }
        return url.endsWith("/") ? url : url + "/";
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public CmtIrtCommentList getCommentList(String bizType, String objectId, long maxId, int size, boolean flag)
            throws DaoException {
        // flag: the callers pass false; this stand-in has no use for it
        String url = baseUrl() + "comments?biz_type=" + encode(bizType) + "&object_id=" + encode(objectId)
                + "&max_id=" + maxId + "&size=" + size;
        try {
            return new ClientResource(url).get(CmtIrtCommentList.class);
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }

    @Override
    public CmtIrtComment createComment(CmtIrtPostComment comment) throws DaoException {
        try {
            return new ClientResource(baseUrl() + "comments").post(comment, CmtIrtComment.class);
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }

    @Override
    public CmtIrtComment deleteComment(String bizType, String commentId) throws DaoException {
        String url = baseUrl() + "comments/" + encode(commentId) + "?biz_type=" + encode(bizType);
        try {
            return new ClientResource(url).delete(CmtIrtComment.class);
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }

    @Override
    public CmtIrtPostReportComment reportComment(CmtIrtPostReportComment report) throws DaoException {
        try {
            return new ClientResource(baseUrl() + "reports").post(report, CmtIrtPostReportComment.class);
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }
}
