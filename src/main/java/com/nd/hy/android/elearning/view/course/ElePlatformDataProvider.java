/*
 * Supplies catalog data to the platform course view. It calls getCatalogAll on the injected
 * ElearningDataLayer's course service and maps the returned Catalog list into one root
 * PlatformCatalog. Each child gets a numbered, localized title, plus the jump source and channel
 * type given at construction. The data layer is injected through ElearningComponent in the
 * constructor, and again before use if the field is empty.
 */
package com.nd.hy.android.elearning.view.course;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.nd.hy.android.elearning.data.ElearningDataLayer;
import com.nd.hy.android.elearning.data.model.course.Catalog;
import com.nd.hy.android.elearning.depend.ElearningComponent;
import com.nd.hy.android.elearning.util.NumUtil;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.platform.course.view.common.BasePlatformDataProvider;
import com.nd.hy.android.platform.course.view.model.PlatformCatalog;
import com.nd.hy.android.platform.course.view.model.PlatformCourseInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Func1;

public class ElePlatformDataProvider extends BasePlatformDataProvider {

    /**
     * These static fields are shared by every instance and are read on each getRootCatalog call,
     * so changing one affects all later catalog requests.
     */
    public static int VIDEO_QUALITY = 0;
    public static int VIDEO_TYPE = 1;
    public static int DOCUMENT_TYPE = 1;
    @JsonIgnore
    @Inject
    transient ElearningDataLayer mDataLayer;

    private String mProjectId;
    private String mTargetId;
    private String mCourseId;
    private Integer mEnrollStatus;//选课状态

    private Integer mJumpFrom;

    private String mChannelType;

    public void setupDepend() {
        ElearningComponent.Instance.get().inject(this);
    }

    public ElePlatformDataProvider(String projectId, String targetId, String courseId, Integer enrollStatus, Integer jumpFrom, String channelType) {
        this.mProjectId = projectId;
        this.mTargetId = targetId;
        this.mCourseId = courseId;
        this.mEnrollStatus = enrollStatus;
        this.mJumpFrom = jumpFrom;
        this.mChannelType = channelType;
        // Injection runs last, after all the fields are set, so mDataLayer is available as soon as
        // the object is constructed.
        setupDepend();
    }

    @Override
    public Observable<PlatformCourseInfo> getCourseInfo() {
        return null;
    }

    @Override
    public Observable<PlatformCatalog> getRootCatalog() {
        // Re-injects when mDataLayer is missing, for example after deserialization has left the
        // transient field null.
        if (mDataLayer == null) {
            setupDepend();
        }
        return mDataLayer.getCourseService().getCatalogAll(mProjectId, mTargetId, mCourseId, VIDEO_QUALITY, VIDEO_TYPE,
                DOCUMENT_TYPE, 2
        )
                .map(new Func1<List<Catalog>, PlatformCatalog>() {
                    @Override
                    public PlatformCatalog call(List<Catalog> catalogs) {
                        List<PlatformCatalog> list = new ArrayList<>();
                        // Numbering starts at 1 and follows the order of the service's list, so
                        // the first catalog gets index 1.
                        int position = 1;
                        for (Catalog catalog : catalogs) {
                            String catalogTitle = getCatalogTitle(position++, catalog.getTitle());
                            catalog.setCatalogTitle(catalogTitle);
                            //取得这个目录的来自
                            catalog.setJumpFrom(mJumpFrom);
                            catalog.setChannelType(mChannelType);

                            PlatformCatalog platformCatalog = catalog.convertPlatform(1, 0, mEnrollStatus);
                            list.add(platformCatalog);
                        }
                        PlatformCatalog rootCatalog = new PlatformCatalog();
                        rootCatalog.setChildren(list);
                        return rootCatalog;
                    }
                });
    }

    private String getCatalogTitle(int index, String catalogTitle) {
        // Fills the ele_catalog_title format with the index string and then the raw title, reading
        // resources from the application context rather than an Activity.
        return String.format(AppContextUtil.getContext().getResources().getString(com.nd.hy.android.elearning.R.string.ele_catalog_title), getIndexString(index), catalogTitle);
    }

    private String getIndexString(int index) {
        // In a Chinese locale, index 3 goes through NumUtil.ToCH(3). In any other locale it
        // becomes "3".
        return isZh() ? NumUtil.ToCH(index) : String.valueOf(index);
    }

    private boolean isZh() {
        Locale locale = AppContextUtil.getContext().getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        // Any language code ending in "zh", such as "zh", counts as Chinese.
        return language.endsWith("zh");
    }
}
