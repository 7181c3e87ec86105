/*
 * The three tip methods share one icon and two text views, so each tip overwrites the icon, text
 * and colours left by the tip shown before it. These view fields stay null until showView has run
 * once, so any public showNo... method needs at least one earlier showView call.
 */
package com.nd.sdf.activityui.ui.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.sdf.activityui.R;

/**
 * Header shown when a list has no activities; showView picks one of three tip layouts by type and
 * inflates the layout into this view on the first call.
 */
public class ActActivityNoDataHeader extends LinearLayout {
    /**
     * Type codes read by showView; any other value falls back to the no-filter tip, the same as
     * NO_FILTER_TYPE.
     */
    public static final int NO_LOCATION_TYPE = 1;
    public static final int NO_AREA_TYPE = 2;
    public static final int NO_FILTER_TYPE = 3;

    /**
     * Doubles as the inflated-once flag. Because inflate is given this view as parent, it returns
     * this view itself, so the lookups below search this header's own children.
     */
    private View viewRoot;

    private ImageView mIvIcon;
    private TextView mTvNoActivity;
    private TextView mTvLook;

    public void showView(int type, String kmString) {
        // Inflation runs before the tips because every show method needs the views found here;
        // only the first call inflates the layout as a child of this view.
        initView();

        switch (type) {
            case NO_LOCATION_TYPE:
                showNoLocationTips();
                break;
            case NO_AREA_TYPE:
                showNoAreaTips(kmString);
                break;
            case NO_FILTER_TYPE:
                showNoFilterTips();
                break;
            default:
                showNoFilterTips();
                break;
        }
    }

    /**
     * None of the constructors inflate anything; the layout is added on the first showView call.
     */
    public ActActivityNoDataHeader(Context context) {
        super(context);
    }

    public ActActivityNoDataHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActActivityNoDataHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initView() {
        // A second call returns here, so repeated showView calls never add a duplicate copy of the
        // layout.
        if (viewRoot != null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        viewRoot = inflater.inflate(R.layout.act_common_list_view_header, this);
        mIvIcon = (ImageView) viewRoot.findViewById(R.id.ivHeaderNoData);
        mTvLook = (TextView) viewRoot.findViewById(R.id.tvHeaderLook);
        mTvNoActivity = (TextView) viewRoot.findViewById(R.id.tvHeaderNoData);
    }

    /**
     * 显示不存在位置信息的布局
     */
    public void showNoLocationTips() {
        mIvIcon.setImageResource(R.drawable.act_general_not_icon_coordinate);
        mTvNoActivity.setText(R.string.act_activity_list_no_location);
        mTvNoActivity.setTextColor(getResources().getColor(R.color.color4));

        mTvLook.setText(R.string.act_activity_list_look_other_activaitys);
        mTvLook.setTextColor(getResources().getColor(R.color.color3));
    }

    /**
     * 显示过滤无数据的布局
     */
    public void showNoFilterTips() {
        mIvIcon.setImageResource(R.drawable.general_not_icon_social);
        mTvNoActivity.setText(R.string.act_activity_list_no_filter_activitys);
        mTvNoActivity.setTextColor(getResources().getColor(R.color.color4));

        mTvLook.setText(R.string.act_activity_list_look_other_activaitys);
        mTvLook.setTextColor(getResources().getColor(R.color.color3));
    }

    /**
     * 显示所定位的城市范围内无活动的布局
     */
    public void showNoAreaTips(String area) {
        // The area is assumed to come first in the formatted text: the first area.length()
        // characters get color3 and the rest color4, so a 4-character area such as "10km" colours
        // characters 0 to 3 and then the remainder. area must not be null, or length() throws.
        String noTip = String.format(getResources().getString(R.string.act_activity_list_no_activitys), area);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(noTip);
        ForegroundColorSpan areaColor = new ForegroundColorSpan(getResources().getColor(R.color.color3));
        ForegroundColorSpan normalColor = new ForegroundColorSpan(getResources().getColor(R.color.color4));
        spannableStringBuilder.setSpan(areaColor, 0, area.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(normalColor, area.length(), noTip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvNoActivity.setText(spannableStringBuilder);

        mIvIcon.setImageResource(R.drawable.general_not_icon_social);
        mTvLook.setText(R.string.act_activity_list_look_other_activaitys);
        // Unlike the other two tips, this one draws the second line in color4.
        mTvLook.setTextColor(getResources().getColor(R.color.color4));
    }
}
