/*
 * A single-method callback, so an anonymous class or a lambda can implement it.
 */
package com.nd.hy.elearnig.certificate.sdk.impl;

/** The list's bottom row was tapped (to retry a page that failed). */
public interface IOnBottomLoadMoreClick {
    void onBottomLoadMoreClick();
}
