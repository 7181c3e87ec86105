/*
 * Contract for a group timeline screen: the presenter fetches timeline items for a user and album,
 * looks up personal-use album ids, and deletes or downloads several photos at once. The view
 * receives each outcome through its matching callback and shows loading, pending and toast
 * feedback.
 */
package com.nd.module_cloudalbum.ui.presenter;

import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.TimeLineItems;

import java.util.ArrayList;

public interface CloudalbumGroupTimeLinePresenter extends BasePresenterImpl {
    public interface View extends BaseView {
        void loading(boolean isShow);

        void cleanPending();

        void pending(int resid);

        void errorToast(String message);

        void toast(int resId);

        void multiPhotosDeleted(boolean istances);

        void multiPhotosDownloaded(boolean istances);

        void gotTimeLine(TimeLineItems result);

        void gotPersonalUseAlbumIds(ArrayList<String> personalIds);
    }

    void getTimeLine(TimeLineItems timeLineItems, String uid, String albumID);

    void getPersonalUseAlbum();

    void multiDeletePhotos(ArrayList<PhotoExt> imageList);

    void multiDownloadPhotos(ArrayList<PhotoExt> photoDownloads);
}
