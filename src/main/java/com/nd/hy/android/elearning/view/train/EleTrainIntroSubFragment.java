/*
 * Shows a training's introduction tab: the train id comes from the hosting activity's intent, and
 * two loaders (train info and rating list) push data into listeners that fill the views. bindView
 * renders counts, pass condition, title, enrollment and study periods, the intro text with
 * expand/collapse, the rank board entry and the rating summary, then hides the loading view.
 * mBundle is shared state holding train id, user id, visitor flag and enrolled flag; it is copied
 * into the intents for the learners and rank screens. afterCreate must run initData before
 * initLoader so the loaders get mTrainId, and initView before anything touches views. When the
 * logged-in user changes, onReadyResume restarts both loaders and fires fresh network requests.
 */
package com.nd.hy.android.elearning.view.train;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.TrainInfo;
import com.nd.hy.android.elearning.data.model.rate.EleTrainingRatingListFromCloud;
import com.nd.hy.android.elearning.data.provider.EleLoaderFactory;
import com.nd.hy.android.elearning.data.utils.UCManagerUtil;
import com.nd.hy.android.elearning.util.TextUtil;
import com.nd.hy.android.elearning.util.TimeFormat;
import com.nd.hy.android.elearning.util.ToastUtil;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.elearning.view.common.EmptyView;
import com.nd.hy.android.elearning.view.rating.EleIntroViewRatingManager;
import com.nd.hy.android.elearning.view.rating.IntroViewRatingData;
import com.nd.hy.android.elearning.view.study.BaseStudyTabFragment;
import com.nd.hy.android.elearning.view.train.classmate.EleTrainLearnersActivity;
import com.nd.hy.android.elearning.view.train.rank.EleTrainRankActivity;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.smartcan.appfactory.AppFactory;

import rx.functions.Action1;

/**
 * 研修简介
 */
public class EleTrainIntroSubFragment extends BaseStudyTabFragment implements IUpdateListener<TrainInfo> {
    /**
     * Used as the log tag when the train-info request fails in requestData.
     */
    public static final String TAG = EleTrainIntroSubFragment.class.getSimpleName();
    /**
     * Each loader id is used by both initLoader and restartLoader, so a restart replaces the
     * loader created at init instead of adding another.
     */
    private static final int LOAD_ID_TRAIN_INFO = genLoaderId();
    private static final int LOAD_ID_RATING_LIST = genLoaderId();

    private TextView mLessonCountTv;
    private TextView mEnrollAmountTv;
    private FrameLayout mIntroFrameLayout;
    private TextView mShortIntroTv;
    private TextView mLongIntroTv;
    private TextView mExpandCollapseTv;
    private TextView mStudyDurationTv;
    private TextView mEnrollDurationTv;
    private RelativeLayout mLoadingView;
    /**
     * Built in initView and used by both the rating loader listener and bindView, so initView has
     * to run before any loader delivers data.
     */
    private EleIntroViewRatingManager mRatingManager;
    private View mRatingView;
    private EmptyView mEmptyView;
    private TextView mPassConditionDescTv;
    private TextView mTrainNameTv;
    private ImageView mRankBoardIv;
    private TextView mRankBoardTv;

    /**
     * Set to true after the first pre-draw pass that measures the intro; once true, later pre-draw
     * callbacks skip the measurement.
     */
    private boolean isTextViewDrawn = false;
    /**
     * Starts false, so the first tap on the expand/collapse control expands the intro.
     */
    private boolean isExpanded = false;

    /**
     * Holds only 0 or 1, because setTrainRankMode folds any non-zero server value to 1.
     */
    private int mTrainRankMode;
    /**
     * Captured when the fragment is constructed; onReadyResume compares it with the current id to
     * detect a user switch.
     */
    private String mUserId = BaseEleDataManager.getUserId();
    @Restore("train_id")
    private String mTrainId;
    @Restore("train_name")
    private String mTrainName;
    /**
     * Extras shared by the learners and rank screens; intent.putExtras copies its entries, so each
     * screen gets the values held at click time.
     */
    private Bundle mBundle = new Bundle();
    /**
     * Assigned only when the rank mode is non-zero, so in mode 0 it keeps whatever value it held
     * before.
     */
    private String mOtherRankUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_train_intro_sub;
    }

    @Override
    public int getSubPageTitle() {
        return R.string.ele_str_job_intro_tab_title;
    }

    @Override
    protected void onReadyResume() {
        super.onReadyResume();
        String newUserId = BaseEleDataManager.getUserId();
        if (mUserId == null || !mUserId.equals(newUserId)) {

            mUserId = newUserId;
            mBundle.putString("user_id", mUserId);

            restartLoader();
            requestAllInfo();
        }
    }

    @Override
    public void onUpdate(TrainInfo trainInfo) {
        if (trainInfo != null) {
            try {
                bindView(trainInfo);
                mBundle.putBoolean("is_enrolled_student", this.isEnrolledStudent(trainInfo));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Order matters: initData sets mTrainId and the bundle, initView resolves views and builds
        // mRatingManager, initLoader may deliver data into those views, and setView shows the
        // loading view.
        initData();
        initView();
        initLoader();
        initListener();
        setView();
    }

    private void initData() {
        // Overwrites mTrainId from the activity intent each time the fragment is created;
        // is_visitor is computed only here, once.
        mTrainId = getActivity().getIntent().getStringExtra("train_id");

        mBundle.putString("train_id", mTrainId);
        mBundle.putString("user_id", mUserId);
        mBundle.putBoolean("is_visitor", isVisitor());
    }

    private void initView() {
        mLessonCountTv = findViewCall(R.id.tv_job_intro_include_learn);
        mPassConditionDescTv = findViewCall(R.id.tv_job_intro_pass_way_description);
        mEnrollDurationTv = findViewCall(R.id.tv_train_intro_enroll_duration);
        mStudyDurationTv = findViewCall(R.id.tv_train_intro_study_duration);
        // These four intro views are resolved from the activity's view hierarchy rather than
        // through findViewCall.
        mIntroFrameLayout = (FrameLayout) getActivity().findViewById(R.id.fl_train_intro_detail);
        mShortIntroTv = (TextView) getActivity().findViewById(R.id.tv_train_intro_detail_short);
        mLongIntroTv = (TextView) getActivity().findViewById(R.id.tv_train_intro_detail_long);
        mExpandCollapseTv = (TextView) getActivity().findViewById(R.id.ele_train_intro_expand_collapse_textview);
        mRatingView = findViewCall(R.id.ele_train_intro_sub_rating);
        mLoadingView = findViewCall(R.id.re_ele_wait);
        mEmptyView = findViewCall(R.id.ele_train_intro_sub_empty);
        mTrainNameTv = findViewCall(R.id.ele_train_intro_tab_train_name_tv);
        mEnrollAmountTv = findViewCall(R.id.ele_train_intro_tab_enroll_amount_tv);
        mRankBoardIv = findViewCall(R.id.ele_train_intro_tab_rank_board_iv);
        mRankBoardTv = findViewCall(R.id.ele_train_intro_tab_rank_board_tv);

        // The rating manager draws into mRatingView; its summary is filled from bindView, and its
        // list from the rating loader.
        mRatingManager = new EleIntroViewRatingManager(
            getActivity(),
            mRatingView,
            1
        );

        mExpandCollapseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleExpandCollapse();
            }
        });
    }

    private void initListener() {
        // Logs an analytics event, then opens the learners screen with the current bundle
        // contents.
        mEnrollAmountTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengAnalyticsUtils.eventTrainStudent(getActivity());
                Intent intent = new Intent(getActivity(), EleTrainLearnersActivity.class);
                intent.putExtras(mBundle);
                startActivity(intent);
            }
        });
    }

    private void setView() {
        // The loading view stays visible until bindView finishes or hits the empty case, or until
        // requestData fails.
        mLoadingView.setVisibility(View.VISIBLE);
    }

    private void initLoader() {
        // The train-info loader is keyed by mUserId and mTrainId and reports to this fragment. The
        // rating loader reads the user id fresh from BaseEleDataManager and forwards non-null
        // results to mRatingManager.
        getLoaderManager().initLoader(
            LOAD_ID_TRAIN_INFO,
            null,
            EleLoaderFactory.createTrainInfoLoader(
                this.mUserId,
                this.mTrainId,
                EleTrainIntroSubFragment.this
            )
        );
        getLoaderManager().initLoader(
            LOAD_ID_RATING_LIST,
            null,
            EleLoaderFactory.createRatingListLoader(
                    BaseEleDataManager.getUserId(),
                    mTrainId,
                    "channel_train",
                    1,
                    new IUpdateListener<EleTrainingRatingListFromCloud>() {
                        @Override
                        public void onUpdate(EleTrainingRatingListFromCloud entity) {
                            if (entity != null) {
                                try {
                                    mRatingManager.changeRatingListView(entity.getRatingItems());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
            )
        );
    }

    private void restartLoader() {
        // restartLoader drops the loaders under the same ids and builds new ones, so the current
        // mUserId takes effect. The listeners match those in initLoader.
        getLoaderManager().restartLoader(
            LOAD_ID_TRAIN_INFO,
            null,
            EleLoaderFactory.createTrainInfoLoader(
                this.mUserId,
                this.mTrainId,
                EleTrainIntroSubFragment.this
            )
        );
        getLoaderManager().restartLoader(
            LOAD_ID_RATING_LIST,
            null,
            EleLoaderFactory.createRatingListLoader(
                    BaseEleDataManager.getUserId(),
                    mTrainId,
                    "channel_train",
                    1,
                    new IUpdateListener<EleTrainingRatingListFromCloud>() {
                        @Override
                        public void onUpdate(EleTrainingRatingListFromCloud entity) {
                            if (entity != null) {
                                try {
                                    mRatingManager.changeRatingListView(entity.getRatingItems());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
            )
        );
    }

    private boolean isVisitor() {
        // A visitor is anyone not logged in according to UCManagerUtil.
        return !UCManagerUtil.isUserLogin();
    }

    private boolean isEnrolledStudent(TrainInfo trainInfo) {
        // Only statuses 2, 3 and 4 count as enrolled; 0, 1, -1 and any unlisted value fall to
        // false.
        int status = trainInfo.getEnrollStatus();

        switch (status) {
            case 2:
            case 3:
            case 4:
                return true;
            case 0:
            case 1:
            case -1:
            default:
                return false;
        }
    }

    private void requestData() {
        // Requests train info for the platform's project id and mTrainId, tied to the fragment
        // lifecycle. Success does nothing here. On failure the message is logged ("" + null logs
        // "null") and the loading view is hidden, null-checked in case views are not yet resolved.
        bindLifecycle(getDataLayer().getTrainService().getTrainInfo(ElearningDataModule.PLATFORM.getProjectId(), mTrainId))
                .subscribe(
                        new Action1<TrainInfo>() {
                            @Override
                            public void call(TrainInfo job) {
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Log.e(TAG, "" + throwable.getMessage());
                                if (null != mLoadingView) {
                                    mLoadingView.setVisibility(View.GONE);
                                }
                            }
                        }
                );
    }

    private void requestRatingItems() {
        // Requests the rating list for this training with the fixed arguments 0, 5, null and 1,
        // tied to the lifecycle. Success does nothing here; failure shows a toast.
        bindLifecycle(getDataLayer().getTrainService()
                .fetchTrainingRatingList(ElearningDataModule.PLATFORM.getProjectId(), mTrainId, 0, 5, null, 1))
                .subscribe(
                        new Action1<EleTrainingRatingListFromCloud>() {
                            @Override
                            public void call(EleTrainingRatingListFromCloud rst) {
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                ToastUtil.toast(R.string.ele_training_rating_fetch_rating_list_failed);
                            }
                        }
                );
    }

    private void bindView(TrainInfo trainInfo) {
        // The whole binding is wrapped in one try: any exception is printed and the remaining
        // steps are skipped, which can leave the loading view showing.
        try {
            // A missing record or item id shows the empty hint. setEmptyViewVisiable(true) also
            // hides the loading view.
            if (trainInfo == null || trainInfo.getItemId() == null) {
                mEmptyView.setTvHintText(R.string.ele_train_intro_empty);
                setEmptyViewVisiable(true);
            } else {
                mEmptyView.setVisibility(View.GONE);

                if (mEnrollAmountTv != null) {
                    // The user count is formatted into a localized unit string.
                    mEnrollAmountTv.setText(
                        String.format(
                            getString(R.string.ele_train_intro_tab_enroll_amount_unit),
                            trainInfo.getUserCount()
                        )
                    );
                }

                if (mLessonCountTv != null) {
                    // Course count, exam count and total hours are combined by TextUtil into one
                    // summary line.
                    mLessonCountTv.setText(
                        TextUtil.buildTrainLearnContent(
                            getActivity(),
                            trainInfo.getCourseCount(),
                            trainInfo.getExamCount(),
                            trainInfo.getTotalHour()
                        )
                    );
                }

                if (mPassConditionDescTv != null) {
                    // Without a pass condition, the generic empty-data string is shown instead of
                    // a description.
                    if (trainInfo.getPassCondition() != null) {
                        TextUtil.setTextView(
                            getActivity(),
                            mPassConditionDescTv,
                            trainInfo.getPassCondition().getDescription()
                        );
                    } else {
                        mPassConditionDescTv.setText(getString(R.string.ele_empty_data));
                    }
                }

                if (mTrainNameTv != null) {
                    mTrainNameTv.setText(trainInfo.getTitle());
                }
                if (mEnrollDurationTv != null) {
                    // Both times must be non-null for the equals calls below. Four cases: both
                    // empty hides the row; both set gives "prefix open to closed"; only open gives
                    // "prefix open start"; only closed gives "prefix closed end", with dates
                    // formatted by TimeFormat.
                    String enrollmentOpenTime = trainInfo.getEnrollmentOpenTime();
                    String enrollmentClosedTime = trainInfo.getEnrollmentClosedTime();

                    if (enrollmentOpenTime.equals("") && enrollmentClosedTime.equals("")) {
                        mEnrollDurationTv.setVisibility(View.GONE);
                    } else {
                        mEnrollDurationTv.setVisibility(View.VISIBLE);
                        StringBuilder enrollTimeSpan = new StringBuilder(getActivity().getString(R.string.ele_train_intro_enroll_duration_prefix));

                        if (!enrollmentOpenTime.equals("") && !enrollmentClosedTime.equals("")) {
                            enrollTimeSpan.append(" ")
                                    .append(TimeFormat.formatTimeStringToDate(enrollmentOpenTime))
                                    .append(" ").append(getActivity().getString(R.string.ele_train_intro_to)).append(" ")
                                    .append(TimeFormat.formatTimeStringToDate(enrollmentClosedTime));

                        } else if (!enrollmentOpenTime.equals("")) {
                            enrollTimeSpan.append(" ")
                                    .append(TimeFormat.formatTimeStringToDate(enrollmentOpenTime))
                                    .append(" ").append(getActivity().getString(R.string.ele_train_intro_start));
                        } else {
                            enrollTimeSpan.append(" ")
                                    .append(TimeFormat.formatTimeStringToDate(enrollmentClosedTime))
                                    .append(" ").append(getActivity().getString(R.string.ele_train_intro_end));
                        }

                        TextUtil.setTextView(getActivity(), mEnrollDurationTv, enrollTimeSpan.toString());
                    }
                }

                if (mStudyDurationTv != null) {
                    // Type 1 shows fixed open/close training times with the same four-case rule as
                    // enrollment. Type 2 shows a length in days. Any other type hides the row.
                    int durationType = trainInfo.getDurationType();
                    if (durationType == 1 || durationType == 2) {//指定时间
                        if (durationType == 1) {
                            String trainingOpenTime = trainInfo.getTrainingOpenTime();
                            String trainingClosedTime = trainInfo.getTrainingClosedTime();

                            if (trainingOpenTime.equals("") && trainingClosedTime.equals("")) {
                                mStudyDurationTv.setVisibility(View.GONE);
                            } else {
                                mStudyDurationTv.setVisibility(View.VISIBLE);
                                StringBuilder studyTimeSpan = new StringBuilder(getActivity().getString(R.string.ele_train_intro_study_duration_prefix));
                                if (!trainingOpenTime.equals("") && !trainingClosedTime.equals("")) {
                                    studyTimeSpan.append(" ")
                                            .append(TimeFormat.formatTimeStringToDate(trainingOpenTime))
                                            .append(" ").append(getActivity().getString(R.string.ele_train_intro_to)).append(" ")
                                            .append(TimeFormat.formatTimeStringToDate(trainingClosedTime));
                                } else if (!trainingOpenTime.equals("")) {
                                    studyTimeSpan.append(" ")
                                            .append(TimeFormat.formatTimeStringToDate(trainingOpenTime))
                                            .append(" ").append(getActivity().getString(R.string.ele_train_intro_start));
                                } else {
                                    studyTimeSpan.append(" ")
                                            .append(TimeFormat.formatTimeStringToDate(trainingClosedTime))
                                            .append(" ").append(getActivity().getString(R.string.ele_train_intro_end));
                                }
                                TextUtil.setTextView(getActivity(), mStudyDurationTv, studyTimeSpan.toString());
                            }
                        } else {
                            // Only a positive length is shown. 1 uses the singular day string
                            // ("prefix 1 day"); 7 uses the plural string; 0 or negative hides the
                            // row.
                            int trainingDuration = trainInfo.getTrainingDuration();
                            if (trainingDuration > 0) {
                                mStudyDurationTv.setVisibility(View.VISIBLE);
                                StringBuilder studyTimeSpan = new StringBuilder(getActivity().getString(R.string.ele_train_intro_study_length_prefix));
                                if (trainingDuration == 1) {
                                    studyTimeSpan.append(" ").append(trainingDuration)
                                            .append(" ").append(getActivity().getString(R.string.ele_train_intro_study_length_day));
                                } else {
                                    studyTimeSpan.append(" ").append(trainingDuration).
                                            append(" ").append(getActivity().getString(R.string.ele_train_intro_study_length_days));
                                }
                                TextUtil.setTextView(getActivity(), mStudyDurationTv, studyTimeSpan.toString());
                            } else {
                                mStudyDurationTv.setVisibility(View.GONE);
                            }
                        }
                    } else {//0 不限
                        mStudyDurationTv.setVisibility(View.GONE);
                    }
                }

                if (mShortIntroTv != null) {
                    // The same text goes into the short view and the full view. After layout, the
                    // pre-draw listener compares their heights to decide whether the short one
                    // truncates. An empty intro hides the toggle. Returning true lets the frame
                    // draw.
                    final String trainIntro = trainInfo.getIntroduction();
                    TextUtil.setTextView(getActivity(), mShortIntroTv, trainIntro);
                    TextUtil.setTextView(getActivity(), mLongIntroTv, trainIntro);
                    ViewTreeObserver vto = mIntroFrameLayout.getViewTreeObserver();
                    vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            if (!isTextViewDrawn) {
                                if (trainIntro.equals("")) {
                                    mExpandCollapseTv.setVisibility(View.GONE);
                                } else if (isLongTextView(mShortIntroTv, mLongIntroTv)) {
                                    displayCollapsedView();
                                    mExpandCollapseTv.setVisibility(View.VISIBLE);
                                } else {
                                    displayExpandedView();
                                    mExpandCollapseTv.setVisibility(View.GONE);
                                }
                                isTextViewDrawn = true;
                            }
                            return true;
                        }
                    });

                }

                // Any non-zero rank mode is folded to 1, and mOtherRankUrl is read from this
                // trainInfo before the entrance is set, so setOtherTrainRankEntrance sees it.
                setTrainRankMode(trainInfo);
                if (mTrainRankMode != 0) {
                    mOtherRankUrl = trainInfo.getOtherRankUrl();
                }
                setTrainRankListener();

                // The rating summary is converted from the same TrainInfo, so it always reflects
                // the record just bound.
                mRatingManager.changeRatingOuterView(IntroViewRatingData.convertFromTrainInfo(trainInfo));

                /*hide loading view*/
                mLoadingView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setTrainRankListener() {
        // Mode 0 opens the in-app rank screen; mode 1 relies on an external page address.
        if (mTrainRankMode == 0) {//拼图内排行榜
            setEleTrainRankEntrance();
        } else {//第三方或其他
            setOtherTrainRankEntrance();
        }
    }

    private void setTrainRankMode(TrainInfo trainInfo) {
        // Example: a server mode of 2 or -1 is stored as 1, so only 0 selects the in-app board.
        if (trainInfo.getTrainRankMode() == 0) {
            mTrainRankMode = 0;
        } else {
            mTrainRankMode = 1;
        }
    }

    private void setEleTrainRankEntrance() {
        // Shows the rank icon and label. A tap logs an analytics event, then opens the rank screen
        // with the current bundle.
        mRankBoardIv.setVisibility(View.VISIBLE);
        mRankBoardTv.setVisibility(View.VISIBLE);
        mRankBoardTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengAnalyticsUtils.eventTrainTop(getActivity());
                Intent intent = new Intent(getActivity(), EleTrainRankActivity.class);
                intent.putExtras(mBundle);
                startActivity(intent);
            }
        });
    }

    private void setOtherTrainRankEntrance() {
        if (!isValidCMPAddress(mOtherRankUrl)) {
            mRankBoardIv.setVisibility(View.GONE);
            mRankBoardTv.setVisibility(View.GONE);
        } else {
            mRankBoardIv.setVisibility(View.VISIBLE);
            mRankBoardTv.setVisibility(View.VISIBLE);
            mRankBoardTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppFactory.instance().goPage(getActivity(), mOtherRankUrl);
                }
            });
        }

    }

    /**
     * true shows the empty view and hides loading; false hides the empty view and shows loading
     * again.
     */
    private void setEmptyViewVisiable(boolean isEmpty) {
        if (isEmpty) {
            mEmptyView.setVisibility(View.VISIBLE);
            mLoadingView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Marked as the receiver for the "event_update_intro_view" event, and also called on a user
     * switch. It fires the train-info request, then the rating request.
     */
    @ReceiveEvents(name = "event_update_intro_view")
    private void requestAllInfo() {
            requestData();
            requestRatingItems();
    }

    private boolean isLongTextView (TextView shortDescTextView, TextView longDescTextView) {
        // Heights are read during pre-draw, after layout. For example, a short view 120 px high
        // and a full view 300 px high gives true, so the intro starts collapsed.
        int shortTextViewHeight = shortDescTextView.getHeight();
        int longTextViewHeight = longDescTextView.getHeight();

        return longTextViewHeight > shortTextViewHeight;
    }

    private void displayCollapsedView() {
        // Collapsed and expanded states keep exactly one of the two intro views visible.
        mLongIntroTv.setVisibility(View.GONE);
        mShortIntroTv.setVisibility(View.VISIBLE);
    }

    private void displayExpandedView() {
        mShortIntroTv.setVisibility(View.GONE);
        mLongIntroTv.setVisibility(View.VISIBLE);
    }


    private void toggleExpandCollapse() {
        // Flips isExpanded, then matches the view, label and arrow. The first tap from the
        // collapsed start sets true: the full text, the collapse label and the up arrow. The next
        // tap reverses this.
        isExpanded = !isExpanded;
        if (isExpanded) {
            displayExpandedView();
            mExpandCollapseTv.setText(R.string.ele_train_intro_collapse);
            mExpandCollapseTv.setCompoundDrawablesWithIntrinsicBounds(
                    getActivity().getResources().getDrawable(R.drawable.ele_train_intro_ic_arrow_up), null, null, null);

        } else {
            displayCollapsedView();
            mExpandCollapseTv.setText(R.string.ele_train_intro_expand);
            mExpandCollapseTv.setCompoundDrawablesWithIntrinsicBounds(
                    getActivity().getResources().getDrawable(R.drawable.ele_train_intro_ic_arrow_down), null, null, null);
        }
    }

    private boolean isValidCMPAddress(String str) {
        return (str != null && str.startsWith("cmp://"));
    }

}
