/*
 * Drives the recommendation screen. Each loaded Recommend is mapped into a list of
 * EleRecommendItem groups and handed to the RecommendViewBridge for display. Clicks on list
 * children, banner contents, group "more" buttons and tags are routed to the matching detail
 * screen or channel tab. The mapped list kept in mRecommends is the shared state that the
 * pinned-header and child-click callbacks index by group and child position, so those callbacks
 * act only after onUpdate has stored a non-empty list. Construction puts the view into its loading
 * state; the pinned-header listener is attached only once content arrives.
 */
package com.nd.hy.android.elearning.view.recommend.presenter;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.google.gson.Gson;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.elearning.data.model.EleRecommenTagItem;
import com.nd.hy.android.elearning.data.model.EleRecommends;
import com.nd.hy.android.elearning.data.model.Recommend;
import com.nd.hy.android.elearning.data.model.RecommendsContentsItem;
import com.nd.hy.android.elearning.data.model.RecommendsItem;
import com.nd.hy.android.elearning.navigation.Navigation;
import com.nd.hy.android.elearning.util.ChannelTargetIdUtil;
import com.nd.hy.android.elearning.util.ToastUtil;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.elearning.view.common.CommonStateFragment;
import com.nd.hy.android.elearning.view.course.EleCourseStudyLauncher;
import com.nd.hy.android.elearning.view.job.EleJobIntroActivity;
import com.nd.hy.android.elearning.view.recommend.model.EleCourseItem;
import com.nd.hy.android.elearning.view.recommend.model.EleRecommendItem;
import com.nd.hy.android.elearning.view.recommend.model.EleRecommendMapper;
import com.nd.hy.android.elearning.view.recommend.view.RecommendViewBridge;
import com.nd.hy.android.elearning.view.train.EleTrainIntroActivity;
import com.nd.hy.android.elearning.widget.PinnedHeaderExpandableListView;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.hy.android.platform.course.view.model.PlatformCourseInfo;

import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.functions.Action1;
import rx.functions.Func1;

public class EleRecommendPresenter implements IUpdateListener<Recommend>, PinnedHeaderExpandableListView.OnHeaderUpdateListener, ExpandableListView.OnChildClickListener, EleRecommendOnClickListener {
    private String mProjectId;
    private RecommendViewBridge mRecommendViewBridge;

    /**
     * Last list mapped by onUpdate: null until the first non-null mapping, and an empty list when
     * the mapper returned no groups. Group positions in the expandable list are indexes into this
     * list.
     */
    private List<EleRecommendItem> mRecommends;

    private CommonStateFragment mStateFragment;

    /**
     * Calls init at once, so the bridge must be ready to show loading and accept listeners when
     * the presenter is constructed.
     */
    public EleRecommendPresenter(String projectId, RecommendViewBridge recommendView) {
        mProjectId = projectId;
        mRecommendViewBridge = recommendView;
        init();
    }

    private void init() {
        mRecommendViewBridge.showLoading();
        mRecommendViewBridge.setOnChildClickListener(this);
    }

    /**
     * Mapping and subscription run on the calling thread, since no scheduler is set; a null
     * Recommend is ignored and leaves the current view state as it was.
     */
    @Override
    public void onUpdate(final Recommend recommend) {
        if (recommend == null) {
            return;
        }
        try {
            Observable.just(recommend).map(new Func1<Recommend, List<EleRecommendItem>>() {
                @Override
                public List<EleRecommendItem> call(Recommend recommend) {
                    return new EleRecommendMapper().mapper(recommend);
                }
            }).subscribe(new Action1<List<EleRecommendItem>>() {
                @Override
                public void call(List<EleRecommendItem> recommendItems) {
                    // A null mapping changes nothing: the view keeps its state (for example still
                    // loading) and mRecommends is not overwritten.
                    if (recommendItems == null) {
                        return;
                    }
                    // Empty result: the empty state is shown and refresh enabled, but no
                    // pinned-header listener is attached; mRecommends becomes the empty list, so
                    // the header and click callbacks do nothing.
                    if (recommendItems.size() == 0) {
                        mRecommendViewBridge.showEmpty();
                        mRecommendViewBridge.setRefreshEnable(true);
                    } else {
                        mRecommendViewBridge.showContent(recommendItems);
                        mRecommendViewBridge.setRefreshEnable(true);
                        // Attached only when groups exist, because updatePinnedHeader reads
                        // mRecommends by group index.
                        mRecommendViewBridge.setPinnedHeaderOnHeaderUpdateListener(EleRecommendPresenter.this);
                    }
                    // Stored after the view update; for example, a mapping of 3 groups makes
                    // indexes 0 to 2 valid for the header and click callbacks.
                    mRecommends = recommendItems;
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while mapping or updating the view are printed and otherwise
            // swallowed, so the previous view state and mRecommends stay in place.
            e.printStackTrace();
        }
    }

    private Observer getRecommendObserver() {
        return new Observer<Recommend>() {
            @Override
            public void onCompleted() {
                mRecommendViewBridge.dismissRefresh();
            }

            @Override
            public void onError(Throwable e) {
                mRecommendViewBridge.showToast(e.getMessage());
                if (mRecommends == null) {
                    mRecommendViewBridge.showLoadFail();
                }
                onCompleted();
            }

            @Override
            public void onNext(Recommend recommend) {

            }
        };
    }

    private Observer getEleRecommendsObserver() {
        return new Observer<EleRecommends>() {
            @Override
            public void onCompleted() {
                mRecommendViewBridge.dismissRefresh();
            }

            @Override
            public void onError(Throwable e) {
                mRecommendViewBridge.showToast(e.getMessage());
                if (mRecommends == null) {
                    mRecommendViewBridge.showLoadFail();
                }
                onCompleted();
            }

            @Override
            public void onNext(EleRecommends recommend) {

            }
        };
    }

    private Observer getEleRecommendsBannerObserver() {
        return new Observer<RecommendsItem>() {
            @Override
            public void onCompleted() {
                mRecommendViewBridge.dismissRefresh();
            }

            @Override
            public void onError(Throwable e) {
                mRecommendViewBridge.showToast(e.getMessage());
                if (mRecommends == null) {
                    mRecommendViewBridge.showLoadFail();
                }
                onCompleted();
            }

            @Override
            public void onNext(RecommendsItem recommend) {

            }
        };
    }

    @Override
    public View getPinnedHeader() {
        return mRecommendViewBridge.getPinnedHeaderView();
    }

    @Override
    public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
        // firstVisibleGroupPos is used directly as an index into mRecommends, so it must lie
        // between 0 and size minus 1; with a null or empty list the header is left untouched.
        if (mRecommends != null && mRecommends.size() > 0) {
            mRecommendViewBridge.updatePinnedHeaderView(headerView, firstVisibleGroupPos, mRecommends.get(firstVisibleGroupPos));
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Returns true only when the click was handled; with no data it returns false, reporting
        // the click as unhandled.
        if (mRecommends != null && mRecommends.size() > 0) {
            // groupPosition selects the recommendation group and childPosition the course within
            // that group's getCourses() list; the group's channel type decides which screen opens.
            toItemDetail(mRecommends.get(groupPosition).getChannelType(), mRecommends.get(groupPosition).getCourses().get(childPosition));
            return true;
        }
        return false;
    }

    /**
     * TRAIN and JOB open intro screens by course id and name; SINGLE_COURSE converts the item to a
     * PlatformCourseInfo and opens course study under mProjectId. A channel type not listed in the
     * switch opens nothing.
     */
    private void toItemDetail(EleRecommendItem.ChannelType channelType, EleCourseItem courseItem) {
        switch (channelType) {
            case TRAIN:
                Navigation.toTrainIntro(mRecommendViewBridge.getActivity(), courseItem.getCourseId(), courseItem.getCourseName());
                break;
            case JOB:
                Navigation.toJobIntro(mRecommendViewBridge.getActivity(), courseItem.getCourseId(), courseItem.getCourseName());
                break;
            case SINGLE_COURSE:
                PlatformCourseInfo platformCourseInfo = new EleRecommendMapper().mapperToPlatformCourseInfo(courseItem);
                Navigation.toCourseStudy(mRecommendViewBridge.getActivity(), mProjectId, platformCourseInfo);
                break;
        }
    }

    @Override
    public void onItemClick(final RecommendsContentsItem courses) {
        // Channel strings are matched exactly and case-sensitively against train, job, other and
        // cloudcourse; any other channel opens nothing, though the analytics event at the end
        // still fires.
        if (courses.getChannel().contentEquals("train")) {
            Intent intent = new Intent(mRecommendViewBridge.getActivity(), EleTrainIntroActivity.class);
            // The numeric id is sent as a string extra under train_id; the job branch does the
            // same under job_id.
            intent.putExtra("train_id", courses.getId() + "");
            intent.putExtra("train_name", courses.getTitle());
            mRecommendViewBridge.getActivity().startActivity(intent);

        } else if (courses.getChannel().contentEquals("job")) {
            Intent intent = new Intent(mRecommendViewBridge.getActivity(), EleJobIntroActivity.class);
            intent.putExtra("job_id", String.valueOf(courses.getId()));
            intent.putExtra("job_name", courses.getTitle());
            mRecommendViewBridge.getActivity().startActivity(intent);

        } else if (courses.getChannel().contentEquals("other")) {
            EleCourseStudyLauncher.goFromPublicCourse(mRecommendViewBridge.getActivity(), mProjectId, "2", courses.convertPlatformCourse(), 0);

        } else if (courses.getChannel().contentEquals("cloudcourse")) {
            // The cloud-course target id is looked up first, and the study screen opens only from
            // the success callback; on failure the message is shown as a toast instead.
            ChannelTargetIdUtil.getInstance().getChannelTargetId("cloudcourse", new ChannelTargetIdUtil.ChannelTargetIdCallback() {
                @Override
                public void onSuccess(String targetId) {
                    EleCourseStudyLauncher.goFromCloudCourse(mRecommendViewBridge.getActivity(), mProjectId, targetId, courses.convertPlatformCourse(), 0);
                }

                @Override
                public void onFailed(String message) {
                    ToastUtil.toast(message);
                }
            });
        }
        // Logged for every click, whatever the channel, and before any asynchronous cloud-course
        // lookup has finished.
        UmengAnalyticsUtils.eventRecommenCourse(mRecommendViewBridge.getActivity());


    }

    @Override
    public void onGroupMoreClick(RecommendsItem item) {
        // Group "more" clicks and tag clicks share one route to the tag channel tab; only the
        // sources of the id and catalog id differ.
        gotoTagChannelFragment(item.getChannel(), item.getRecommendId(), item.getCatalogId(), item.getLinkSortType(), item.getTitle());
        UmengAnalyticsUtils.eventRecommendTag(mRecommendViewBridge.getActivity(), item.getTitle());
    }

    @Override
    public void onRecommendTagClick(EleRecommenTagItem item) {
        // The tag's project catalog id is turned into a String by concatenation to fit the
        // catalogId parameter.
        gotoTagChannelFragment(item.getChannel(), item.getId(), item.getProjectCatalogId() + "", item.getLinkSortType(), item.getTitle());
        UmengAnalyticsUtils.eventRecommendTagValue(mRecommendViewBridge.getActivity(), item.getTitle());
    }

    // Posts the tag channel data as JSON so the host switches to the tag channel tab
    private void gotoTagChannelFragment(String channel, String recommendId, String catalogId, int linkSortType, String title) {
        Gson gson = new Gson();
        TagChannelData tag = new TagChannelData(channel, recommendId, catalogId, linkSortType);
        String tagJson = gson.toJson(tag);
        // Receivers of the swapTabFragment event get a JSON string whose keys are TagChannelData's
        // field names, such as channelType and recommend_id.
        EventBus.postEvent("swapTabFragment", tagJson);
    }

}
