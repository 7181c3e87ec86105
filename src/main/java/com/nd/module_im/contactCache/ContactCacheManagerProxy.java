/*
 * Adapts the contactscache library's types to this module's cache. Each call maps the library's
 * ContactCacheType to the local enum by constant name, delegates to ContactCacheManager, and
 * converts the results into the library's NameValue or CacheValue. The instance keeps no state of
 * its own.
 */
package com.nd.module_im.contactCache;

import android.text.TextUtils;

import com.nd.im.contactscache.ContactCacheType;
import com.nd.im.contactscache.NameValue;

import rx.Observable;
import rx.functions.Func1;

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
        // valueOf by name needs the local enum to have a constant of the same name. If one is
        // missing there, valueOf throws IllegalArgumentException before any Observable exists.
        return ContactCacheManager.getInstance().getDisplayNameExceptKey(
                com.nd.module_im.contactCache.ContactCacheType.valueOf(type.name()), uri);
    }

    /** The name of the contact, or its uri when the name is not known. */
    public Observable<CharSequence> getDisplayName(ContactCacheType type, String uri) {
        return ContactCacheManager.getInstance().getDisplayName(
                com.nd.module_im.contactCache.ContactCacheType.valueOf(type.name()), uri);
    }

    /**
     * The name of the contact paired with whether it is the contact's own name; the uri stands in
     * (paired with false) when the name is not known.
     */
    public Observable<NameValue> getDisplayNameValue(ContactCacheType type, final String uri) {
        return getDisplayNameExceptKey(type, uri).map(new Func1<CharSequence, NameValue>() {
            @Override
            public NameValue call(CharSequence name) {
                // Built on the name-only method, so a missing name can be told apart from a found
                // one. An unknown user "123" yields NameValue(false, "123"); a known one yields
                // NameValue(true, its nickname).
                return TextUtils.isEmpty(name)
                        ? new NameValue(false, uri == null ? "" : uri)
                        : new NameValue(true, name);
            }
        });
    }

    /** The contacts of this kind, each read as the contacts cache's CacheValue (uri, contact). */
    public TypedCache getCache(ContactCacheType type) {
        // Each call makes a new wrapper, but the lookup inside is the manager's shared instance
        // for that kind.
        return new TypedCache(ContactCacheManager.getInstance().getCache(
                com.nd.module_im.contactCache.ContactCacheType.valueOf(type.name())));
    }

    /**
     * The contacts of one kind; a value's contact is of the type the caller reads it as.
     */
    public static final class TypedCache {
        private final ContactCache mCache;

        TypedCache(ContactCache cache) {
            mCache = cache;
        }

        /** The contact of this uri, read when subscribed. */
        @SuppressWarnings("rawtypes")
        public Observable get(String uri) {
            return mCache.get(uri).map(new Func1<CacheValue, com.nd.im.contactscache.CacheValue>() {
                @Override
                @SuppressWarnings("unchecked")
                public com.nd.im.contactscache.CacheValue call(CacheValue value) {
                    // Only the pair is rebuilt as the library's CacheValue; the contact object is
                    // passed along unchanged and untyped.
                    return new com.nd.im.contactscache.CacheValue(value.first, value.second);
                }
            });
        }
    }
}
