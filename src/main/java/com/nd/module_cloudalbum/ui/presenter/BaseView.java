/*
 * Declares the album-owner lookup that presenters call on a view when they build requests.
 */
package com.nd.module_cloudalbum.ui.presenter;

import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;

public interface BaseView {

    /**
     * 给P层提供相册所有者，P->M请求时需要知道所有者
     *
     * @return AlbumOwner
     */
    AlbumOwner getAlbumOwner();
}
