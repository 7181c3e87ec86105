/*
 * Shows study rankings as three ViewPager pages kept in step with a three-button RadioGroup.
 * Selecting a page checks its button, and checking a button moves the pager and logs an analytics
 * event when the pager actually moves. afterCreate finds the views and builds the pager adapter,
 * registers the listeners, then sets the adapter and checks the seven-day button.
 */
package com.nd.hy.android.elearning.view.study;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.elearning.view.base.BaseEleFragment;

public class EleStudyRankFragment extends BaseEleFragment {
    private EleStudyRankPagerAdapter eleStudyRankPagerAdapter;
    private ImageView ivHeadLeft;
    private TextView tvHeadCenter;
    private RadioGroup mRgStudyRank;
    private ViewPager mVpRank;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_study_rank;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
        initListener();
        setView();

    }

    private void initView() {
        ivHeadLeft = findViewCall(R.id.iv_header_left);
        tvHeadCenter = findViewCall(R.id.tv_header_center);
        mRgStudyRank = findViewCall(R.id.ele_rg_study_rank);
        mVpRank = findViewCall(R.id.ele_vp_study_rank);
        // The pager adapter is given this fragment's child fragment manager.
        eleStudyRankPagerAdapter = new EleStudyRankPagerAdapter(getChildFragmentManager());
    }

    private void initListener() {
        ivHeadLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the host activity, then logs the back event against it.
                getActivity().finish();
                UmengAnalyticsUtils.eventMyTopBack(getActivity());
            }
        });
        mVpRank.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                int checkId = getCheckId(position);
                // Guarding on the current check stops a loop: checking fires onCheckedChanged,
                // which finds the pager already at that position and does nothing more.
                if (mRgStudyRank.getCheckedRadioButtonId() != checkId) {
                    mRgStudyRank.check(checkId);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mRgStudyRank.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                int position = getPosition(checkId);
                // Only a radio change that moves the pager logs analytics. For example, the first
                // check of the seven-day button in setView maps to position 0, which the pager
                // already shows, so nothing is logged.
                if (position != mVpRank.getCurrentItem()) {
                    mVpRank.setCurrentItem(position);
                    umengTabAnyalis(checkId);
                }
            }
        });
    }

    /**
     * 切换到不同的排行榜tab时记录不同的统计事件
     *
     * @param checkId 选中的tab id
     */
    private void umengTabAnyalis(int checkId) {
        // Logs the same event for each tab with a different label string; an unknown id logs
        // nothing.
        if (checkId == R.id.ele_rb_study_rank_seven) {
            UmengAnalyticsUtils.eventMyTopDay(getActivity(), getActivity().getString(R.string.ele_analy_rank_week));
        } else if (checkId == R.id.ele_rb_study_rank_month) {
            UmengAnalyticsUtils.eventMyTopDay(getActivity(), getActivity().getString(R.string.ele_analy_rank_month));
        } else if (checkId == R.id.ele_rb_study_rank_all) {
            UmengAnalyticsUtils.eventMyTopDay(getActivity(), getActivity().getString(R.string.ele_analy_rank_total));
        }
    }

    private void setView() {
        // The offscreen limit equals the page count, so every page stays loaded while switching.
        mVpRank.setOffscreenPageLimit(eleStudyRankPagerAdapter.getCount());
        mVpRank.setAdapter(eleStudyRankPagerAdapter);
        // Comes after setAdapter and after initListener so the radio listener can compare against
        // a pager that has its adapter.
        mRgStudyRank.check(R.id.ele_rb_study_rank_seven);


    }

    private int getCheckId(int position) {
        // Maps a pager position to its button id; a position outside 0 to 2 yields 0, which
        // matches no button.
        int checkId = 0;
        switch (position) {
            case 0:
                checkId = R.id.ele_rb_study_rank_seven;
                break;
            case 1:
                checkId = R.id.ele_rb_study_rank_month;
                break;
            case 2:
                checkId = R.id.ele_rb_study_rank_all;
                break;
        }


        return checkId;
    }

    private int getPosition(int checkedId) {
        // Inverse of getCheckId; an unknown id falls back to position 0.
        int position = 0;
        if (checkedId == R.id.ele_rb_study_rank_seven) {
            position = 0;
        } else if (checkedId == R.id.ele_rb_study_rank_month) {
            position = 1;
        } else if (checkedId == R.id.ele_rb_study_rank_all) {
            position = 2;
        }


        return position;
    }
}
