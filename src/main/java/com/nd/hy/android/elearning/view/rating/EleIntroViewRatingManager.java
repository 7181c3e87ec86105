/*
 * Binds a rating summary block: the three-argument constructor looks up its views,
 * changeRatingOuterView fills the stars, count, average and button visibility from an
 * IntroViewRatingData, and changeRatingListView inflates one row per rating record. The write
 * button's visibility is mirrored in a flag that the rating bar's touch handler reads, so a
 * summary refresh must come before taps on the bar can open anything. Clicks go to private methods
 * that log an analytics event for the course or training channel and start the write or full-list
 * activity with the item id and channel as extras. Only the write path checks login first.
 */
package com.nd.hy.android.elearning.view.rating;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.rate.EleTrainingRatingRecordFromCloud;
import com.nd.hy.android.elearning.util.LayoutDirectionUtil;
import com.nd.hy.android.elearning.util.LoginValidateUtil;
import com.nd.hy.android.elearning.util.TimeFormat;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.StringUtils;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class EleIntroViewRatingManager implements  View.OnClickListener {

    public static final int CHANNEL_JOB = 0;
    public static final int CHANNEL_TRAIN = 1;
    public static final int CHANNEL_COURSE = 3;

    private Context mContext;
    private LinearLayout mLlRatingViewContainer;
    private TextView mTvRatingWrite;
    private TextView mTvRatingAll;
    private View mVwRatingAllDivider;
    private RatingBar mRatingBar;
    private TextView mRatingAvgScore;
    private TextView mRatingUserCount;
    private IntroViewRatingData mRatingData;
    private List<EleTrainingRatingRecordFromCloud> mRatingItems;

    /**
     * Copied from the latest rating data; it stays null until changeRatingOuterView runs, so an
     * activity started before that receives a null item_id.
     */
    private String itemId;

    /**
     * Compared against CHANNEL_COURSE and CHANNEL_TRAIN to pick an analytics event, and sent
     * unchanged to started activities as the rating_channel extra.
     */
    private int mChannel;

    /**
     * True only while the write button is visible; the rating bar's touch handler opens the write
     * page only when this is set.
     */
    private boolean isShowWrite;

    /**
     * This constructor does not call initView, so every view field stays null; only the
     * three-argument constructor makes the refresh and show or hide methods usable.
     */
    public EleIntroViewRatingManager(Context context) {
        mContext = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public EleIntroViewRatingManager(Context context, View rootView, int ratingChannel) {
        mContext = context;
        // initView runs before mChannel is set, which is fine because mChannel is read only later,
        // inside the click and touch handlers.
        initView(rootView);
        mChannel = ratingChannel;
    }


    private void initView(View rootView) {
        mLlRatingViewContainer = (LinearLayout) rootView.findViewById(R.id.ele_intro_sub_rating_container);
        mTvRatingWrite = (TextView) rootView.findViewById(R.id.ele_intro_sub_write_rate);
        setTvRatingWriteViewToRTL();
        mTvRatingAll = (TextView) rootView.findViewById(R.id.ele_intro_sub_rating_see_all);

        mTvRatingWrite.setOnClickListener(this);
        mTvRatingAll.setOnClickListener(this);

        mVwRatingAllDivider = rootView.findViewById(R.id.ele_intro_sub_rating_see_all_divider);

        mRatingBar = (RatingBar) rootView.findViewById(R.id.ele_intro_sub_rating_bar);
        // Returning true consumes every touch, so the user cannot drag the displayed average;
        // lifting the finger opens the write page when isShowWrite is set.
        mRatingBar.setOnTouchListener(new View.OnTouchListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && isShowWrite) {
                    goWriteRatingActivity();
                }
                return true;
            }
        });
        mRatingAvgScore = (TextView) rootView.findViewById(R.id.ele_intro_sub_rating_score);
        mRatingUserCount = (TextView) rootView.findViewById(R.id.ele_intro_sub_rate_count);
    }

    /**
     * Needs mContext and mTvRatingWrite already assigned. It aligns the write label to the right
     * edge in right-to-left layouts and to the left otherwise.
     */
    public void setTvRatingWriteViewToRTL() {
        if(LayoutDirectionUtil.isLayoutDirectionRtl(mContext)) {
            mTvRatingWrite.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        } else {
            mTvRatingWrite.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
    }


     public void mockData() {
        List<String> data = new ArrayList<>();
        data.add("TOM");
        data.add("JERRY");
    }

    /**
     * ratingData must be non-null, because its item id is read here before the null check in
     * refreshRatingOuterView.
     */
    public void changeRatingOuterView(IntroViewRatingData ratingData) {
        mRatingData = ratingData;
        itemId = mRatingData.getItemId();
        refreshRatingOuterView();
    }

    public void changeRatingListView(List<EleTrainingRatingRecordFromCloud> ratingItems) {
        mRatingItems = ratingItems;
        refreshRatingListView();
    }

    public void refreshRatingListView() {
        // Clearing first keeps repeated calls from stacking duplicate rows; a null or empty list
        // leaves the container empty.
        mLlRatingViewContainer.removeAllViews();

        if(mRatingItems == null || mRatingItems.isEmpty()) {
            return;
        }

        for(EleTrainingRatingRecordFromCloud ratingRecord : mRatingItems) {
            addRatingItemView(ratingRecord);
        }
    }

    public void refreshRatingOuterView() {

        // Nothing changes until changeRatingOuterView has supplied data.
        if(mRatingData == null) {
            return;
        }

        mRatingBar.setRating((float)mRatingData.getAvgScore());
        mRatingUserCount.setText(String.format(mContext.getString(R.string.ele_rating_count), mRatingData.getTotalCount()));

        // Zero ratings hide the average label, while the star bar above is still set from the
        // average score.
        if(mRatingData.getTotalCount() == 0) {
            hideAvgScore();
        } else {
            showAvgScore(String.valueOf(mRatingData.getAvgScore()));
        }

        // The see-all link and its divider appear only above five ratings: a count of 5 hides them
        // and a count of 6 shows them.
        if(mRatingData.getTotalCount() <= 5) {
            hideSeeAllRatingButton();
        } else {
            showSeeAllRatingButton();
        }
        // The show and hide helpers also set isShowWrite, which turns the rating bar's
        // tap-to-write on or off.
        if(mRatingData.isNeedShowWriteButton()) {
            showWriteRatingButton();
        } else {
            hideWriteRatingButton();
        }

    }

    public void showAvgScore(String avgScore) {
        mRatingAvgScore.setVisibility(View.VISIBLE);
        mRatingAvgScore.setText(String.format(mContext.getString(R.string.ele_rating_avg_score), avgScore));
    }

    public void hideAvgScore() {
        mRatingAvgScore.setVisibility(View.GONE);
    }

    public void showWriteRatingButton() {
        mTvRatingWrite.setVisibility(View.VISIBLE);
        isShowWrite = true;
    }

    public void hideWriteRatingButton() {
        mTvRatingWrite.setVisibility(View.GONE);
        isShowWrite = false;
    }

    public void showSeeAllRatingButton() {
        mTvRatingAll.setVisibility(View.VISIBLE);
        mVwRatingAllDivider.setVisibility(View.VISIBLE);
    }

    public void hideSeeAllRatingButton() {
        mTvRatingAll.setVisibility(View.GONE);
        mVwRatingAllDivider.setVisibility(View.GONE);
    }


    private void addRatingItemView(EleTrainingRatingRecordFromCloud ratingItem) {
        // Each record gets a freshly inflated row view, which is appended to the container at the
        // end of this method.
        View ratingView = LayoutInflater.from(mContext).inflate(R.layout.ele_list_item_training_rating, null);
        ImageView mIvAvatar = (ImageView) ratingView.findViewById(R.id.ele_list_item_training_rating_avatar);
        TextView mTvName = (TextView) ratingView.findViewById(R.id.ele_list_item_training_rating_rater_name);
        TextView mTvTime = (TextView) ratingView.findViewById(R.id.ele_list_item_training_rating_post_time_stamp);
        RatingBar mRatingBar = (RatingBar) ratingView.findViewById(R.id.ele_list_item_training_rating_bar);
        TextView mTvDetail = (TextView) ratingView.findViewById(R.id.ele_list_item_training_rating_detail);

        // 用户头像
        String avatarUrl = ratingItem.getAvatarURL();
        // With an empty URL no load starts, and the avatar keeps whatever image the row layout
        // declares; a non-empty URL is loaded with a circular crop and a placeholder.
        if (!StringUtils.isEmpty(avatarUrl)) {
            Glide.with(mContext)
                    .load(avatarUrl)
                    .bitmapTransform(new CropCircleTransformation(mContext))
                    .placeholder(R.drawable.ele_person_image_empty)
                    .crossFade()
                    .into(mIvAvatar);
        }

        // 用户昵称
         if (!StringUtils.isEmpty(ratingItem.getUserName())) {
             mTvName.setText(ratingItem.getUserName());
         }

        // As with the name above, an empty value leaves the layout's own text; otherwise the raw
        // time string is formatted through TimeFormat.
        if (!StringUtils.isEmpty(ratingItem.getCreatedTime())) {
            String time = TimeFormat.formatRatingItemTime(ratingItem.getCreatedTime());
            mTvTime.setText(time);
        }

        mRatingBar.setRating(ratingItem.getRatingValue());

        // 评论内容
        if (StringUtils.isEmpty(ratingItem.getRatingContent())) {
            mTvDetail.setVisibility(View.GONE);
        } else {
            mTvDetail.setText(ratingItem.getRatingContent());
            // setTextDirection exists only from API 17, so the version check guards the call;
            // right-to-left text direction is forced only in a right-to-left layout.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && LayoutDirectionUtil.isLayoutDirectionRtl(mContext)) {
                mTvDetail.setTextDirection(View.TEXT_DIRECTION_RTL);
            }
        }

        mIvAvatar.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {

            }
        });
        mLlRatingViewContainer.addView(ratingView);
    }


    /**
     * 进入评论页面
     */
    private void goWriteRatingActivity() {

        // The job channel logs no event here.
        if(mChannel == CHANNEL_COURSE) {
            //公开课评价点击事件
            UmengAnalyticsUtils.eventPublicEva(mContext);
        }else if (mChannel == CHANNEL_TRAIN){
            UmengAnalyticsUtils.eventTrainEva(mContext);
        }

        boolean isNeedLogin;
        // A FragmentActivity context passes its fragment manager to the login check; any other
        // context uses the no-argument form. The write page opens only when the check returns
        // true.
        if(mContext instanceof FragmentActivity) {
            isNeedLogin = LoginValidateUtil.loginValidate(((FragmentActivity)mContext).getSupportFragmentManager());
        } else {
            isNeedLogin = LoginValidateUtil.loginValidate();
        }
        if(isNeedLogin) {
            Intent intent= new Intent(mContext, EleTrainingRatingAddRatingActivity.class);
            intent.putExtra("item_id", itemId);
            intent.putExtra("rating_channel", mChannel);
            mContext.startActivity(intent);
        }
    }

    /**
     * 进入全部评论页面
     */
    private void goSeeAllRatingActivity() {
        // Opening the full list logs the channel's event but, unlike writing, does not check
        // login.
        if(mChannel == CHANNEL_COURSE) {
            UmengAnalyticsUtils.eventPublicEvacheck(mContext);
        }else if (mChannel == CHANNEL_TRAIN){
            UmengAnalyticsUtils.eventTrainEvaCheck(mContext);
        }
        Intent intent= new Intent(mContext, EleTrainingRatingFullListActivity.class);
        intent.putExtra("item_id", itemId);
        intent.putExtra("rating_channel", mChannel);
        mContext.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Both labels share this listener, which initView sets, so the view id decides which page
        // opens.
        if(id == R.id.ele_intro_sub_write_rate) {
            goWriteRatingActivity();
        } else if( id == R.id.ele_intro_sub_rating_see_all) {
            goSeeAllRatingActivity();
        }
    }
}
