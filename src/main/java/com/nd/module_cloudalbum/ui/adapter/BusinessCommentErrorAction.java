/*
 * Given as the error callback, it keeps RxJava from raising OnErrorNotImplementedException when
 * the author lookup fails; the holder argument is not kept.
 */
package com.nd.module_cloudalbum.ui.adapter;

import rx.functions.Action1;

/**
 * An author that cannot be looked up leaves the cell's name and avatar as they are.
 */
class BusinessCommentErrorAction implements Action1<Throwable> {

    BusinessCommentErrorAction(BusinessWorksAdapter_waterfall.PhotoViewHolder holder) {
    }

    @Override
    public void call(Throwable throwable) {
    }
}
