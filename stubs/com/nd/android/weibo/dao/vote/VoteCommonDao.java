// Stand-in for the maker's weibo SDK vote requests (com.nd.android.weibo.dao), not served by any registry;
// real HTTP to the weibo service at the weibo component's "microblog_url" setting.
package com.nd.android.weibo.dao.vote;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.android.weibo.bean.vote.VoteResInfo;
import com.nd.android.weibo.bean.vote.VoteResult;
import com.nd.android.weibo.service.MicroblogServiceFactory;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads votes and casts a vote.
 */
public class VoteCommonDao {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private static String baseUrl() throws DaoException {
        String url = MicroblogServiceFactory.INSTANCE.getBaseUrl();
        if (url == null || url.length() == 0) {
            throw new DaoException(-1, "microblog_url is not set");
        }
        return url.endsWith("/") ? url : url + "/";
    }

    /** The votes of the given ids. */
    public List<VoteResInfo> getVoteResInfos(List<String> voteIds, long orgId, long vorgId) throws DaoException {
        StringBuilder ids = new StringBuilder();
        for (String id : voteIds) {
            ids.append(ids.length() == 0 ? "" : ",").append(id);
        }
        String url = baseUrl() + "votes?ids=" + ids + "&org_id=" + orgId + "&vorg_id=" + vorgId;
        try {
            return parse(new ClientResource(url).get(), VoteResInfo.class);
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }

    /** Casts the vote voteId for the given items; answers the items the service counted. */
    public List<VoteResult> doVote(String voteId, List<String> itemIds, long orgId, long vorgId) throws DaoException {
        String url = baseUrl() + "votes/" + voteId + "/actions/vote?org_id=" + orgId + "&vorg_id=" + vorgId;
        Map<String, Object> body = new HashMap<String, Object>();
        body.put("items", itemIds);
        try {
            return parse(new ClientResource(url).post(body, String.class), VoteResult.class);
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }

    private static <T> List<T> parse(String json, Class<T> type) throws DaoException {
        try {
            return MAPPER.readValue(json, MAPPER.getTypeFactory().constructCollectionType(List.class, type));
        } catch (IOException e) {
            throw new DaoException(-1, "bad vote answer: " + e.getMessage());
        }
    }
}
