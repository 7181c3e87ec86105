/*
 * Hosts the Q&A home screen: a header bar above three tabs (mine, all, FAQ) whose pages come from
 * a ViewPager bound to a TabLayout. The left icon closes the activity, and the right icon posts a
 * "DoFilter" event on the EventBus for whatever listens for it. The selected page is saved under
 * "stayed_page" and restored after the activity is recreated.
 */
package com.nd.hy.android.elearning.view.qa;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.view.base.BaseEleActivity;
import com.nd.hy.android.elearning.view.qa.adapter.EleQAFragmentPagerAdapter;

public class EleQAActivity extends BaseEleActivity {

    public static final String TAG = EleQAActivity.class.getSimpleName();
    // 我的问答

    public static final int ELE_QA_TYPE_MY_QA = 1;
    // 全部问答
    public static final int ELE_QA_TYPE_ALL_QA = 3;
    // 常见问题
    public static final int ELE_QA_TYPE_FAQ = 2;

    //widget
    private ViewPager viewPager;
    private TabLayout mTabLayout;
    private ImageView ivLeft;
    private TextView tvCenter;
    private ImageView ivRight;

    private EleQAFragmentPagerAdapter pagerAdapter;


    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initData();
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_qa_activity_home;
    }

    //用来保存状态
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The superclass saves its own state first, then the selected tab position is added under
        // "stayed_page".
        super.onSaveInstanceState(outState);
        //保存当前tab选择的坐标，不是tab的index哦~
        outState.putInt("stayed_page", mTabLayout.getSelectedTabPosition());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Only the pager is moved; the tabs follow it because setupWithViewPager bound the
        // TabLayout to it. A missing key gives page 0.
        viewPager.setCurrentItem(savedInstanceState.getInt("stayed_page"));
    }

    private void initData() {

    }

    private void initView() {
        initHeaderView();
        initTabPagerView();
    }

    private void initHeaderView() {
        ivLeft = (ImageView) findViewById(R.id.iv_cancel);
        tvCenter = (TextView) findViewById(R.id.tv_center);
        ivRight = (ImageView) findViewById(R.id.iv_right);

        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check prevents a second finish call on a repeated tap once the activity is
                // already closing.
                if (!isFinishing()) {
                    finish();
                }
            }
        });
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click only broadcasts the "DoFilter" event; this activity does no filtering
                // itself.
                EventBus.postEvent("DoFilter");
            }
        });
    }

    private void initTabPagerView() {
        mTabLayout = (TabLayout) findViewCall(R.id.ele_qa_tabs);
        viewPager = (ViewPager) findViewCall(R.id.ele_qa_pages);

        // The order of these titles fixes the tab order: mine, all, then FAQ.
        String[] tabTitle = {getResources().getString(R.string.ele_study_qa_mine), getResources().getString(R.string.ele_study_qa_all), getResources().getString(R.string.ele_study_qa_faq)};
        //ViewPager的适配器
        pagerAdapter = new EleQAFragmentPagerAdapter(getSupportFragmentManager(), tabTitle);
        // After this the tabs are bound to the pager, and the offscreen limit is set to the page
        // count, 3 here, so every page stays alive.
        viewPager.setAdapter(pagerAdapter);

        //把ViewPager和TabLayout绑定在一起
        mTabLayout.setupWithViewPager(viewPager);
        //设置默认缓存fragment的数量，避免切换重新获取fragment
        viewPager.setOffscreenPageLimit(viewPager.getAdapter().getCount());
    }

}
