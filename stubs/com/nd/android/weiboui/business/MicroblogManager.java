// Stand-in for the weibo business manager (com.nd.android.weiboui.business, a package the first commit does not
// hold) and the maker's weibo service SDK behind it, not served by any registry; real HTTP to the weibo service.
package com.nd.android.weiboui.business;

import com.nd.android.weibo.bean.microblog.MicroblogTopicList;
import com.nd.android.weibo.service.MicroblogServiceFactory;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * Entry to the weibo service, at the address the weibo component sets (its "microblog_url"
 * setting).
 */
public enum MicroblogManager {
    INSTANCE;

    private static volatile String sMicroblogUrl;

    private final MicroBlogService mService = new MicroBlogService();

    public void setMicroblogUrl(String url) {
        sMicroblogUrl = url;
        MicroblogServiceFactory.INSTANCE.setBaseUrl(url);
    }

    public MicroBlogService getMicroBlogService() {
        return mService;
    }

    /** The post and topic requests. */
    public static class MicroBlogService {

        private static String baseUrl() throws DaoException {
            String url = sMicroblogUrl;
            if (url == null || url.length() == 0) {
                throw new DaoException(-1, "microblog_url is not set");
            }
            return url.endsWith("/") ? url : url + "/";
        }

        /**
         * One page of the square's topics.
         *
         * @param withCount whether the server also counts all topics
         */
        public MicroblogTopicList getSquareTopicList(int page, int size, boolean withCount) throws DaoException {
            String url = baseUrl() + "topics/square?$offset=" + (page * size) + "&$limit=" + size
                    + (withCount ? "&$count=true" : "");
            try {
                return new ClientResource(url).get(MicroblogTopicList.class);
            } catch (ResourceException e) {
                throw new DaoException(e);
            }
        }

        /**
         * Marks a topic partition's top post read for the current user (path is a guess: the tree does not
         * show it).
         */
        public void markTopicTopMircroblagRead(String microblogId) throws DaoException {
            try {
                new ClientResource(baseUrl() + "topics/top_microblogs/" + microblogId + "/actions/read").post();
            } catch (ResourceException e) {
                throw new DaoException(e);
            }
        }
    }

    /** The address of the weibo service, as the weibo component set it (null before). */
    public String getMicroblogUrl() {
        return sMicroblogUrl;
    }
}
