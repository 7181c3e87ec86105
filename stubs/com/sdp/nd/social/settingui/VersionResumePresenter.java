// Stand-in for the settings module's version history parts (com.sdp.nd.social.settingui), a package the first
// commit holds no classes of and no registry serves.
// No version history server is rebuilt: the history known on this device is the installed version.
package com.sdp.nd.social.settingui;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.nd.smartcan.versionhistory.bean.VersionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the version history page by page for its view.
 */
public class VersionResumePresenter {

    private VersionResumeView mView;
    private boolean mLoading;
    private boolean mEnd;

    public void attachView(VersionResumeView view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }

    public boolean isLoading() {
        return mLoading;
    }

    public void loadNextPage() {
        if (mView == null || mEnd) {
            return;
        }
        mLoading = true;
        List<VersionBean> page = new ArrayList<VersionBean>();
        Context context = mView.getViewContext();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            page.add(new VersionBean(info.versionName, info.lastUpdateTime));
        } catch (PackageManager.NameNotFoundException e) {
            // the app is always installed; nothing to show otherwise
        }
        mEnd = true;
        mLoading = false;
        mView.showVersions(page);
    }
}
