// Stand-in for the maker's hermes frame (com.nd.hy.android.hermes.frame), not served by any registry.
package com.nd.hy.android.hermes.frame.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/** Opens a screen in one chain: new Navigator(context).to(ScreenActivity.class).with(extras).go(). */
public class Navigator {

    private final Context mContext;
    private Class<?> mTarget;
    private Bundle mExtras;

    public Navigator(Context context) {
        mContext = context;
    }

    public Navigator to(Class<?> target) {
        mTarget = target;
        return this;
    }

    public Navigator with(Bundle extras) {
        mExtras = extras;
        return this;
    }

    public void go() {
        Intent intent = new Intent(mContext, mTarget);
        if (mExtras != null) {
            intent.putExtras(mExtras);
        }
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }
}
