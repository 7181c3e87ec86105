/*
 * Contract for the detail screen of a search result: the presenter fetches a group's details and
 * applies to join, and the view shows the details, progress or errors.
 */
package com.nd.module_im.group.presenter;

import com.nd.module_im.group.bean.GroupDetailForSearch;

/**
 * Loads the details of a group found by search and sends the request to join it.
 */
public interface GroupDetailPresenter {

    void fetchDetail();

    void applyToGroup(String reason);

    interface GroupDetailView {
        void showGroupDetail(GroupDetailForSearch groupDetail);

        void showLoading(String hint);

        void showError(String result);
    }
}
