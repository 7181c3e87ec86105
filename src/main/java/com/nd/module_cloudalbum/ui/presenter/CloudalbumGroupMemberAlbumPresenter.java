/*
 * Contract between a group member's album list screen and its presenter: the presenter refreshes
 * or extends a list the caller passes in, and the view shows loading, pending and errors and
 * receives that list with a new-data flag.
 */
package com.nd.module_cloudalbum.ui.presenter;

import com.nd.module_cloudalbum.sdk.bean.Album;

import java.util.List;

public interface CloudalbumGroupMemberAlbumPresenter extends BasePresenterImpl {
    int REQUEST_STATE_NONE = 0;
    int REQUEST_STATE_LOADING = 1;

    public interface View extends BaseView {

        void loading(boolean show);

        void cleanPending();

        void pending();

        void errorToast(String message);

        void setAlbumList(List<Album> mAlbumList, boolean hasNewData);

        void toast(int resid);
    }

    void refreshAlbumList(List<Album> albumList);

    void getAlbumListMore(List<Album> albumList);
}
