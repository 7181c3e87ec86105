/*
 * Shows the signed-in user's own home page, built from up to four fragments chosen by intent
 * flags. onBasicCreate inflates the layout, caches the message container views and uses the
 * "title" extra to decide whether the title bar is shown. afterCreate then adds each enabled
 * fragment in one transaction. Each onResume calls loadData, which skips the first call and
 * afterwards refreshes the head, function and dynamic fragments that exist. showMassageFragment
 * shows or hides the message container and its spacer view together.
 */
package com.nd.pbl.pblcomponent.home;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.nd.pbl.pblcomponent.R;
import com.nd.pbl.pblcomponent.base.BaseActivity;
import com.nd.pbl.pblcomponent.base.LifeComponent;
import com.nd.pbl.pblcomponent.base.widget.TitleView;
import com.nd.pbl.pblcomponent.home.fragment.LifeHomeDynamicFragment;
import com.nd.pbl.pblcomponent.home.fragment.LifeHomeFuncFragment;
import com.nd.pbl.pblcomponent.home.fragment.LifeHomeHeadFragment;
import com.nd.pbl.pblcomponent.home.fragment.LifeHomeMessageFragment;

/**
 * 个人中心（我的）页面
 */
public class LifeHomeActivity extends BaseActivity implements PblMeActivity {

    private TitleView titleView;

    private LifeHomeHeadFragment headFragment;
    private LifeHomeFuncFragment funcFragment;
    private LifeHomeDynamicFragment dynamicFragment;
    private LifeHomeMessageFragment messageFragment;
    private View fragment_message;
    private View empty_for_message;

    /**
     * Starts true so the onResume that follows creation does not trigger a refresh; only later
     * resumes do.
     */
    private boolean isFirstRun = true;

    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {
        super.setContentView(R.layout.starapp_life_activity_home);

        fragment_message = findView(R.id.fragment_message);
        empty_for_message = findView(R.id.empty_for_message);

        // 这里移除 uid 参数，
        getIntent().removeExtra("uid");
        titleView = (TitleView) findView(R.id.title_view);
        // Only the exact string "true" shows the title bar; a missing extra, "TRUE" or any other
        // value hides it.
        if ("true".equals(getIntent().getStringExtra("title"))) {
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Each flag defaults to false, so a fragment is created, and its field becomes non-null,
        // only when its property is enabled; with all four off the transaction commits with no
        // changes.
        if (LifeComponent.instance().getPropertyBool(getIntent(), "me_head", false)) {
            headFragment = new LifeHomeHeadFragment();
            transaction = transaction.replace(R.id.fragment_head, headFragment);
        }
        if (LifeComponent.instance().getPropertyBool(getIntent(), "me_function", false)) {
            funcFragment = new LifeHomeFuncFragment();
            transaction = transaction.replace(R.id.fragment_func, funcFragment);
        }
        if (LifeComponent.instance().getPropertyBool(getIntent(), "me_zone", false)) {
            dynamicFragment = new LifeHomeDynamicFragment();
            transaction = transaction.replace(R.id.fragment_dynamic, dynamicFragment);
        }
        if (LifeComponent.instance().getPropertyBool(getIntent(), "me_mascot", false)) {
            messageFragment = new LifeHomeMessageFragment();
            transaction = transaction.replace(R.id.fragment_message, messageFragment);
        }
        transaction.commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    /**
     * 加载数据
     */
    @Override
    public void loadData() {
        // Fragments left null because their flag was off are skipped; the message fragment is not
        // refreshed here.
        if (isFirstRun) {
            isFirstRun = false;
        } else {
            if (headFragment != null) {
                headFragment.loadData();
            }
            if (funcFragment != null) {
                funcFragment.loadData();
            }
            if (dynamicFragment != null) {
                dynamicFragment.loadData();
            }
        }
    }

    /**
     * 获取自定义标题栏控件
     *
     * @return 标题栏控件
     */
    public TitleView getTitleView() {
        return titleView;
    }

    /**
     * The message container and the empty_for_message view always end up with the same visibility.
     */
    public void showMassageFragment(boolean show) {
        if (show) {
            fragment_message.setVisibility(View.VISIBLE);
            empty_for_message.setVisibility(View.VISIBLE);
        } else {
            fragment_message.setVisibility(View.GONE);
            empty_for_message.setVisibility(View.GONE);
        }
    }


}
