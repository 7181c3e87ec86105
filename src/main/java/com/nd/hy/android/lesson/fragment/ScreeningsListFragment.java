/*
 * Lists a course's offline screenings in a paged RecyclerView with pull-to-refresh, topped by a
 * header showing the user's round avatar and a tip on whether several screenings may be chosen. An
 * anonymous RefreshAndLoadMoreUtil subclass does the loading: query() reads from
 * OfflineCourseScreensStore.query and requestRefresh() from its network(offset, limit). Both are
 * keyed by the current business course id and user id. Pull-to-refresh only calls the bridge
 * method refreshOfflineCourse. New course objects arrive through the exported refreshScreengings,
 * which swaps the fields, updates the intermediary and header, and requests again.
 */
package com.nd.hy.android.lesson.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.commons.bridge.MethodBridge;
import com.nd.hy.android.commons.bridge.ann.ExportMethod;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.lesson.R;
import com.nd.hy.android.lesson.core.views.base.BaseCourseFragment;
import com.nd.hy.android.lesson.core.views.common.StudyTabItem;
import com.nd.hy.android.lesson.core.views.widget.CommonStateView;
import com.nd.hy.android.lesson.data.model.CourseVo;
import com.nd.hy.android.lesson.data.model.OfflineCourseInfo;
import com.nd.hy.android.lesson.data.model.OfflineCourseScreens;
import com.nd.hy.android.lesson.data.store.OfflineCourseScreensStore;
import com.nd.hy.android.lesson.intermediary.ScreeningsListIntermediay;
import com.nd.hy.android.lesson.utils.RefreshAndLoadMoreUtil;
import com.nd.hy.android.lesson.utils.UCManagerUtil;
import com.nd.sdp.android.gcl.glide.FixedEbpUrl;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import rx.Observable;

public class ScreeningsListFragment extends BaseCourseFragment {

    /**
     * Filled by the Restore mechanism under the same keys that refreshScreengings reads from its
     * bundle.
     */
    @Restore("course_info")
    private CourseVo courseInfo;

    @Restore("offline_course_info")
    private OfflineCourseInfo mOfflineCourseInfo;

    private TextView mTvRoomTip;
    private ImageView mIvavatar;
    private SwipeRefreshLayout mSrlScreeningList;
    private RecyclerView mRvScreeningList;
    private LinearLayoutManager mLinearLayoutManager;
    private CommonStateView mCommonState;

    private RefreshAndLoadMoreUtil mRefreshAndLoadMoreUtil;

    private View mHeader;
    private ScreeningsListIntermediay mScreeningsListIntermediay;


    public static StudyTabItem createTabItem() {
        Bundle args = new Bundle();
        StudyTabItem studyTabItem = new StudyTabItem();
        studyTabItem.setArguments(args);
        studyTabItem.setFragmentClazz(ScreeningsListFragment.class);
        studyTabItem.setTitleResId(R.string.e_lesson_screenings);
        studyTabItem.setAutoShow(false);
        return studyTabItem;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.e_lesson_fragment_screenings_list;
    }

    @Override
    protected void onFirstCreate(Bundle savedInstanceState) {
        // onFirstCreate needs this order: initView creates the header, util and intermediary, and
        // setView then attaches them before any loading starts.
        MethodBridge.registerAnnotatedClass(this);
        initView();
        initListener();
        setView();
        query();
        request();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MethodBridge.unregisterAnnotatedClass(this);
    }

    /**
     * The method is synchronized, so overlapping bridge calls cannot interleave the two field
     * swaps.
     */
    @ExportMethod(name = "com.nd.hy.android.lesson.fragment.refreshScreenings")
    private synchronized void refreshScreengings(Bundle data) {
        CourseVo newCourseInfo = (CourseVo) data.getSerializable("course_info");
        OfflineCourseInfo newOfflineCourseInfo = (OfflineCourseInfo) data.getSerializable("offline_course_info");
        // If either object is missing, the current fields are kept and nothing is refreshed.
        if (newCourseInfo == null || newOfflineCourseInfo == null) {
            return;
        }
        courseInfo = newCourseInfo;
        mOfflineCourseInfo = newOfflineCourseInfo;
        // The null checks here and in query/request cover bridge calls that arrive before initView
        // has built these objects.
        if (mScreeningsListIntermediay != null) {
            mScreeningsListIntermediay.setOfflineCourseInfo(mOfflineCourseInfo);
            mScreeningsListIntermediay.setCourseInfo(courseInfo);
        }
        refreshInfoView();
        request();
    }

    private void initView() {
        FragmentActivity activity = getActivity();
        mSrlScreeningList = (SwipeRefreshLayout) findViewCall(R.id.ele_srl_screening_list);
        mRvScreeningList = (RecyclerView) findViewCall(R.id.ele_rv_screening_list);
        mCommonState = (CommonStateView) findViewCall(R.id.ele_common_state);

        mHeader = LayoutInflater.from(activity).inflate(R.layout.e_lesson_screenings_header, mSrlScreeningList, false);
        mIvavatar = (ImageView) mHeader.findViewById(R.id.e_lesson_iv_avatar);
        mTvRoomTip = (TextView) mHeader.findViewById(R.id.e_lesson_tv_tip);

        mSrlScreeningList.setVisibility(View.VISIBLE);
        mLinearLayoutManager = new LinearLayoutManager(activity);
        mScreeningsListIntermediay = new ScreeningsListIntermediay(activity);

        // The list is driven by the intermediary and constructed with 20. courseInfo is read each
        // time an observable is built, so after refreshScreengings loads use the new course id.
        // courseInfo must not be null by then.
        mRefreshAndLoadMoreUtil = new RefreshAndLoadMoreUtil<OfflineCourseScreens, OfflineCourseScreens>(activity, mRvScreeningList, mLinearLayoutManager, mScreeningsListIntermediay, 20) {
            @Override
            public List getItems(OfflineCourseScreens oflineCourseScreens) {
                return oflineCourseScreens.getItems();
            }

            @Override
            public int getTotal(OfflineCourseScreens oflineCourseScreens) {
                return oflineCourseScreens.getTotal();
            }

            @Override
            public OfflineCourseScreens mapObservableT(OfflineCourseScreens oflineCourseScreens) {
                // Store and list share the OfflineCourseScreens type, so the mapping returns its
                // input unchanged.
                return oflineCourseScreens;
            }

            @Override
            public Observable<OfflineCourseScreens> getQueyObservable() {
                return OfflineCourseScreensStore.get(courseInfo.getBusinessCourseId(), UCManagerUtil.getUserId()).query();
            }

            @Override
            public Observable<OfflineCourseScreens> getRequestObservable(int offset, int limit) {
                return OfflineCourseScreensStore.get(courseInfo.getBusinessCourseId(), UCManagerUtil.getUserId()).network(offset, limit);
            }
        };
    }

    private void initListener() {
        mSrlScreeningList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The loading state is shown only if the last load did not succeed. The swipe
                // spinner is dismissed at once, so that state view is the only progress shown.
                if (!mRefreshAndLoadMoreUtil.isLoadSuccess()) {
                    mCommonState.showLoading();
                }
                mSrlScreeningList.setRefreshing(false);
                // The list is not reloaded here. Reloading waits for the called module to push
                // data back through refreshScreengings.
                MethodBridge.call("com.nd.hy.android.lesson.fragment.refreshOfflineCourse");
            }
        });
    }

    private void setView() {
        mSrlScreeningList.setColorSchemeResources(R.color.ele_lesson_refresh_color_scheme);
        // The header is attached through the util rather than the RecyclerView directly, so the
        // util can account for it in its list.
        mRefreshAndLoadMoreUtil.addHeader(mHeader);
        mRefreshAndLoadMoreUtil.setCommonStateView(mCommonState);
        mScreeningsListIntermediay.setOfflineCourseInfo(mOfflineCourseInfo);
        mScreeningsListIntermediay.setCourseInfo(courseInfo);
        refreshInfoView();
    }

    private void query() {
        if (mRefreshAndLoadMoreUtil != null) {
            mRefreshAndLoadMoreUtil.query();
        }
    }

    private void request() {
        if (mRefreshAndLoadMoreUtil != null) {
            mRefreshAndLoadMoreUtil.requestRefresh();
        }
    }

    private void refreshInfoView() {
        if (mOfflineCourseInfo != null) {
            // Views are checked because this also runs from refreshScreengings, which can arrive
            // before initView.
            if (mTvRoomTip != null) {
                if(mOfflineCourseInfo.getAllowRoomMultipleChoose()){
                    mTvRoomTip.setText(R.string.e_lesson_allow_room_tip);
                }else{
                    mTvRoomTip.setText(R.string.e_lesson_not_allow_room_tip);
                }

            }

            if (mIvavatar != null) {
                // The avatar is reloaded on each refresh, circle-cropped, with a placeholder shown
                // until Glide finishes.
                Glide.with(this)
                        .load(FixedEbpUrl.from(UCManagerUtil.getUserAvatar()))
                        .bitmapTransform(new CropCircleTransformation(getActivity()))
                        .placeholder(R.drawable.e_lesson_person_image_empty)
                        .crossFade()
                        .into(mIvavatar);
            }

        }
    }


}
