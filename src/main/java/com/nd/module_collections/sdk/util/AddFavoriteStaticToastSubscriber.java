/*
 * Reports an add-favorite result using the static FavoriteOperator.mContext instead of its own
 * Context. A non-null Favorite shows the success toast, null shows the wrong-parameter toast, and
 * errors go to ErrorHandler2.handleError. The field is read when each event arrives, not at
 * construction.
 */
package com.nd.module_collections.sdk.util;

import com.nd.android.sdp.module_file_explorer.utils.ToastUtils;
import com.nd.module_collections.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.utils.ErrorHandler2;
import com.nd.sdp.imapp.fix.Hack;

import rx.Subscriber;

final class AddFavoriteStaticToastSubscriber extends Subscriber {
    AddFavoriteStaticToastSubscriber() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        ErrorHandler2.handleError(FavoriteOperator.mContext, e);
    }

    @Override
    public void onNext(Object o) {
        showAddResult((Favorite) o);
    }

    public void showAddResult(Favorite result) {
        // The toast is shown while holding the FavoriteOperator class monitor, the same lock that
        // any static synchronized method of FavoriteOperator takes. onError reads mContext without
        // taking this lock.
        synchronized (FavoriteOperator.class) {
            if (result != null) {
                ToastUtils.display(FavoriteOperator.mContext, R.string.collections_add_success);
            } else {
                ToastUtils.display(FavoriteOperator.mContext, R.string.collections_wrong_param);
            }

        }
    }
}
