/*
 * Reports the outcome of an add-favorite operation to the user through the Context given at
 * construction. A non-null Favorite shows the success toast, a null one shows the wrong-parameter
 * toast, and any error goes to ErrorHandler2.handleError. Completion does nothing.
 */
package com.nd.module_collections.sdk.util;

import android.content.Context;

import com.nd.android.sdp.module_file_explorer.utils.ToastUtils;
import com.nd.module_collections.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.utils.ErrorHandler2;
import com.nd.sdp.imapp.fix.Hack;

import rx.Subscriber;

final class AddFavoriteContextSubscriber extends Subscriber {
    final Context context;

    AddFavoriteContextSubscriber(Context context) {
        super();
        this.context = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        ErrorHandler2.handleError(context, e);
    }

    @Override
    public void onNext(Object o) {
        // Each emitted item is cast to Favorite, so any other type throws ClassCastException.
        showAddResult((Favorite) o);
    }

    public void showAddResult(Favorite result) {
        if (result != null) {
            ToastUtils.display(context, R.string.collections_add_success);
        } else {
            ToastUtils.display(context, R.string.collections_wrong_param);
        }
    }
}
