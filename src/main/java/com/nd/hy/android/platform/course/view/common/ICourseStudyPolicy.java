/*
 * Implemented by the host activity of a study screen; StudyContentFragment casts its activity to
 * this type and asks it for list layouts, view holders, the data provider and the refresh and
 * header settings.
 */
package com.nd.hy.android.platform.course.view.common;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.nd.hy.android.platform.course.view.model.PlatformResource;

import java.io.Serializable;

/**
 * How a course study screen lists its catalog (item layouts and view holders, header, refresh),
 * where its data comes from, and which resources it can open itself.
 */
public interface ICourseStudyPolicy extends Serializable {

    int getItemLayoutId(ItemType itemType);

    BaseStudyViewHolder getViewHolderFromType(View rootView, ItemType itemType);

    /**
     * May return null, and StudyContentFragment then lists only its preset resources.
     */
    BasePlatformDataProvider getPlatformDataProvider();

    boolean isSwipeRefreshEnabled();

    /**
     * When true, StudyContentFragment shifts its scroll positions by one for the header row.
     */
    boolean hasListHeader();

    boolean isSupportOpenResource(PlatformResource resource);

    /** Opens a resource the screen does not support; false when nothing opened it. */
    boolean openUnsupportedResource(FragmentActivity activity, PlatformResource resource);

    void setFragmentManager(FragmentManager fragmentManager);
}
