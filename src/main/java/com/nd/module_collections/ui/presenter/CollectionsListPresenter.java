/*
 * Contract for a favorites list screen and its presenter. The presenter loads favorites by content
 * type, deletes, forwards, downloads a stored file and checks a favorite's current status, pushing
 * results to View. OnRefreshListListener is told when a checked favorite turns out to be no longer
 * favorited.
 */
package com.nd.module_collections.ui.presenter;

import android.content.Context;

import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;

import java.util.List;
import java.util.UUID;

public interface CollectionsListPresenter {

    void getFavoriteList(String contentType);

    void delete(Favorite favorite);

    void forward(Context context, Favorite favorite);

    /**
     * dentryId and accessKey identify the remote file to save at localUri, and progress is
     * reported through listener.
     */
    void download(String localUri, UUID dentryId, String accessKey, IDataProcessListener listener);

    void getFavoriteStatus(Favorite favorite);

    interface View {

        void loading(boolean pullToRefresh);

        void errorToast(Throwable e);

        void toast(int resId);

        void pending(int resId);

        void cleanPending();

        void addFavoriteList(List<Favorite> dataList);

        void deleteFavorite(Favorite favorite);

    }

    /**
     * Receives the favorite whose status check reports no favorite id.
     */
    interface  OnRefreshListListener{

        void onRefreshList(Favorite favorite);

    }
}
