// Stand-in for a customised Glide's key helper (com.bumptech.glide.load.engine), not served by any registry; it
// sits in src/main/java because it takes the project's LoadWorker and reads its SignUtil, and in Glide's
// package because Glide's OriginalKey is package-private.
package com.bumptech.glide.load.engine;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.signature.EmptySignature;
import com.bumptech.glide.signature.StringSignature;
import com.velsavan.android.monet.core.LoadWorker;
import com.velsavan.android.monet.glide.util.SignUtil;

public final class GlideKeyGenerator {

    /**
     * The class has only a static helper, and the private constructor keeps it from being
     * instantiated.
     */
    private GlideKeyGenerator() {
    }

    /**
     * The key Glide keeps a url's original data under: the url, signed with the url's current
     * sign when it has one.
     */
    public static Key genOriginKey(LoadWorker worker, String uri) {
        String sign = SignUtil.genUrlSign(uri);
        // With no sign the key carries Glide's EmptySignature, so every request of that url maps
        // to one key; with a sign, a changed sign gives a different key, so data kept under the
        // old sign no longer matches.
        return new OriginalKey(uri, sign == null ? EmptySignature.obtain() : new StringSignature(sign));
    }
}
