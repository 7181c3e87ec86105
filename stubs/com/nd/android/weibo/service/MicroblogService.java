// Stand-in for the maker's weibo SDK (com.nd.android.weibo), not served by any registry; real HTTP to the
// weibo service at MicroblogServiceFactory's base URL. Paths and JSON shapes are guesses: the tree does not
// show them.
package com.nd.android.weibo.service;

import com.nd.android.weibo.bean.microblog.MicroblogInfo;
import com.nd.android.weibo.bean.microblog.MicroblogReportInfo;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The post requests of the weibo service.
 */
public class MicroblogService {

    MicroblogService() {
    }

    static String baseUrl() throws DaoException {
        String url = MicroblogServiceFactory.INSTANCE.getBaseUrl();
        if (url == null || url.length() == 0) {
            throw new DaoException(-1, "weibo.base_url is not set");
        }
        return url.endsWith("/") ? url : url + "/";
    }

    static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The organisation query every request of an organisation's user carries. */
    static String orgQuery(long orgId, long virtualOrgId) {
        return "org_id=" + orgId + "&vorg_id=" + virtualOrgId;
    }

    /** Deletes post microblogId of the current user; the service answers with the deleted post. */
    public MicroblogInfo deleteMicroblog(String microblogId, long orgId, long virtualOrgId) throws DaoException {
        String url = baseUrl() + "microblogs/" + encode(microblogId) + "?" + orgQuery(orgId, virtualOrgId);
        try {
            return new ClientResource(url).delete(MicroblogInfo.class);
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }

    /** Reports post microblogId (type: the reason's kind, content: the words). */
    public MicroblogReportInfo reportMicroblog(String microblogId, int type, String content, long orgId,
                                               long virtualOrgId) throws DaoException {
        String url = baseUrl() + "microblogs/" + encode(microblogId) + "/reports?" + orgQuery(orgId, virtualOrgId);
        try {
            return new ClientResource(url).post(new MicroblogReportInfo(microblogId, type, content),
                    MicroblogReportInfo.class);
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }
}
