// Stand-in for the mutual e-learning channel module (com.nd.sdp.android.module.mutual), not served by any registry;
// it sits in src/main/java because it takes the app factory's types.
package com.nd.sdp.android.module.mutual.common;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * What the mutual component asks of the e-learning channel it hosts: its screens, its set-up and
 * lifecycle, its channel fragments and its pages.
 */
public interface OldElearningIChannelHelper {

    void startSearchActivity(Context context, String userId, String sProjectId);

    void startQaActivity(Context context);

    void startDownloadActivity(Context context, String userId);

    void setProjceId(String projectId, int clientId);

    void initChannelTargetId();

    void requestProjectType();

    /**
     * The data arrives as JSON text together with the fragment it is meant for.
     */
    void setFragmentTagData(Fragment channelFragment, String dataJson);

    void onInitChannel(Context context, ComponentBase componentBase);

    void afterInitChannel(Context context, ComponentBase componentBase);

    void onDestroyChannel();

    /**
     * Event calls arrive by method name, with their parameters in a MapScriptable, the same shape
     * ExerciseWeaverComponent's event method receives.
     */
    void dispatchChannelEvent(Context context, String methodName, MapScriptable param);

    Fragment getChannelFragment(String typeCode);

    boolean goPage(Context context, PageUri pageUri);

    /**
     * Returns a PageWrapper for the uri, like ExerciseWeaverComponent.getPage, which returns null
     * for page names it does not own.
     */
    PageWrapper getPage(Context context, PageUri pageUri);
}
