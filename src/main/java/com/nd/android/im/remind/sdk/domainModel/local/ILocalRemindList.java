/*
 * Hands out all of a business's local reminds as one asynchronous list.
 */
package com.nd.android.im.remind.sdk.domainModel.local;

import java.util.List;

import rx.Observable;

/**
 * The local reminds of a business.
 */
public interface ILocalRemindList {

    Observable<List<ILocalRemind>> getAllRemindsAsync();
}
