// Stand-in for the shrunk (obfuscated) name of dagger's scoped-provider helper that the first
// commit's generated Dagger components call as c.a(factory); dagger 2.2 from Maven Central has no
// class of that name. It delegates to dagger 2.2's ScopedProvider.
package dagger.internal;

import javax.inject.Provider;

public final class c {
    private c() {
    }

    /** The factory's value is made once, on first get(), and kept (singleton scope). */
    public static <T> Provider<T> a(Factory<T> factory) {
        return ScopedProvider.create(factory);
    }
}
