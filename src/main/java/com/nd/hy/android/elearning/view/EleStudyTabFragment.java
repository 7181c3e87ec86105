/*
 * Drives the study home tab through three view states: a loading view, a retry tip and the main
 * layout, and each show helper leaves exactly one of them visible. Once the base class's ready
 * observable emits, initShow reads ElearningStudy.initState. If the platform project id is still
 * empty and a user is signed in, it fetches the user's organizations, stores the first one's
 * credentials in ElearningDataModule.PLATFORM and runs initShow again. Showing the content fires
 * the background requests and picks one of two child fragments from the radio group, with a login
 * check guarding the personal tab.
 */
package com.nd.hy.android.elearning.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.elearning.ElearningStudy;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.base.Events;
import com.nd.hy.android.elearning.compulsory.initial.Config;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.AreaInfoVersionResult;
import com.nd.hy.android.elearning.data.model.EleFloatIconInfo;
import com.nd.hy.android.elearning.data.model.UcOrganizationItem;
import com.nd.hy.android.elearning.data.model.UcOrganizations;
import com.nd.hy.android.elearning.data.utils.UCManagerUtil;
import com.nd.hy.android.elearning.navigation.Navigation;
import com.nd.hy.android.elearning.util.ChannelTargetIdUtil;
import com.nd.hy.android.elearning.util.LoginValidateUtil;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.elearning.view.base.BaseEleFragment;
import com.nd.hy.android.elearning.view.study.EleStudyMineFragment;
import com.nd.hy.android.elearning.widget.EleHomeFloatingView;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.functions.Action1;

/**
 * elearning首页Tab
 */
public class EleStudyTabFragment extends BaseEleFragment implements
        View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Bundle key for the checked radio button id, written in onSaveInstanceState and read back in
     * onActivityCreated.
     */
    private static final String KEY_ELE_CHECKED_RADIO_BUTTON_ID = "ele_checked_radio_button_id";

    private View llMain;
    private View mLoadingView;// 加载提示
    private TextView tvStaticTip;// 静态提示
    private RelativeLayout mEleHeaderRL; //网大类型

    private ImageView mEleHomeBackButton; //是否有返回按钮
    private RadioGroup mEleRadioGroup;    //网大精品课和我的学习
    private ImageView mEleSearchIV;       //网大的搜索按钮
    /**
     * User id of the last user check that was sent; requestUserCheck compares against it so a
     * resume by the same user does not send the check again.
     */
    private String mUserId;
    /**
     * Set from the launching Intent's "KEY_ISSHOWBACK" extra; when true, the back button is made
     * visible and finishes the host activity.
     */
    private boolean isSecondaryPage;// 是否是二级页面
    //悬浮按钮
    private EleHomeFloatingView mFloatView;

    /**
     * Tags under which the two child fragments are added to the child fragment manager, so later
     * switches find and toggle the existing instances instead of creating new ones.
     */
    private static final String FRAGMENT_TAG_ELE_ALL_STUDY = "ELE_ALL_STUDY_FRAGMENT";
    private static final String FRAGMENT_TAG_ELE_MY_STUDY = "ELE_MY_STUDY_FRAGMENT";

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_study_tab;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Keeps this fragment instance, and with it fields such as mUserId, across configuration
        // changes of the host activity.
        setRetainInstance(true);
        // Order matters: initData must set isSecondaryPage before initView decides the back
        // button's visibility, and initView must look up the views before initListener attaches
        // listeners to them.
        initData();
        initView();
        initListener();
        addWriteSettingsPermission(getActivity());

        // The first view state is chosen only after the base class's ready observable emits, not
        // directly in afterCreate.
        getReadyObs().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                initShow();
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mEleRadioGroup != null) {
            // Saved so the same tab is checked again after recreation; that check fires
            // onCheckedChanged, which swaps in the matching child fragment.
            outState.putInt(KEY_ELE_CHECKED_RADIO_BUTTON_ID, mEleRadioGroup.getCheckedRadioButtonId());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            // getInt yields 0 when the key is absent, for example if the radio group was null when
            // state was saved.
            int eleCheckedButtonId = savedInstanceState.getInt(KEY_ELE_CHECKED_RADIO_BUTTON_ID);
            if (mEleRadioGroup != null) {
                mEleRadioGroup.check(eleCheckedButtonId);
            }
        }
    }

    @Override
    protected void onReadyResume() {
        super.onReadyResume();
        //小悬浮框
        requestFloatIconInfo();
        requestUserCheck();
    }

    private void initData() {
        Intent intent = getActivity().getIntent();
        isSecondaryPage = intent.getBooleanExtra("KEY_ISSHOWBACK", false);
    }

    private void initView() {

        mLoadingView = (View) findViewCall(R.id.rl_loader);
        tvStaticTip = (TextView) findViewCall(R.id.tv_static_tip);
        llMain = (View) findViewCall(R.id.ll_main);
        mFloatView = (EleHomeFloatingView) findViewCall(R.id.ele_float_view);

        mEleHeaderRL = (RelativeLayout) findViewCall(R.id.ele_home_page_header_rl);
        mEleHomeBackButton = (ImageView) findViewCall(R.id.ele_home_iv_back);
        mEleRadioGroup = (RadioGroup) findViewCall(R.id.ele_radiogroup_study);
        mEleSearchIV = (ImageView) findViewCall(R.id.iv_search);

        // Only ever made visible here; on a top-level page the button keeps whatever visibility
        // the layout gives it.
        if (isSecondaryPage) {
            mEleHomeBackButton.setVisibility(View.VISIBLE);
        }
    }

    private void initListener() {
        if (mEleHomeBackButton != null) {
            mEleHomeBackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }

        if (mEleRadioGroup != null) {
            mEleRadioGroup.setOnCheckedChangeListener(this);
        }

        if (mEleSearchIV != null) {
            mEleSearchIV.setOnClickListener(this);
        }

        //静态提示重新尝试连接的点击事件
        if (tvStaticTip != null) {
            tvStaticTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry tip click: for state 3 it shows loading and runs ElearningStudy.init
                    // again. For state 2 it retries the organization lookup, but only if a user is
                    // signed in and the project id is still empty. Any other state does nothing.
                    switch (ElearningStudy.initState) {
                        case 3:
                            showLoading();
                            ElearningStudy.init(AppContextUtils.getContext());
                            break;
                        case 2:
                            if (UCManager.getInstance().getCurrentUser() != null) {
                                if (TextUtils.isEmpty(ElearningDataModule.PLATFORM.getProjectId())) {
                                    showLoading();
                                    requestUcOrganizations();
                                }
                            }
                            break;
                    }
                }
            });
        }
    }

    private void initShow() {
        // Central dispatcher, called when ready, after the organization lookup, and from the login
        // and industry-init event handlers. An initState other than 1, 2 or 3 leaves the views
        // unchanged.
        switch (ElearningStudy.initState) {
            case 3: {
                showStaticTip(R.string.ele_init_fail);
                break;
            }
            case 2: {
                String projectId = ElearningDataModule.PLATFORM.getProjectId();
                // A stored project id means setup is complete, so the page content is shown at
                // once without a network lookup.
                if (!TextUtils.isEmpty(projectId)) {
                    showResult();
                } else {
                    if (UCManager.getInstance().getCurrentUser() != null) {
                        showLoading();
                        requestUcOrganizations();
                    } else {
                        // No signed-in user means there is no org id to look up, so the retry tip
                        // is shown.
                        showStaticTip(R.string.ele_get_ucorganizations_fail);
                    }
                }
                break;
            }
            case 1: {
                showLoading();
                break;
            }
        }
    }

    private void showResult() {
        // All four requests are subscribed asynchronously, and showPageContent runs at once
        // without waiting for any of them. requestFloatIconInfo and requestUserCheck also run on
        // each resume, and the mUserId guard stops a second user check for the same user.
        requestChannelTargetId();
        //小悬浮框
        requestFloatIconInfo();
        // 地域信息
        requestAreaInfo();

        requestUserCheck();

        showPageContent();
    }

    private void requestChannelTargetId() {
        ChannelTargetIdUtil.getInstance().initChannelTargetId("cloudcourse");
    }

    // 获取组织版组织信息
    private void requestUcOrganizations() {
        // The whole lookup sits in a try because getCurrentUser, getUserInfo or the org map may be
        // null or missing "org_id"; any such exception shows the retry tip.
        try {
            Map<String, Object> map = UCManager.getInstance().getCurrentUser().
                    getUserInfo().getOrgExInfo();
            // The cast throws if org_id is not a String; the outer catch then shows the retry tip.
            String orgId = (String) map.get("org_id");
            bindLifecycle(getDataLayer().getProjectService().
                    getUcOrganizations(orgId))
                    .subscribe(new Action1<UcOrganizations>() {
                        @Override
                        public void call(UcOrganizations result) {
                            // The project id is read again because it may have been set while the
                            // request was in flight. In that case the result is ignored and
                            // initShow simply continues with the stored id.
                            String projectId1 = ElearningDataModule.PLATFORM.getProjectId();
                            if (TextUtils.isEmpty(projectId1)) {
                                if (result == null) {
                                    showStaticTip(R.string.ele_get_ucorganizations_fail);
                                    return;
                                }
                                List<UcOrganizationItem> items = result.getItems();
                                if (items == null || items.isEmpty()) {
                                    showStaticTip(R.string.ele_get_ucorganizations_fail);
                                    return;
                                }
                                // Only the first organization is used; a null result or an empty
                                // item list leaves the project id empty and shows the retry tip.
                                UcOrganizationItem ucOrganizationItem = items.get(0);
                                // Example: an item with projectId "123" sets PLATFORM to "123" and
                                // Config to 123. A non-numeric id still sets PLATFORM, but the
                                // parse failure is only logged and Config is left unchanged.
                                ElearningDataModule.PLATFORM.setProjectId(ucOrganizationItem.getProjectId());
                                try {
                                    Config.setProjectId(Integer.parseInt(ucOrganizationItem.getProjectId()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                ElearningDataModule.PLATFORM.setClientSecret(ucOrganizationItem.getClientSecret());
                                ElearningDataModule.PLATFORM.setClientId(Integer.parseInt(ucOrganizationItem.getClientid()));

                                // With the project id now stored, initShow takes the state 2
                                // branch into showResult. If the item's id was empty, it falls
                                // back to the organization lookup again.
                                initShow();
                            } else {
                                initShow();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // A failed request shows both a snackbar and the retry tip, so the
                            // user can tap to try again.
                            showSnackBar(throwable);
                            showStaticTip(R.string.ele_get_ucorganizations_fail);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            showStaticTip(R.string.ele_get_ucorganizations_fail);
        }
    }

    /**
     * 【网校】请求首页浮动按钮对象信息
     */
    public void requestFloatIconInfo() {
        // Without a project id, no request is made and the float view keeps its current state.
        String projectId = ElearningDataModule.PLATFORM.getProjectId();
        if (!TextUtils.isEmpty(projectId)) {
            bindLifecycle(getDataLayer().getProjectService().
                    getFloatIconInfo(projectId))
                    .subscribe(new Action1<EleFloatIconInfo>() {
                        @Override
                        public void call(EleFloatIconInfo info) {
                            try {
                                // A null response hides the float view, and so does any throwable
                                // raised while updating the icon, so a bad payload cannot break
                                // the tab.
                                if (info != null) {

                                    if (mFloatView != null) {
                                        mFloatView.updateIcon(info);
                                    }
                                } else {
                                    if (mFloatView != null) {
                                        mFloatView.setVisibility(View.GONE);
                                    }
                                }
                            } catch (Throwable ex) {
                                ex.printStackTrace();
                                if (mFloatView != null) {
                                    mFloatView.setVisibility(View.GONE);
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Request errors are only logged; the float view is left as it was.
                            throwable.printStackTrace();
                        }
                    });
        }
    }

    /**
     * 获取地域信息
     */
    private void requestAreaInfo() {
        // The successful result is not used here; only failures are surfaced, as a snackbar.
        bindLifecycle(getDataLayer().getProjectService().getAreaInfoVersion())
                .subscribe(new Action1<AreaInfoVersionResult>() {
                    @Override
                    public void call(AreaInfoVersionResult result) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showSnackBar(throwable);
                    }
                });
    }

    /**
     * 【网校】个人与AUC的状态校验
     */
    private void requestUserCheck() {
        // When nobody is logged in, it returns without touching mUserId, so the check is sent
        // after the next login.
        if (!UCManagerUtil.isUserLogin()) {
            return;
        }

        String changeUserId = UCManagerUtil.getUserId();
        String projectId = ElearningDataModule.PLATFORM.getProjectId();
        // && binds tighter than ||, so it returns when the user matches the last checked one, or
        // when there is no project id. Example: mUserId "a" and current "a" skips; current "b"
        // proceeds and records "b".
        if (mUserId != null && mUserId.equals(changeUserId)
                || TextUtils.isEmpty(projectId)) {
            return;
        }
        // Recorded before the request, so a failed check is not retried until a different user is
        // signed in.
        mUserId = changeUserId;
        bindLifecycle(getDataLayer().getProjectService().userCheck(projectId, 4))
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String result) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showSnackBar(throwable);
                    }
                });
    }

    /**
     * Hides the loading view and retry tip, shows the main layout, then fills in the header and
     * body.
     */
    private void showPageContent() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }

        if (tvStaticTip != null) {
            tvStaticTip.setVisibility(View.GONE);
        }

        if (llMain != null) {
            llMain.setVisibility(View.VISIBLE);
        }

        showHeader();
        showBody();
    }

    // 显示加载中提示
    private void showLoading() {
        if (llMain != null) {
            llMain.setVisibility(View.GONE);
        }

        if (tvStaticTip != null) {
            tvStaticTip.setVisibility(View.GONE);
        }

        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
    }

    // 显示静态提示
    private void showStaticTip(int tipResId) {
        if (llMain != null) {
            llMain.setVisibility(View.GONE);
        }

        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }

        if (tvStaticTip != null) {
            tvStaticTip.setVisibility(View.VISIBLE);
            tvStaticTip.setText(tipResId);
        }
    }


    private void showHeader() {

        showEleModeHeader();
    }

    private void showBody() {
        showEleModeBody();
    }


    private void showEleModeHeader() {
        if (mEleHeaderRL != null) {
            mEleHeaderRL.setVisibility(View.VISIBLE);
        }
    }


    private void showEleModeBody() {
        // Runs on every showPageContent, so the body follows whichever radio button is checked at
        // that moment.
        if (mEleRadioGroup == null) {
            return;
        }

        int radioButtonId = mEleRadioGroup.getCheckedRadioButtonId();

        // Any id other than the all-study button goes through the login check, including the -1
        // that getCheckedRadioButtonId returns when nothing is checked.
        if (radioButtonId == R.id.ele_rb_study_all) {
            showEleBodyFragment(FRAGMENT_TAG_ELE_ALL_STUDY);
        } else {
            boolean validated = LoginValidateUtil.loginValidate(getActivity().getSupportFragmentManager());
            if (validated) {
                showEleBodyFragment(FRAGMENT_TAG_ELE_MY_STUDY);
            } else {
                if (mEleRadioGroup != null) {
                    // Falling back to the all-study button fires onCheckedChanged, and that call
                    // is what shows the all-study fragment.
                    mEleRadioGroup.check(R.id.ele_rb_study_all);
                }
            }
        }
    }

    /**
     * Loads the saved platform through ElearningStudy. If that leaves the project id empty, it
     * shows the retry tip; otherwise it runs initShow.
     */
    private void getSavePlatform() {
        ElearningStudy.getSavePlatform();
        if (TextUtils.isEmpty(ElearningDataModule.PLATFORM.getProjectId())) {
            showStaticTip(R.string.ele_get_ucorganizations_fail);
        } else {
            initShow();
        }
    }

    @Override
    public void onClick(View view) {
        // Only the search icon is routed here; its search is scoped to the current user id and
        // project id.
        if (view.getId() == R.id.iv_search) {
            UmengAnalyticsUtils.eventHomeStudySearch(getActivity());
            Navigation.toKeywordSearch(getActivity(),
                    BaseEleDataManager.getUserId(), ElearningDataModule.PLATFORM.getProjectId(), 0);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int resId) {
        onEleRadioButtonCheckChange(resId);
    }

    /**
     * Same decision as showEleModeBody, but it uses the id carried by the change event instead of
     * reading the group.
     */
    private void onEleRadioButtonCheckChange(int resId) {
        if (resId == R.id.ele_rb_study_all) {
            showEleBodyFragment(FRAGMENT_TAG_ELE_ALL_STUDY);
        } else {
            boolean validated = LoginValidateUtil.loginValidate(getActivity().getSupportFragmentManager());
            if (validated) {
                showEleBodyFragment(FRAGMENT_TAG_ELE_MY_STUDY);
            } else {
                if (mEleRadioGroup != null) {
                    mEleRadioGroup.check(R.id.ele_rb_study_all);
                }
            }
        }
    }

    /**
     * 展示学习的页面，校验过登录
     */
    private void showEleBodyFragment(String tag) {
        // Any tag other than the all-study tag selects the my-study fragment. The other fragment
        // is hidden first, so only one child is visible.
        if (tag.contentEquals(FRAGMENT_TAG_ELE_ALL_STUDY)) {
            hideEleMyStudyFragment();
            showEleAllStudyFragment();
        } else {
            hideEleAllStudyFragment();
            showEleMyStudyFragment();
        }
    }

    private void hideEleMyStudyFragment() {
        hideFragment(FRAGMENT_TAG_ELE_MY_STUDY);
    }

    private void showEleAllStudyFragment() {
        showFragment(FRAGMENT_TAG_ELE_ALL_STUDY);
    }

    private void hideEleAllStudyFragment() {
        hideFragment(FRAGMENT_TAG_ELE_ALL_STUDY);
    }

    private void showEleMyStudyFragment() {
        showFragment(FRAGMENT_TAG_ELE_MY_STUDY);
    }

    /**
     * Also waits for the ready observable, so a login event that arrives before the view is ready
     * still updates the tab once it is.
     */
    @ReceiveEvents(name = "aucUserLoginSuccess")
    private void onUserLoginSuccess() {
        getReadyObs().subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {
                initShow();
                // The sticky event of this name is cleared after handling, so it is not handled
                // again by a later subscription.
                Events.clearStickyEvents("aucUserLoginSuccess");
            }
        });
    }

    /**
     * 行业初始化成功 通知Tab页 展示课程列表
     */
    @ReceiveEvents(name = "afterIndustryEduAppInit")
    private void afterIndustryEduAppInit() {
        // Same ready gating as the login handler, but no sticky event is cleared here.
        getReadyObs().subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {
                initShow();
            }
        });
    }

    private void hideFragment(String tag) {
        final FragmentManager fm = getChildFragmentManager();
        Fragment fragment = fm.findFragmentByTag(tag);

        // Commits only when the fragment exists and is visible, so hiding an absent or already
        // hidden fragment does nothing.
        if (fragment != null && !fragment.isHidden()) {
            final FragmentTransaction transaction = fm.beginTransaction();
            transaction.hide(fragment);
            transaction.commitAllowingStateLoss();
        }

        // Runs pending transactions synchronously, so the showFragment call that follows sees the
        // updated child state. commitAllowingStateLoss lets this run even after state has been
        // saved.
        fm.executePendingTransactions();
    }

    private void showFragment(String tag) {
        final FragmentManager fm = getChildFragmentManager();
        Fragment fragment = fm.findFragmentByTag(tag);
        final FragmentTransaction transaction = fm.beginTransaction();

        // The first request for a tag creates the fragment and adds it to the container. A newly
        // added fragment is not hidden, so the show step below is skipped for it.
        if (fragment == null) {
            fragment = createFragment(tag);
            transaction.add(R.id.ele_framelayout_study_tab, fragment, tag);
        }

        if (fragment != null && fragment.isHidden()) {
            transaction.show(fragment);
        }

        // Committed and then executed immediately, like hideFragment, so the fragment is attached
        // before this method returns.
        transaction.commitAllowingStateLoss();

        fm.executePendingTransactions();
    }

    /**
     * Maps a tag to a new child fragment. An unknown tag returns null.
     */
    private Fragment createFragment(String tag) {
        Fragment fragment = null;
        if (tag.equals(FRAGMENT_TAG_ELE_ALL_STUDY)) {
            fragment = new EleStudyFragment();
        } else if (tag.equals(FRAGMENT_TAG_ELE_MY_STUDY)) {
            // The user id and project id are fixed when the fragment is created. Because later
            // switches reuse the instance found by tag, it keeps those first values.
            fragment =
                    EleStudyMineFragment.newInstance(
                            BaseEleDataManager.getUserId(),
                            ElearningDataModule.PLATFORM.getProjectId());
        }
        return fragment;
    }

    /**
     * 增加系统设置权限
     */
    private void addWriteSettingsPermission(Context context) {
        // The write-settings grant check applies only from API 23 (M); Settings.System.canWrite
        // exists only from that level.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        if (!Settings.System.canWrite(context)) {
            // Opens the system page for this package every time the fragment is created while the
            // grant is missing. FLAG_ACTIVITY_NEW_TASK allows starting it from any Context.
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            // When the grant is already present, it only writes a log line.
            Log.e("write_setting已经授权", "----已经授权------");
        }
    }


}
