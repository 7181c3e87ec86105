/*
 * A single shared instance that turns a contact uri into a display name or a contact object. Both
 * name methods rely on findName, which accepts only all-digit uris, reads users from UCManager and
 * groups from the local groups of _IMManager, and returns null for every other kind. The two
 * differ only in what stands in for a missing name. getCache hands out one of three ContactCache
 * lookups, and all work runs when the returned Observable is subscribed.
 */
package com.nd.module_im.contactCache;

import android.text.TextUtils;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.exception.DaoException;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import rx.Observable;
import rx.functions.Func0;

/**
 * Display names of users and groups by uri, read from the account and group stores of this device.
 */
public final class ContactCacheManager {

    private static final ContactCacheManager INSTANCE = new ContactCacheManager();

    private ContactCacheManager() {
    }

    public static ContactCacheManager getInstance() {
        return INSTANCE;
    }

    /**
     * The name of the contact, read when subscribed; an empty name when it is not known (the uri
     * itself is not given as its name).
     */
    public Observable<CharSequence> getDisplayNameExceptKey(final ContactCacheType type, final String uri) {
        return Observable.defer(new Func0<Observable<CharSequence>>() {
            @Override
            public Observable<CharSequence> call() {
                String name = findName(type, uri);
                return Observable.<CharSequence>just(name == null ? "" : name);
            }
        });
    }

    private String findName(ContactCacheType type, String uri) {
        // Only an all-digit uri has a name here: "123" is looked up as id 123, while "u123" or an
        // empty uri gives null.
        if (TextUtils.isEmpty(uri) || !TextUtils.isDigitsOnly(uri)) {
            return null;
        }
        long id = Long.parseLong(uri);
        if (type == ContactCacheType.USER) {
            try {
                User user = UCManager.getInstance().getUserById(id, null);
                return user == null ? null : user.getNickName();
            } catch (DaoException e) {
                // A DaoException from the user store becomes a missing name rather than an error
                // in the stream.
                return null;
            }
        }
        if (type == ContactCacheType.GROUP) {
            Group group = _IMManager.instance.getMyGroups().getLocalGroupByGid(id);
            return group == null ? null : group.getGroupName();
        }
        // AGENT, PSP and ANONYMOUS have no name source here, so they come out empty from the first
        // name method and as the uri from the second.
        return null;
    }

    /** The name of the contact, or its uri when the name is not known. */
    public Observable<CharSequence> getDisplayName(final ContactCacheType type, final String uri) {
        return Observable.defer(new Func0<Observable<CharSequence>>() {
            @Override
            public Observable<CharSequence> call() {
                String name = findName(type, uri);
                // An empty name also falls back to the uri, so a user "123" with an empty nickname
                // is shown as "123". A null uri gives an empty text.
                return Observable.<CharSequence>just(TextUtils.isEmpty(name) ? (uri == null ? "" : uri) : name);
            }
        });
    }

    private final ContactCache mGroupCache = new ContactCache() {
        @Override
        public Object getFromCache(String uri) {
            if (TextUtils.isEmpty(uri) || !TextUtils.isDigitsOnly(uri)) {
                return null;
            }
            // Unlike the user lookup, a group uri must be all digits, because it is parsed
            // directly as the group id.
            return _IMManager.instance.getMyGroups().getLocalGroupByGid(Long.parseLong(uri));
        }
    };

    private final ContactCache mUserCache = new ContactCache() {
        @Override
        public Object getFromCache(String uri) {
            // The user id is taken from the uri through UriUtil.getUid before the cached user info
            // is read.
            return TextUtils.isEmpty(uri) ? null
                    : User.getUserInfoFromCache(nd.sdp.android.im.core.utils.UriUtil.getUid(uri));
        }
    };

    /** Agent users: from the agent store, or the web-agent service when not stored. */
    private final ContactCache mAgentCache = new ContactCache() {
        @Override
        public Object getFromCache(String uri) {
            return com.nd.android.coresdk.agent.AgentUserManager.getAgentUserSync(uri);
        }
    };

    /** The cache of the contacts of this kind; users, groups and agent users are held. */
    public ContactCache getCache(ContactCacheType type) {
        // Every kind other than GROUP and AGENT, including PSP and ANONYMOUS, gets the user
        // lookup.
        return type == ContactCacheType.GROUP ? mGroupCache : type == ContactCacheType.AGENT ? mAgentCache : mUserCache;
    }
}
