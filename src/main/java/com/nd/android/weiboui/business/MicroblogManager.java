/*
 * Keeps one set of service objects behind an enum singleton and the base address in a static
 * volatile field, so all callers share the address that setMicroblogUrl updates. Every request
 * builds its URL from baseUrl(), which throws DaoException until an address is set and adds a
 * trailing slash. List requests go through getPage, and the list methods then walk the items. They
 * gather the uids of each commenter or praiser, author and root author into the caller's
 * ObjectExtOption for one later user batch. Each call returns the parsed reply, so it blocks while
 * the request runs.
 */
package com.nd.android.weiboui.business;

import com.nd.android.weibo.bean.microblog.MicroblogTopicList;
import com.nd.android.weibo.service.MicroblogServiceFactory;
import com.nd.android.weiboui.bean.MicroblogCommentExt;
import com.nd.android.weiboui.bean.MicroblogCommentExtList;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.MicroblogInfoExtList;
import com.nd.android.weiboui.bean.MicroblogInterActionExt;
import com.nd.android.weiboui.bean.MicroblogInterActionExtList;
import com.nd.android.weiboui.business.serviceExt.ObjectExtOption;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * The weibo screens' entry to the weibo service (real HTTP; the requests' paths are written from the
 * callers, the tree does not show them), at the address the weibo component sets (its "microblog_url"
 * setting).
 */
public enum MicroblogManager {
    INSTANCE;

    /**
     * Static and volatile so an address set on one thread is seen by requests made on others.
     */
    private static volatile String sMicroblogUrl;

    /**
     * Created once with the enum constant; the getters always hand out these same objects.
     */
    private final MicroBlogService mService = new MicroBlogService();
    private final MicroblogCommentService mCommentService = new MicroblogCommentService();
    private final MicroblogInteractionService mInteractionService = new MicroblogInteractionService();

    /**
     * Sets both this class's address and the factory's base URL, so both kinds of request go to
     * the same service.
     */
    public void setMicroblogUrl(String url) {
        sMicroblogUrl = url;
        MicroblogServiceFactory.INSTANCE.setBaseUrl(url);
    }

    public MicroBlogService getMicroBlogService() {
        return mService;
    }

    public MicroblogCommentService getMicroblogCommentService() {
        return mCommentService;
    }

    public MicroblogInteractionService getMicroblogInteractionService() {
        return mInteractionService;
    }

    /** GETs one page (the items after maxId, Long.MAX_VALUE: the newest) of a list of the signed-in user. */
    private static <T> T getPage(String path, long maxId, int size, Class<T> type) throws DaoException {
        try {
            // With base "api", path "comments/received", maxId 100 and size 20, the URL is
            // "api/comments/received?max_id=100&size=20"; baseUrl supplies the slash.
            return new ClientResource(MicroBlogService.baseUrl() + path + "?max_id=" + maxId + "&size=" + size).get(type);
        } catch (ResourceException e) {
            // Callers see only DaoException, whether the address is unset or the request failed.
            throw new DaoException(e);
        }
    }

    /** Gathers the authors of microblog and of its root in option. */
    private static void addUsers(MicroblogInfoExt microblog, ObjectExtOption option) {
        // A null post adds nothing; addUserId drops uids of 0 or less and keeps each uid once.
        if (microblog != null) {
            option.addUserId(microblog.getUid());
            if (microblog.getMicroblogRootExt() != null) {
                option.addUserId(microblog.getMicroblogRootExt().getUid());
            }
        }
    }

    /** The comments on the user's posts (path is a guess: the tree does not show it). */
    public static class MicroblogCommentService {

        /** A page of them; their users (and their posts' users) are gathered in option. */
        public MicroblogCommentExtList getReceivedComments(long maxId, int size, ObjectExtOption option)
                throws DaoException {
            MicroblogCommentExtList list = getPage("comments/received", maxId, size, MicroblogCommentExtList.class);
            // A reply without items is returned as it is, with nothing gathered.
            if (list != null && list.getItems() != null) {
                for (MicroblogCommentExt comment : list.getItems()) {
                    // Gathers the commenter first, then the commented post's author and root
                    // author.
                    option.addUserId(comment.getUid());
                    addUsers(comment.getMicroblogInfoExt(), option);
                }
            }
            return list;
        }
    }

    /** The praises of the user's posts (path is a guess: the tree does not show it). */
    public static class MicroblogInteractionService {

        /** A page of them; their users (and their posts' users) are gathered in option. */
        public MicroblogInterActionExtList getReceivedPraises(long maxId, int size, ObjectExtOption option)
                throws DaoException {
            MicroblogInterActionExtList list = getPage("praises/received", maxId, size, MicroblogInterActionExtList.class);
            if (list != null && list.getItems() != null) {
                for (MicroblogInterActionExt praise : list.getItems()) {
                    option.addUserId(praise.getUid());
                    addUsers(praise.getMicroblogInfoExt(), option);
                }
            }
            return list;
        }
    }

    /** The post and topic requests. */
    public static class MicroBlogService {

        /**
         * Reads the volatile field once into a local, so the check and the returned value see the
         * same address.
         */
        private static String baseUrl() throws DaoException {
            String url = sMicroblogUrl;
            if (url == null || url.length() == 0) {
                throw new DaoException(-1, "microblog_url is not set");
            }
            // For example, "api" becomes "api/" and "api/" stays as it is, so the relative paths
            // are joined with one slash.
            return url.endsWith("/") ? url : url + "/";
        }

        /**
         * A page of the posts that name the user (path is a guess); their users are gathered in option.
         */
        public MicroblogInfoExtList getAtMeMicroblogList(long maxId, int size, ObjectExtOption option)
                throws DaoException {
            MicroblogInfoExtList list = getPage("microblogs/at_me", maxId, size, MicroblogInfoExtList.class);
            if (list != null && list.getItems() != null) {
                for (MicroblogInfoExt microblog : list.getItems()) {
                    addUsers(microblog, option);
                }
            }
            return list;
        }

        /**
         * One page of the square's topics.
         *
         * @param withCount whether the server also counts all topics
         */
        public MicroblogTopicList getSquareTopicList(int page, int size, boolean withCount) throws DaoException {
            // page counts from 0: page 2 with size 20 gives $offset=40&$limit=20, and $count=true
            // is appended only when withCount is set.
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
                // Posts with no body. An unset address throws DaoException from baseUrl, which the
                // catch does not wrap.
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
