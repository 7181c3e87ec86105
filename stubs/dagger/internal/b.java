// Stand-in for the shrunk (obfuscated) name of dagger's MembersInjectors that the first commit's
// generated Dagger components call as b.a(); dagger 2.2 from Maven Central has no class of that name.
package dagger.internal;

import dagger.a;

public final class b {
    private b() {
    }

    /** The injector of a supertype that has nothing to inject: it does nothing. */
    @SuppressWarnings("unchecked")
    public static <T> a<T> a() {
        return (a<T>) NoOp.INSTANCE;
    }

    private enum NoOp implements a<Object> {
        INSTANCE;

        @Override
        public void injectMembers(Object instance) {
            if (instance == null) {
                throw new NullPointerException("Cannot inject members into a null reference");
            }
        }
    }
}
