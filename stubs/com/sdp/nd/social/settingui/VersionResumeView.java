// Stand-in for the settings module's version history parts (com.sdp.nd.social.settingui), a package the first
// commit holds no classes of and no registry serves.
package com.sdp.nd.social.settingui;

import android.content.Context;

import com.nd.smartcan.versionhistory.bean.VersionBean;

import java.util.List;

/**
 * The screen a version history page is shown on.
 */
public interface VersionResumeView {

    void showVersions(List<VersionBean> list);

    Context getViewContext();
}
