/*
 * Shows a training's last-week rank board: a header with the signed-in user's own rank, a ranked
 * list and an "updated at" footer. On creation the fragment reads the train id from the activity
 * intent and builds the views. It then registers a loader whose onUpdate delivers stored
 * collections, and asks the train service for fresh data. The cloud observer only stops spinners,
 * records success or reports errors, so every drawing step runs through onUpdate, then showResult,
 * then showRankCollection. The mIsDataFromCloud flag decides whether an empty loader result may
 * replace the screen. mRankCollection lets onError keep data that is already on screen instead of
 * switching to the empty view.
 */
package com.nd.hy.android.elearning.view.train.rank;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.rank.EleTrainRankCollection;
import com.nd.hy.android.elearning.data.model.rank.EleTrainRankRecord;
import com.nd.hy.android.elearning.data.provider.EleLoaderFactory;
import com.nd.hy.android.elearning.data.utils.UCManagerUtil;
import com.nd.hy.android.elearning.view.base.BaseEleFragment;
import com.nd.hy.android.elearning.view.common.EmptyView;
import com.nd.hy.android.elearning.view.common.LoadingView;
import com.nd.hy.android.elearning.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import rx.Observer;

public class EleTrainRankFragment extends BaseEleFragment implements IUpdateListener<EleTrainRankCollection> {

  public static final String TAG = EleTrainRankActivity.class.getSimpleName();

  private TextView mContentFooterTextView;

  private View mContentFooterView;

  private TextView mContentHeaderRankPosValueTextView;

  private ImageView mContentHeaderAvatarSDV;

  private TextView mContentHeaderStudyLengthValueTextView;

  private LinearLayout mContentHeaderLinearLayout;

  private RecyclerView mContentRecyclerView;

  private LinearLayout mContentLinearLayout;

  private SwipeRefreshLayout mContentSwipeRefreshLayout;

  private LoadingView mLoadingView;

  private EmptyView mEmptyView;

  private RecyclerView.LayoutManager mLayoutManager;

  private RankBoardAdapter mRankBoardAdapter;

  private RecyclerViewHeaderFooterAdapter mRankHeaderFooterAdapter;

  /**
   * Shared by every cloud request, including pull-to-refresh and empty-view retries, so all of
   * them end in the same spinner and error handling.
   */
  private Observer<EleTrainRankCollection> mObserver;

  /**
   * Replaced in initData by the intent extra, which is null when the extra is missing;
   * requestCloudData sends nothing while it is null or empty.
   */
  private String mTrainId = "";

  private boolean mIsVisitor = true;

  private boolean mIsEnrolledStudent = false;

  /**
   * Both this and mUserId are read once, when the fragment object is constructed, and are reused
   * by every later request and by the loader.
   */
  private String projectId = ElearningDataModule.PLATFORM.getProjectId();

  private String mUserId = BaseEleDataManager.getUserId();

  private static final int LOADER_ID_TRAIN_RANK_COLLECTION = genLoaderId();

  /**
   * Last collection passed to showResult; onError checks it so that a failed refresh keeps the
   * earlier board on screen when its amount is above zero.
   */
  private EleTrainRankCollection mRankCollection;

  /**
   * Owned by the fragment and handed to the adapter by reference in showRankList, so both read the
   * same list object.
   */
  private List<EleTrainRankRecord> mRankList;

  // 两种数据请求都算初始化数据请求
  private boolean mIsDataFromCloud = false;

  private ImageView ivHeaderLeft;


  private TextView tvHeaderCenter;

  public EleTrainRankFragment() {
    // Required empty public constructor
    mRankList = new ArrayList<>();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.ele_fragment_train_rank;
  }

  /**
   * Order matters: mTrainId must be read before the loader and the request use it, and the views
   * must exist before onUpdate or the observer touch them.
   */
  @Override
  protected void afterCreate(Bundle savedInstanceState) {
    initData();

    initViews();

    initListeners();

    initLoaders();

    requestCloudData();
  }

  private void initData() {
    // A missing extra leaves mTrainId null, so the loader gets a null train id and no cloud
    // request is made.
    mTrainId = getActivity().getIntent().getStringExtra("train_id");
    mIsVisitor = getActivity().getIntent().getBooleanExtra("is_visitor", true);
    mIsEnrolledStudent = getActivity().getIntent().getBooleanExtra("is_enrolled_student", false);
    mObserver = new Observer<EleTrainRankCollection>() {
      @Override
      public void onCompleted() {
      }

      @Override
      public void onError(Throwable throwable) {
        // hide loading control
        mLoadingView.setVisibility(View.GONE);
        if (mContentSwipeRefreshLayout.getVisibility() == View.VISIBLE) {
          mContentSwipeRefreshLayout.setRefreshing(false);
        }

        // is there cache data?
        if (mRankCollection == null || mRankCollection.getAmount() <= 0) {
          mContentLinearLayout.setVisibility(View.GONE);
          mEmptyView.setVisibility(View.VISIBLE);
        }

        // service error handler
        showSnackBar(throwable.getMessage());
      }

      // Does not draw the collection; it records that the cloud has answered, which lets onUpdate
      // accept empty results from then on, and it stops the refresh spinner.
      @Override
      public void onNext(EleTrainRankCollection collection) {
        // update ui version
        mIsDataFromCloud = true;

        if (mContentSwipeRefreshLayout.getVisibility() == View.VISIBLE) {
          mContentSwipeRefreshLayout.setRefreshing(false);
        }

      }
    };
  }

  private void initViews() {
    //detail info header
    ivHeaderLeft = findViewCall(R.id.iv_header_left);
    tvHeaderCenter = findViewCall(R.id.tv_header_center);
    // The back arrow in the header closes the hosting activity.
    ivHeaderLeft.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        getActivity().finish();
      }
    });

    mEmptyView = findViewCall(R.id.ele_fragment_train_rank_emptyview);
    // Only the second hint line is used, holding the tap-to-retry text; the click that retries is
    // set in initListeners.
    mEmptyView.getTvHint().setVisibility(View.GONE);
    mEmptyView.setTvHint2Text(getString(R.string.ele_fragment_train_rank_load_data_fail_tap_to_retry_hint));

    mLoadingView = findViewCall(R.id.ele_fragment_train_rank_loadingview);

    mContentLinearLayout = findViewCall(R.id.ele_fragment_train_rank_content_ll);

    mContentHeaderLinearLayout = (LinearLayout) mContentLinearLayout.findViewById(R.id.ele_fragment_train_rank_content_header_ll);
    mContentHeaderAvatarSDV = (ImageView) mContentHeaderLinearLayout.findViewById(R.id.ele_fragment_train_rank_content_header_avatar_sdv);
    mContentHeaderRankPosValueTextView = (TextView) mContentHeaderLinearLayout.findViewById(R.id.ele_fragment_train_rank_content_header_rank_value_tv);
    mContentHeaderStudyLengthValueTextView = (TextView) mContentHeaderLinearLayout.findViewById(R.id.ele_fragment_train_rank_content_header_study_length_value_tv);

    mContentSwipeRefreshLayout = (SwipeRefreshLayout) mContentLinearLayout.findViewById(R.id.ele_fragment_train_rank_content_srl);
    mContentRecyclerView = (RecyclerView) mContentLinearLayout.findViewById(R.id.ele_fragment_train_rank_content_recyclerview);

    // Inflated without a parent because the header/footer wrapper adds it as the list footer; its
    // text stays unset until showRankListFooter runs.
    mContentFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.ele_fragment_train_rank_content_footer_view, null);
    mContentFooterTextView = (TextView) mContentFooterView.findViewById(R.id.ele_fragment_train_rank_content_footer_tv);

    mLayoutManager = new LinearLayoutManager(getActivity());

    mRankBoardAdapter = new RankBoardAdapter(getActivity());

    // The RecyclerView is given the wrapper rather than RankBoardAdapter, so data changes must be
    // notified on mRankHeaderFooterAdapter.
    mRankHeaderFooterAdapter = new RecyclerViewHeaderFooterAdapter(mLayoutManager, mRankBoardAdapter);
    mRankHeaderFooterAdapter.addFooter(mContentFooterView);

    mContentRecyclerView.setLayoutManager(mLayoutManager);
    mContentRecyclerView.setHasFixedSize(true);
    mContentRecyclerView.setAdapter(mRankHeaderFooterAdapter);

  }

  private void initListeners() {
    mContentSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        // The spinner stays on until the shared observer calls setRefreshing(false) in onNext or
        // onError.
        mContentSwipeRefreshLayout.setRefreshing(true);
        requestCloudData();
      }
    });

    mEmptyView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // A retry swaps the empty view for the full-screen loading view; showResult or onError
        // hides the loading view again.
        mEmptyView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
        requestCloudData();
      }
    });
  }

  private void initLoaders() {
    // The loader calls back into this fragment's onUpdate with the stored last-week board for
    // mUserId and mTrainId.
    getLoaderManager().initLoader(LOADER_ID_TRAIN_RANK_COLLECTION, null, EleLoaderFactory.createTrainRankBoardLastWeekLoader(mUserId, mTrainId, this));
  }


  private void requestCloudData() {
    // TextUtils.isEmpty is true both for null and for an empty id, and in either case nothing is
    // requested.
    if (!TextUtils.isEmpty(mTrainId)) {
      bindLifecycle(getDataLayer().getTrainService().getTrainRankBoardLastWeek(projectId, mTrainId))
          .subscribe(mObserver);
    }
  }

  /**
   * Only a non-null collection with an amount above zero shows content; for example, an amount of
   * 0 shows the empty view even if a rank list is present.
   */
  private void showResult(EleTrainRankCollection collection) {
    // hide loading control
    mLoadingView.setVisibility(View.GONE);

    //判断排行总人数是否为空
    if (collection != null && collection.getAmount() > 0) {
      mEmptyView.setVisibility(View.GONE);
      mContentLinearLayout.setVisibility(View.VISIBLE);
      showRankCollection(collection);
    } else {
      mContentLinearLayout.setVisibility(View.GONE);
      mEmptyView.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Both the header and the list depend on a non-empty rank list; with a null or empty list the
   * header is hidden and showRankList is not called.
   */
  private void showRankCollection(EleTrainRankCollection collection) {
    EleTrainRankRecord myRankRecord = collection.getMyRankRecord();
    List<EleTrainRankRecord> rankList = collection.getRankList();
    String timeType = collection.getTimeType();
    String updatedTimeStamp = collection.getUpdatedTimeStamp();

    if (rankList != null && rankList.size() > 0) {
      showRankBoardHeader(myRankRecord, timeType);
    } else {
      hideRankBoardHeader();
    }

    if (rankList != null && rankList.size() > 0) {
      showRankList(rankList, timeType);
      // The footer text is only refreshed when a non-empty timestamp comes with the list.
      if (updatedTimeStamp != null && !updatedTimeStamp.equals("")) {
        showRankListFooter(updatedTimeStamp);
      }
    }
  }

  private void showRankBoardHeader(EleTrainRankRecord myRankRecord, String timeType) {
    // show avatar
    String avatarUrl = UCManagerUtil.getUserAvatar();
    // The header avatar belongs to the signed-in user and comes from UCManagerUtil, not from
    // myRankRecord; it is cropped to a circle and shows a placeholder while loading.
    Glide.with(this).load(avatarUrl).bitmapTransform(new CropCircleTransformation(getActivity())).placeholder(R.drawable.ele_person_image_empty).crossFade().into(mContentHeaderAvatarSDV);
    // When the user has no record on the board, the header is still shown, filled with dashes.
    if (myRankRecord != null) {
      showRankBoardHeaderOfMyRankRecord(myRankRecord, timeType);
    } else {
      showRankBoardHeaderOfEmptyRecord();
    }
  }

  private void hideRankBoardHeader() {
    mContentHeaderLinearLayout.setVisibility(View.GONE);
  }

  private void showRankBoardHeaderOfMyRankRecord(EleTrainRankRecord rankItem, String timeType) {
    mContentHeaderLinearLayout.setVisibility(View.VISIBLE);
    rankItem.getAvatarURIStr();
    int rankPos = rankItem.getRankPosition();
    double studyLength = rankItem.getStudyLength();
    StringBuilder rankPosDescBuilder = new StringBuilder("");
    // if rankPost equals 0, fill format "-"
    if (rankPos == 0)
      rankPosDescBuilder.append("-");
    else
      rankPosDescBuilder.append(String.valueOf(rankPos));  // else set rank positional value

    String rankPosDescStr = rankPosDescBuilder.toString();
    // The time type picks the unit, either class_hour or minute formatting; any other type gives
    // empty text.
    String studyLengthDescStr = RankBusinessRulesUtil.getLearningHourByType(getActivity(), timeType, studyLength);

    mContentHeaderRankPosValueTextView.setText(rankPosDescStr);
    mContentHeaderStudyLengthValueTextView.setText(studyLengthDescStr);
  }

  private void showRankBoardHeaderOfEmptyRecord() {
    mContentHeaderLinearLayout.setVisibility(View.VISIBLE);
    String rankPosDescStr = "-";
    String studyLengthDescStr = "-";

    //判断当前排行信息，无数据则显示时间各-
    mContentHeaderRankPosValueTextView.setText(rankPosDescStr);
    mContentHeaderStudyLengthValueTextView.setText(studyLengthDescStr);
  }

  private void showRankList(List<EleTrainRankRecord> rankList, String timeType) {
    // Clearing and refilling the fragment's own list keeps the very object the adapter holds;
    // notifying the wrapper then redraws the rows and the footer.
    mRankList.clear();
    mRankList.addAll(rankList);
    mRankBoardAdapter.setData(mRankList, timeType);
    mRankHeaderFooterAdapter.notifyDataSetChanged();
  }

  private void showRankListFooter(String updatedTimeStamp) {
    StringBuilder updatedTimeDescBuilder = new StringBuilder();
    // Needs a timestamp of at least 16 characters: it keeps characters 0 to 9 and 11 to 15, joined
    // by a space after the localized foreword, and drops character 10 and everything from 16 on.
    updatedTimeDescBuilder.append(getString(R.string.ele_fragment_train_rank_list_footer_foreword)).append(" ")
        .append(updatedTimeStamp.substring(0, 10)).append(" ").append(updatedTimeStamp.substring(11, 16));

    String updatedTimeDesc = updatedTimeDescBuilder.toString();
    mContentFooterTextView.setText(updatedTimeDesc);
  }

  /**
   * Once the cloud has answered successfully, every collection is stored and shown, even an empty
   * one, which switches the screen to the empty view. Any exception thrown while drawing is
   * printed and not rethrown.
   */
  @Override
  public void onUpdate(EleTrainRankCollection collection) {
    try {
      // before cloud data has arrived, only non-empty local data is shown
      if (!mIsDataFromCloud) {
        if (collection != null && collection.getAmount() > 0) {
          mRankCollection = collection;
          showResult(mRankCollection);
        }
      } else {
        mRankCollection = collection;
        showResult(mRankCollection);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
