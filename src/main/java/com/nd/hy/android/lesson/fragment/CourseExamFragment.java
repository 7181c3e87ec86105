/*
 * Shows one course's exams in a pull-to-refresh RecyclerView, loaded in pages of 20 by a
 * RefreshAndLoadMoreUtil. An anonymous subclass of that util gets cached and network observables
 * from CourseExamStore and turns each BusinessCourseExam into CourseExamVM items. On first create
 * the fragment binds views, wires the state listener, then runs a cached query followed by a
 * network refresh. Each resume registers with MethodBridge and refreshes again when the user
 * changed or an exam was opened. Clicks on items arrive as an "exam_item_clicked" event and lead
 * to a login prompt, an auto-enrollment request or an exam preparation screen.
 */
package com.nd.hy.android.lesson.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.nd.hy.android.commons.bridge.MethodBridge;
import com.nd.hy.android.commons.bridge.ann.ExportMethod;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.lesson.R;
import com.nd.hy.android.lesson.core.utils.CourseAnalyticsUtil;
import com.nd.hy.android.lesson.core.views.base.BaseCourseFragment;
import com.nd.hy.android.lesson.core.views.common.StudyTabItem;
import com.nd.hy.android.lesson.core.views.widget.CommonStateView;
import com.nd.hy.android.lesson.data.model.BatchResultVoBusinessCourseUserVo;
import com.nd.hy.android.lesson.data.model.BusinessCourseExam;
import com.nd.hy.android.lesson.data.store.BatchResultVoBusinessCourseUserVoStore;
import com.nd.hy.android.lesson.data.store.CourseExamStore;
import com.nd.hy.android.lesson.intermediary.CourseExamListIntermediay;
import com.nd.hy.android.lesson.model.CourseExamVM;
import com.nd.hy.android.lesson.model.converter.CourseExamConverter;
import com.nd.hy.android.lesson.utils.CmpLaunchUtil;
import com.nd.hy.android.lesson.utils.CourseLoginValidateUtil;
import com.nd.hy.android.lesson.utils.MethodBridgeUtil;
import com.nd.hy.android.lesson.utils.RefreshAndLoadMoreUtil;
import com.nd.hy.android.lesson.utils.ToastUtil;
import com.nd.hy.android.lesson.utils.UCManagerUtil;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CourseExamFragment extends BaseCourseFragment {

    private static final String COURSE_ID = "course_id";
    @Restore(COURSE_ID)
    private String mCourseId;
    /**
     * Stays null until the first resume, so the first onReadyResume always sets it and requests.
     */
    @Restore
    private String mUserId = null;
    @Restore
    private boolean isGoExam;

    private SwipeRefreshLayout mSrlCourseList;
    private RecyclerView mRvCourseExamList;

    private CommonStateView mCommonState;
    private NestedScrollView mCommonStateLayout;

    private LinearLayoutManager mLinearLayoutManager;
    private CourseExamListIntermediay mCourseExamListIntermediay;
    private RefreshAndLoadMoreUtil mRefreshAndLoadMoreUtil;

    public CourseExamFragment() {
        // Boolean.FALSE unboxes to false, so this body never runs; it only holds a reference to
        // Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Builds the tab descriptor rather than the fragment; autoShow is false and the course id
     * travels in the arguments bundle.
     */
    public static StudyTabItem createTabItem(String courseId) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(COURSE_ID, courseId);
        StudyTabItem studyTabItem = new StudyTabItem();
        studyTabItem.setArguments(bundle);
        studyTabItem.setFragmentClazz(CourseExamFragment.class);
        studyTabItem.setTitleResId(R.string.e_lesson_str_course_Exam);
        studyTabItem.setAutoShow(false);
        return studyTabItem;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.e_lesson_fragment_course_exam_list;
    }

    @Override
    protected void onFirstCreate(Bundle savedInstanceState) {
        initView();
        initListener();
        setView();
        // Order matters: initView must create mRefreshAndLoadMoreUtil first, then the stored data
        // is shown before the network refresh replaces it.
        query();
        request();
    }

    @Override
    public void onDestroy() {
        // Unregisters from MethodBridge before the base teardown, ending the window opened by
        // register() in onReadyResume.
        unRegister();
        super.onDestroy();
    }

    @Override
    protected void onReadyResume() {
        super.onReadyResume();
        register();
        String tempUserId = UCManagerUtil.getUserId();
        // Skips only when a user was already recorded, it is still the same user, and no exam was
        // opened since. Example: user A resumes, opens an exam (isGoExam true), comes back, and
        // the list refreshes and the flag resets to false.
        if (null != mUserId && tempUserId.equals(mUserId) && !isGoExam) {
            return;
        }
        mUserId = tempUserId;
        request();
        isGoExam = false;
    }

    /**
     * The exported name lets other components trigger this refresh through MethodBridge while the
     * fragment is registered; before initView the util is null and the call does nothing.
     */
    @ExportMethod(name = "com.nd.hy.android.lesson.fragment.CourseExamFragment.request")
    public void request() {
        if (mRefreshAndLoadMoreUtil != null) {
            mRefreshAndLoadMoreUtil.requestRefresh();
        }
    }

    private void initView() {
        final FragmentActivity context = getActivity();
        mSrlCourseList = (SwipeRefreshLayout) findViewCall(R.id.ele_srl_course_list);
        mRvCourseExamList = (RecyclerView) findViewCall(R.id.ele_rv_course_exam_list);
        mCommonState = (CommonStateView) findViewCall(R.id.ele_common_state);
        mCommonStateLayout = (NestedScrollView) findViewCall(R.id.note_state_layout);
        mSrlCourseList.setVisibility(View.VISIBLE);
        mLinearLayoutManager = new LinearLayoutManager(context);

        mCourseExamListIntermediay = new CourseExamListIntermediay(context);

        // Pages hold 20 items; the util drives the list and the intermediary adapter.
        mRefreshAndLoadMoreUtil = new RefreshAndLoadMoreUtil<BusinessCourseExam, List<CourseExamVM>>(context, mRvCourseExamList,
                mLinearLayoutManager, mCourseExamListIntermediay, 20) {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public List getItems(List<CourseExamVM> courseExamVMs) {
                return courseExamVMs;
            }

            @Override
            public int getTotal(BusinessCourseExam courseExam) {
                return courseExam.getTotal();
            }

            @Override
            public Observable<BusinessCourseExam> getQueyObservable() {
                // The user id is read again on each call, so after a user switch the store is
                // opened for the new user.
                return CourseExamStore.get(mCourseId, UCManagerUtil.getUserId()).query();
            }

            @Override
            public Observable<BusinessCourseExam> getRequestObservable(int offset, int limit) {
                // Offset and limit come from the util's paging and are passed to the store
                // unchanged.
                return CourseExamStore.get(mCourseId, UCManagerUtil.getUserId()).network(offset, limit);
            }

            @Override
            public List<CourseExamVM> mapObservableT(BusinessCourseExam courseExam) {
                return new CourseExamConverter().convertToList(context, courseExam);
            }
        };

    }

    private void initListener() {
        mCommonState.setStateListener(new CommonStateView.IStateListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onStateChanged(int state) {
                // State 7 hides the state layout; every other state shows it.
                if (state == 7) {
                    mCommonStateLayout.setVisibility(View.GONE);
                } else {
                    mCommonStateLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void setView() {
        mSrlCourseList.setColorSchemeResources(R.color.ele_lesson_refresh_color_scheme);
        mRefreshAndLoadMoreUtil.setRefreshView(mSrlCourseList);
        mRefreshAndLoadMoreUtil.setCommonStateView(mCommonState);
    }

    private void query() {
        if (mRefreshAndLoadMoreUtil != null) {
            mRefreshAndLoadMoreUtil.query();
        }
    }

    @ReceiveEvents(name = "exam_item_clicked")
    public void onExamItemClicked(final CourseExamVM courseExamVM) {
        if (courseExamVM == null) {
            return;
        }

        // A disabled item does nothing more; the enroll hint appears only if the user is not
        // registered.
        if (!courseExamVM.enableClick) {
            if (!courseExamVM.isRegist) {
                ToastUtil.showSignToast(R.string.e_lesson_enroll_hint_choice_enroll);
            }
            return;
        }

        // Logged-in users either enroll automatically first or go straight to the exam; others
        // only get the login dialog.
        if (UCManagerUtil.isUserLogin()) {
            if (courseExamVM.isNeedAutoAccess) {
                requestAccess(courseExamVM);
            } else {
                gotoExam(courseExamVM.id, courseExamVM.examSourceType, courseExamVM.businessType);
            }
        } else {
            CourseLoginValidateUtil.showLoginDialog(getActivity().getSupportFragmentManager());
        }
    }

    /**
     * Enrolls just the current user in this course on an io thread and handles the result on the
     * main thread.
     */
    private void requestAccess(final CourseExamVM courseExamVM) {
        Log.d("onExamItemClicked", "自动报名 -->");
        String userId = UCManagerUtil.getUserId();
        ArrayList<String> userIds = new ArrayList<>();
        userIds.add(userId);
        BatchResultVoBusinessCourseUserVoStore.get(mCourseId, userId, userIds).network()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<BatchResultVoBusinessCourseUserVo>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(List<BatchResultVoBusinessCourseUserVo> s) {
                        // On success the exam launches first, then the enroll state is refreshed
                        // through the bridge.
                        gotoExam(courseExamVM.id, courseExamVM.examSourceType, courseExamVM.businessType);
                        MethodBridgeUtil.refreshEnroll();
                    }
                }, new Action1<Throwable>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Throwable throwable) {
                        // On failure only a toast is shown, and no exam is launched.
                        ToastUtil.showSignToast(R.string.e_lesson_exam_auto_access_error);
                    }
                });
    }

    private void gotoExam(String examId, int examSourceType, String businessType) {
        CourseAnalyticsUtil.ele2CourseToexam();
        // Source type 1 splits on business type, and any other type goes to the standard screen.
        // Example: type 1 with "offline_exam" opens the offline screen, type 1 with any other
        // value opens the online screen, and type 2 opens the standard screen.
        if (examSourceType == 1) {
            if ("offline_exam".equals(businessType)) {
                CmpLaunchUtil.cmpLaunchOfflineExamPreparation(getActivity(), examId);
            } else {
                CmpLaunchUtil.cmpLaunchOnlineExamPreparation(getActivity(), examId);
            }
        } else {
            CmpLaunchUtil.cmpLaunchStandardExamPreparation(getActivity(), examId);
        }
        // Set after every launch so onReadyResume refreshes the list when the user returns.
        isGoExam = true;
    }

    private void register() {
        // Registration exposes the @ExportMethod request to the bridge; it is repeated on each
        // resume.
        MethodBridge.registerAnnotatedClass(this);
    }

    private void unRegister() {
        MethodBridge.unregisterAnnotatedClass(this);
    }
}
