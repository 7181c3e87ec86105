// Stand-in for the maker's skin SDK (com.nd.android.skin), not served by any registry; loads no skin.
package com.nd.android.skin;

import android.app.Activity;
import android.content.Context;

import com.nd.android.skin.listener.ILoaderListener;

/**
 * Skin (theme) switching. Only the built-in look exists here: loading the default skin succeeds at
 * once and a screen's skin has nothing to apply.
 */
public class Skin {

    private Activity mActivity;

    private Skin(Activity activity) {
        mActivity = activity;
    }

    public static void init(Context context, ISkinConfig config, ILoaderListener listener) {
        sInitStatus = InitStatus.SUCCESS;
        if (listener != null) {
            listener.onStart();
            listener.onSuccess();
        }
    }

    public static Skin create(Activity activity) {
        return new Skin(activity);
    }

    /**
     * Lets go of the screen (the name is the one the screens call).
     */
    public void destroy() {
        destory();
    }

    public void destory() {
        mActivity = null;
    }

    private static String sSkinPath;

    /**
     * Switches to the skin packed in the apk at skinPath. No skin resources are loaded here: the
     * apk is only checked to exist, and its path becomes the current skin.
     */
    public static void changeSkin(Context context, String skinPath, ILoaderListener listener) {
        if (listener != null) {
            listener.onStart();
        }
        boolean found = skinPath != null && new java.io.File(skinPath).isFile();
        if (found) {
            sSkinPath = skinPath;
        }
        if (listener != null) {
            if (found) {
                listener.onSuccess();
            } else {
                listener.onFailed();
            }
        }
    }

    /** Returns to the built-in skin. */
    public static void restore(Context context, ILoaderListener listener) {
        sSkinPath = null;
        if (listener != null) {
            listener.onStart();
            listener.onSuccess();
        }
    }

    /**
     * Where loading the skin stands.
     */
    public enum InitStatus {
        INIT, PENDING, SUCCESS
    }

    public static volatile InitStatus sInitStatus = InitStatus.INIT;

    /** A screen's skin on an AppCompat screen of the given theme; nothing to apply for the built-in skin. */
    public static Skin create(Activity activity, android.support.v7.app.AppCompatDelegate delegate, int themeId) {
        return new Skin(activity);
    }

    /**
     * A screen's skin bound to a partial skin: the skin's inflater factory is installed on the
     * context's layout inflater (when it has none yet), so the views inflated from then on are
     * looked at for skinnable attributes. The skin context is the caller's.
     */
    public static Skin create(Context context, Object skinContext, android.support.v7.app.AppCompatDelegate delegate,
                              int themeId, android.view.LayoutInflater.Factory2 inflaterFactory) {
        android.view.LayoutInflater inflater = android.view.LayoutInflater.from(context);
        if (inflater.getFactory() == null) {
            android.support.v4.view.LayoutInflaterCompat.setFactory2(inflater, inflaterFactory);
        }
        return new Skin(context instanceof Activity ? (Activity) context : null);
    }
}
