/*
 * Shows one ordinary activity as a list row. The constructor inflates the row layout and wires the
 * delete and area taps. setData fills the title, poster, area, time, status, distance and delete
 * views from an ActivityModule each time the row is bound. The bound module is kept in a field, so
 * the click handlers and getJoin_limit_Show read the data from the latest bind. destroy drops the
 * child view references, so a later setData call would reach null fields.
 */
package com.nd.sdf.activityui.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.sdf.activity.module.activity.ActivityModule;
import com.nd.sdf.activity.service.lbs.ActLBSException;
import com.nd.sdf.activity.service.lbs.LBSService;
import com.nd.sdf.activityui.R;
import com.nd.sdf.activityui.ui.utils.ActImageLoaderUtils;
import com.nd.sdf.activityui.ui.utils.ActivityUiUtil;
import com.nd.sdf.activityui.ui.utils.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.Date;

/**
 * module:活动 活动列表中普通活动 的itemView
 *
 */
@SuppressLint("ViewConstructor")
public class ActNormalActivityItemView extends ActBaseActivityItemView {
    /**
     * Host activity used for inflating the row, measuring screen width, loading the poster and
     * looking up strings.
     */
    private final Activity mActivity;

    private TextView mTvTitle;
    private TextView mTvStatus;
    private TextView mTvTime;
    private ImageView mIvPoster;
    private TextView mTvArea;
    private TextView mTvDistance;
    private TextView mTvDelete;
    /**
     * Module from the latest setData call; it stays null until the first bind, which the delete
     * handler checks for.
     */
    private ActivityModule mINormalActModule = null;


    public ActNormalActivityItemView(@NonNull Activity pActivity) {
        super(pActivity);
        this.mActivity = pActivity;
        // Runs in the constructor so every child view exists before the first setData call.
        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        // With attachToRoot set to true, the inflated row views become children of this view
        // itself.
        LayoutInflater.from(mActivity).inflate(R.layout.act_item_activity, this, true);
        mTvTitle = (TextView) findViewById(R.id.tvActivityTitle);
        mIvPoster = (ImageView) findViewById(R.id.ivActivityPic);
        mTvArea = (TextView) findViewById(R.id.tvActivityArea);
        mTvTime = (TextView) findViewById(R.id.tvActivityTime);
        mTvStatus = (TextView) findViewById(R.id.tvActivityStatus);
        mTvDelete = (TextView) findViewById(R.id.txt_delete);
        mTvDistance = (TextView) findViewById(R.id.tvActivityDistance);

        mTvDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delete reports only the bound activity id. It needs both a listener from the
                // base class and bound data, so a tap before the first setData does nothing.
                if (mListener != null && mINormalActModule != null) {
                    mListener.onDelete(mINormalActModule.getActivityId());
                }
            }
        });

        mTvArea.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Coordinates are held as strings. The map opens only when both are non-empty, and
                // a thrown ActLBSException is only printed, so the tap then has no visible effect.
                String lat = mINormalActModule.getGeo_lat();
                String lng = mINormalActModule.getGeo_lng();
                if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)){
                    try {
                        LBSService.instance().goToMap(Double.valueOf(lat),
                                Double.valueOf(lng),
                                mINormalActModule.getGeo_name(),
                                getContext());
                    } catch (ActLBSException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * 根据活动数据实体类，显示item的内容
     *
     * @param actModule
     */
    @Override
    public void setData(ActivityModule actModule, boolean showDelete) {
        this.mINormalActModule = actModule;
        // The poster spans the full screen width at a 2.5:1 ratio. For example, a 1080 px wide
        // screen gives (int)(1080 / 2.5) = 432 px of height. The size is set again on every bind.
        int widthPixels = ScreenUtil.getScreenWidth(mActivity);
        int height = (int) (widthPixels / 2.5);
        ViewGroup.LayoutParams params = mIvPoster.getLayoutParams();
        params.height = height;
        params.width = widthPixels;
        mIvPoster.setLayoutParams(params);

        // The options show the default list picture while the poster, identified by its dentry id,
        // is loading.
        DisplayImageOptions options = ActImageLoaderUtils.getInstance().getDefaultImageOptions(R.drawable.act_activity_list_icon_picture_default, true);
        ActImageLoaderUtils.loadImageByDentryId(mActivity, mIvPoster, actModule.getPoster(), options);

        mTvTitle.setText(mINormalActModule.getName());
        ActivityUiUtil.setViewText(mTvArea, mINormalActModule.getGeo_name());
        // Time formatting is wrapped so that a failure is printed and the status, distance, icon
        // and delete views are still filled.
        try {
            Date beginDate = mINormalActModule.getBegin_date();
            Date endDate = mINormalActModule.getEnd_date();
            ActivityUiUtil.handleTime(mActivity, mTvTime, beginDate, endDate);

        } catch (Exception e) {
            e.printStackTrace();
        }

        ActivityUiUtil.handleAtyStatus(mActivity, mTvStatus, mINormalActModule.getStatus());

        mTvDistance.setText(ActivityUiUtil.handleActDistance(mINormalActModule.getDistance()));


        // An icon value of 1 puts the recommend drawable left of the title. Any other value clears
        // it explicitly, so a view bound earlier with 1 does not keep the badge.
        if (mINormalActModule.getIcon() == 1) {
            mTvTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.act_activity_list_icon_recommend, 0, 0, 0);
        } else {
            mTvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        // Visibility of the delete control follows the caller's flag on every bind.
        if (showDelete) {
            mTvDelete.setVisibility(VISIBLE);
        } else {
            mTvDelete.setVisibility(GONE);
        }
    }

    /**
     * Returns the join limit as text. A positive limit is shown as its number, so 50 gives "50";
     * zero or a negative value gives the unlimited string. setData must have run first.
     */
    public String getJoin_limit_Show() {
        if (mINormalActModule.getJoin_limit() > 0) {
            return String.valueOf(mINormalActModule.getJoin_limit());
        } else {
            return mActivity.getString(R.string.act_str_act_join_num_unlimited);
        }
    }

    /**
     * Only the child view references are cleared; the bound module and the activity stay set.
     */
    @Override
    public void destroy() {
        mTvTitle = null;
        mTvStatus = null;
        mTvTime = null;
        mIvPoster = null;
        mTvArea = null;
        mTvDistance = null;
        mTvDelete = null;
    }
}
