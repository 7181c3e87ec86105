// Stand-in for the maker's hermes frame (com.nd.hy.android.hermes.frame), not served by any registry.
package com.nd.hy.android.hermes.frame.view;

/**
 * What a page delegate calls once the page may be built.
 */
public interface ICallback<T> {

    void call(T data);
}
