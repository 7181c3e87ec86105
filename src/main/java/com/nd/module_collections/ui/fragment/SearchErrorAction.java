/*
 * Error handler for the debounced query stream in CollectionsSearchFragment that prints the stack
 * trace. onQueryChanged always resubscribes for non-empty text, so typing after an error still
 * searches.
 */
package com.nd.module_collections.ui.fragment;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.sdp.imapp.fix.Hack;

import rx.functions.Action1;

class SearchErrorAction implements Action1<Throwable> {
    final CollectionsSearchFragment fragment;

    SearchErrorAction(CollectionsSearchFragment fragmentMock) {
        this.fragment = fragmentMock;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

@Override
    public void call(Throwable throwable) {
        logError(throwable);
    }

    public void logError(Throwable th) {
        if (th != null) {
            ThrowableExtension.printStackTrace(th);
        }
    }
}
