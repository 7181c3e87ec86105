package com.nd.module_im.contactCache;

import com.nd.im.contactscache.ContactCacheType;

import rx.Observable;

/**
 * The screens' way to the contact name cache.
 */
public final class ContactCacheManagerProxy {

    private static final ContactCacheManagerProxy INSTANCE = new ContactCacheManagerProxy();

    private ContactCacheManagerProxy() {
    }

    public static ContactCacheManagerProxy getInstance() {
        return INSTANCE;
    }

    public Observable<CharSequence> getDisplayNameExceptKey(ContactCacheType type, String uri) {
        return ContactCacheManager.getInstance().getDisplayNameExceptKey(
                com.nd.module_im.contactCache.ContactCacheType.valueOf(type.name()), uri);
    }
}
