/*
 * Declares the presenter and view of the chat settings screen: loadConfig delivers the switch map,
 * the group recommendation status is read and written, and the view offers pending, toast and
 * switch-reset hooks for that round trip.
 */
package com.nd.module_im.im.presenter;

import android.support.annotation.StringRes;

import java.util.Map;

/**
 * The chat's common settings: the five chat switches and whether the user's groups are
 * recommended.
 */
public interface IComCfgPresenter {

    interface IView {
        /** The switches by ChatConfigManager's keys. */
        void onLoadConfigSucs(Map<String, Boolean> config);

        void showPending(@StringRes int message);

        void dismissPending();

        void setGroupRecommendSwitch(boolean open);

        /** Puts the recommendation switch back where it was before the user turned it. */
        void reverseGroupRecommendSwitch();

        void toast(@StringRes int message);
    }

    void loadConfig();

    void getGroupRecommendStatus();

    void setGroupRecommendStatus(boolean checked);

    void destroy();
}
