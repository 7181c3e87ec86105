/*
 * Implements the channel helper interface for the elearning module. Lifecycle and page-routing
 * calls go to EleInitHelper, and search, QA and download screens are started directly. The project
 * and client id are kept on the shared ElearningDataModule.PLATFORM object. That object's project
 * id is read later by requestProjectType and getChannelFragment, so setProjceId must be called
 * first for those calls to see a project. getChannelFragment maps a type code to a new fragment,
 * and setFragmentTagData later pushes parsed tag data into the two search fragment types that
 * accept it.
 */
package com.nd.hy.android.elearning;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.nd.hy.android.elearning.compulsory.view.MainFragment;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.manager.EleProjectManager;
import com.nd.hy.android.elearning.navigation.Navigation;
import com.nd.hy.android.elearning.util.ChannelTargetIdUtil;
import com.nd.hy.android.elearning.view.cloudcourse.EleCloudCourseSearchFragment;
import com.nd.hy.android.elearning.view.course.EleCourseSearchFragment;
import com.nd.hy.android.elearning.view.download.EleDownloadManagerActivity;
import com.nd.hy.android.elearning.view.job.EleJobListFragment;
import com.nd.hy.android.elearning.view.qa.EleQAActivity;
import com.nd.hy.android.elearning.view.recommend.presenter.TagChannelData;
import com.nd.hy.android.elearning.view.recommend.view.EleRecommendFragment;
import com.nd.hy.android.elearning.view.study.EleStudyMineFragment;
import com.nd.hy.android.elearning.view.train.TrainSearchFragment;
import com.nd.sdp.android.module.mutual.common.OldElearningIChannelHelper;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/*
* 创建项目的统一入口，在这里做统一的初始化和分发
*
* */
public class ElearningIChannelHelper implements OldElearningIChannelHelper {
    @Override public void startSearchActivity(Context context, String userId, String sProjectId) {
        Navigation.toKeywordSearch(context, userId, sProjectId, 0);
    }

    @Override public void startQaActivity(Context context) {
        Intent intent = new Intent(context, EleQAActivity.class);
        context.startActivity(intent);
    }

    @Override public void startDownloadActivity(Context context,String userId) {
        EleDownloadManagerActivity.startActivity(EleDownloadManagerActivity.class,context, userId);

    }

    /**
     * Both values go onto the shared PLATFORM object rather than into this helper, so every reader
     * of PLATFORM sees the change, including requestProjectType and getChannelFragment here.
     */
    @Override
    public void setProjceId(String projectId, int clientId) {
        ElearningDataModule.PLATFORM.setProjectId(projectId);
        ElearningDataModule.PLATFORM.setClientId(clientId);
    }

    @Override public void initChannelTargetId() {
        ChannelTargetIdUtil.getInstance().initChannelTargetId("cloudcourse");
    }

    @Override public void requestProjectType() {
        // A null or empty project id skips the request entirely. Otherwise a new EleProjectManager
        // is created per call, and nothing is returned to the caller.
        if (!TextUtils.isEmpty(ElearningDataModule.PLATFORM.getProjectId())) {
            EleProjectManager eleProjectManager = new EleProjectManager();
            eleProjectManager.getProjectStudyTypes(ElearningDataModule.PLATFORM.getProjectId());
        }
    }

    @Override
    public void setFragmentTagData(Fragment channelFragment, String dataJson) {
        // Null or empty JSON returns before parsing. Malformed JSON makes Gson throw out of this
        // method.
        if (TextUtils.isEmpty(dataJson)) {
            return;
        }
        Gson gson = new Gson();
        TagChannelData tagChannelData = gson.fromJson(dataJson, TagChannelData.class);
        // Only TrainSearchFragment and EleCourseSearchFragment take the parsed data. Any other
        // fragment, or a null one, fails both instanceof checks and is ignored.
        if (channelFragment instanceof TrainSearchFragment) {
            TrainSearchFragment trainSearchFragment = (TrainSearchFragment) channelFragment;
            trainSearchFragment.changeTagChannel(tagChannelData);
        } else if (channelFragment instanceof EleCourseSearchFragment) {
            EleCourseSearchFragment eleCourseSearchFragment = (EleCourseSearchFragment) channelFragment;
            eleCourseSearchFragment.changeTagChannel(tagChannelData);
        }
    }

    @Override public void onInitChannel(Context context, ComponentBase componentBase) {
        EleInitHelper.onInitChannel(context, componentBase);
        // Runs after the forwarded init on every channel init, always passing true.
        EleInitHelper.setToTest100Env(true);
    }

    @Override public void afterInitChannel(Context context, ComponentBase componentBase) {
        EleInitHelper.afterInitChannel(context, componentBase);
    }

    @Override public void onDestroyChannel() {
        EleInitHelper.onDestroyChannel();
    }

    @Override
    public void dispatchChannelEvent(Context context, String methodName, MapScriptable param) {
        EleInitHelper.dispatchChannelEvent(context, methodName, param);
    }

    @Override public Fragment getChannelFragment(String typeCode) {
        Fragment fragment = null;
        // A null, empty or unlisted type code leaves fragment null, which is returned. For
        // example, "train" yields a TrainSearchFragment built from BaseEleDataManager's user id
        // and PLATFORM's project id.
        if (!TextUtils.isEmpty(typeCode)) {
            String userId = BaseEleDataManager.getUserId();
            String projectId = ElearningDataModule.PLATFORM.getProjectId();
            switch (typeCode) {
                case "mystudy":
                    // Unlike the other cases, this one takes the user id from UCManagerUtil
                    // instead of the userId read above.
                    fragment = EleStudyMineFragment.newInstance(UCManagerUtil.getUserId(), projectId);
                    break;
                case "recommend":
                    fragment = EleRecommendFragment.newInstance(userId, projectId);
                    break;
                case "cloudcourse":
                    fragment = EleCloudCourseSearchFragment.newInstance(userId, projectId);
                    break;
                case "forcestudy":
                    // "forcestudy" and "job" take neither the user id nor the project id.
                    fragment = MainFragment.newInstance();
                    break;
                case "other":
                    // The "other" code reuses the course search fragment with false as its third
                    // argument.
                    fragment = EleCourseSearchFragment.newInstance(userId, projectId, false);
                    break;
                case "train":
                    fragment = TrainSearchFragment.newInstance(userId, projectId);
                    break;
                case "job":
                    fragment = EleJobListFragment.newInstance(true);
                    break;
                default:
                    break;
            }
        }
        return fragment;
    }

    @Override
    public boolean goPage(Context context, PageUri pageUri) {
        // Whether the page was handled is decided entirely by EleInitHelper.goPageProcess.
        return EleInitHelper.goPageProcess(context, pageUri);
    }

    @Override public PageWrapper getPage(Context context, PageUri pageUri) {
        return null;
    }
}
