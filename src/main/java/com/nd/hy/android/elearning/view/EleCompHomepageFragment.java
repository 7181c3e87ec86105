/*
 * Hosts the home page in comp mode. Based on ElearningStudy.initState and whether a project id is
 * set, it shows one of three things: a loading view, a tappable failure tip, or the main layout
 * with a header and one of two child fragments. When there is no project id but a user is logged
 * in, it fetches UC organizations for the user's org, stores the first item's project and client
 * settings, and runs initShow again. Failures fall back to getSavePlatform, which either runs
 * initShow again or shows the tip. A radio group switches the body between a discover-courses
 * child and a login-gated my-study child. A header popup opens search, Q&A or downloads, and bus
 * events for login, app init and going to all courses re-drive the same display paths.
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.elearning.ElearningStudy;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.base.Events;
import com.nd.hy.android.elearning.compulsory.initial.Config;
import com.nd.hy.android.elearning.compulsory.view.MainFragment;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.AreaInfoVersionResult;
import com.nd.hy.android.elearning.data.model.EleFloatIconInfo;
import com.nd.hy.android.elearning.data.model.EleHeaderMenuItem;
import com.nd.hy.android.elearning.data.model.UcOrganizationItem;
import com.nd.hy.android.elearning.data.model.UcOrganizations;
import com.nd.hy.android.elearning.data.utils.UCManagerUtil;
import com.nd.hy.android.elearning.navigation.Navigation;
import com.nd.hy.android.elearning.util.ChannelTargetIdUtil;
import com.nd.hy.android.elearning.util.LoginValidateUtil;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.elearning.view.base.BaseEleFragment;
import com.nd.hy.android.elearning.view.download.EleDownloadManagerActivity;
import com.nd.hy.android.elearning.view.qa.EleQAActivity;
import com.nd.hy.android.elearning.widget.EleHomeFloatingView;
import com.nd.hy.android.elearning.widget.PopWindow.EleHeaderMenuPopWindows;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class EleCompHomepageFragment extends BaseEleFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener,
        AdapterView.OnItemClickListener {

    /**
     * Bundle key for the checked header radio button id. It is written in onSaveInstanceState and
     * read back in onActivityCreated.
     */
    private static final String KEY_COMP_CHECKED_RADIO_BUTTON_ID = "comp_checked_radio_button_id";

    /**
     * Tags for the two body fragments in the child FragmentManager. showCompBodyFragment compares
     * against the discover tag to choose which fragment to show and which to hide, and
     * createFragment maps each tag to a fragment class.
     */
    private static final String FRAGMENT_TAG_COMP_DISCOVER_COURSE = "COMP_DISCOVER_COURSE_FRAGMENT";
    private static final String FRAGMENT_TAG_COMP_MY_STUDY = "COMP_MY_STUDY_FRAGMENT";

    /**
     * The three page states: loading, static tip and main content. showLoading, showStaticTip and
     * showPageContent each make exactly one of these visible and hide the other two.
     */
    private View mLoadingView;
    private TextView tvStaticTip;
    private View llMain;
    /**
     * Floating icon view, updated or hidden by the response of requestFloatIconInfo.
     */
    private EleHomeFloatingView mFloatView;

    /* comp 模式 */
    private ImageView mCompMenuIV;
    private RadioGroup        mCompRadioGroup;
    private RelativeLayout    mCompHeaderRL;
    /**
     * Popup menu shown under mCompHeaderRL when the more icon is tapped. Its items are built in
     * initCompMenuSpinner, and item taps are handled in onItemClick.
     */
    private EleHeaderMenuPopWindows mCompMenuSpinner;

    /**
     * Hides mCompMenuMaskView when the popup closes, undoing the mask that the more icon's click
     * shows.
     */
    CompMenuSpinnerDismissListener mCompMenuSpinnerDismissListener;
    private View mCompMenuMaskView;

    /**
     * Last user id sent to userCheck. requestUserCheck calls the service again only when the
     * logged-in user differs from this id.
     */
    private String mUserId;

    /**
     * Set the first time the write-settings screen is opened, so later resumes of this instance
     * don't open it again.
     */
    private boolean mWriteSettingsRequested;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_comp_homepage;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Retaining the instance keeps fields such as mUserId and mWriteSettingsRequested across
        // activity re-creation. The init order matters: views must be found before listeners are
        // attached and before initShow changes their visibility.
        setRetainInstance(true);
        initData();
        initView();
        initListener();
        initShow();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The checked tab is saved only when the radio group was found in the layout.
        if (mCompRadioGroup != null) {
            outState.putInt(KEY_COMP_CHECKED_RADIO_BUTTON_ID, mCompRadioGroup.getCheckedRadioButtonId());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the tab that was checked when the state was saved.
            int compCheckedButtonId = savedInstanceState.getInt(KEY_COMP_CHECKED_RADIO_BUTTON_ID);
            if (mCompRadioGroup != null) {
                mCompRadioGroup.check(compCheckedButtonId);
            }
        }
    }

    @Override
    protected void onReadyResume() {
        super.onReadyResume();
        // Runs on every resume. On API 23 and above, while write-settings access is not granted,
        // it opens the system settings screen once for this fragment instance.
        addWriteSettingsPermission(getActivity());
        // showResult also makes these two requests. Here they run on every resume, but
        // requestUserCheck only reaches the server when the user has changed.
        requestFloatIconInfo();
        requestUserCheck();
    }

    private void initData() {

    }

    private void initView() {
        mLoadingView = (View) this.findViewCall(R.id.rl_loader);
        tvStaticTip = (TextView) this.findViewCall(R.id.tv_static_tip);
        llMain = (View) this.findViewCall(R.id.ll_main);

        // 悬浮窗
        mFloatView = ((EleHomeFloatingView) this.findViewCall(R.id.ele_float_view));

        // comp 模式
        mCompHeaderRL = (RelativeLayout) this.findViewCall(R.id.mand_home_page_header_rl);
        mCompRadioGroup = (RadioGroup) this.findViewCall(R.id.mand_home_page_header_rg);
        // A logged-in user starts on the my-study tab; otherwise the group keeps whatever check
        // the layout sets.
        if (null != mCompRadioGroup) {
            if (UCManagerUtil.isUserLogin()) {
                mCompRadioGroup.check(R.id.mand_rb_study_mine);
            }
        }
        mCompMenuIV = (ImageView) this.findViewCall(R.id.mand_home_page_header_more_iv);
        mCompMenuSpinner = new EleHeaderMenuPopWindows(getActivity());
        mCompMenuMaskView = (View) this.findViewCall(R.id.ele_comp_home_page_mask_view);

        initCompMenuSpinner();
    }

    private void initListener() {
        if (mCompRadioGroup != null) {
            mCompRadioGroup.setOnCheckedChangeListener(this);
        }

        if (mCompMenuIV != null) {
            mCompMenuIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The mask is shown before the popup so it covers the page behind the menu;
                    // the dismiss listener hides it again.
                    if (mCompMenuMaskView != null) {
                        mCompMenuMaskView.setVisibility(View.VISIBLE);
                    }
                    if (mCompMenuSpinner != null && mCompHeaderRL != null) {
                        mCompMenuSpinner.showPopupWindow(mCompHeaderRL);
                    }
                }
            });
        }

        mCompMenuSpinnerDismissListener = new CompMenuSpinnerDismissListener();
        if (mCompMenuSpinner != null) {
            mCompMenuSpinner.setOnDismissListener(mCompMenuSpinnerDismissListener);
        }

        if (tvStaticTip != null) {
            tvStaticTip.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Tapping the tip retries. In state 2, with a logged-in user and still no
                    // project id, it shows loading and fetches organizations again. In state 3 it
                    // shows loading and re-runs ElearningStudy.init. In any other state, or when a
                    // project id already exists, the tap does nothing.
                    switch (ElearningStudy.initState) {
                        case 2:
                            if (UCManager.getInstance().getCurrentUser() != null) {
                                String projectId = ElearningDataModule.PLATFORM.getProjectId();
                                if (TextUtils.isEmpty(projectId)) {
                                    showLoading();
                                    requestUcOrganizations();
                                }
                            }
                            break;
                        case 3:
                            showLoading();
                            ElearningStudy.init(AppContextUtils.getContext());
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    private void initCompMenuSpinner() {
        // The last argument of each item is its type, which onItemClick switches on: 4 opens
        // keyword search, 5 opens the Q&A screen and 6 opens the download manager.
        List<EleHeaderMenuItem> items = new ArrayList<>();
        items.add(new EleHeaderMenuItem(R.drawable.ele_general_top_icon_search_normal, getString(R.string.ele_search),
                4));
        items.add(new EleHeaderMenuItem(R.drawable.ele_general_bottom_icon_chat_normal, getString(R.string.ele_study_mine_answer),
                5));
        items.add(new EleHeaderMenuItem(R.drawable.elearning_top_icon_download_normal, getString(R.string.ele_study_mine_download),
                6));
        if (mCompMenuSpinner != null) {
            mCompMenuSpinner.initCompPop(items, this, 0);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (mCompMenuSpinner != null) {
            // The popup is closed before navigating, so its dismiss listener hides the mask.
            mCompMenuSpinner.dismiss();
        }
        List<EleHeaderMenuItem> menuItems = mCompMenuSpinner.getDataList();
        if (menuItems != null) {
            // The tapped row is resolved by position in the popup's own data list, and its type
            // chooses the screen to open.
            EleHeaderMenuItem item = menuItems.get(position);
            switch (item.getType()) {
                case 4:
                    Navigation.toKeywordSearch(getActivity(), BaseEleDataManager.getUserId(),
                            ElearningDataModule.PLATFORM.getProjectId(), 0);
                    break;
                case 5:
                    Intent intent = new Intent(getActivity(), EleQAActivity.class);
                    startActivity(intent);
                    break;
                case 6:
                    EleDownloadManagerActivity.startActivity(EleDownloadManagerActivity.class,
                            getActivity(), BaseEleDataManager.getUserId());
                    // Records an analytics event for the download entry of my-study functions.
                    UmengAnalyticsUtils.eventMyStudyFunc(getActivity(), "下载");
                    break;
                default:
                    break;
            }
        }
    }

    private void initShow() {
        // Chooses the page state from ElearningStudy.initState: 1 shows loading, 2 depends on the
        // project id, 3 shows the init failure tip, and any other value leaves the views
        // unchanged. In state 2, a project id leads to showResult. Without one, a logged-in user
        // triggers the organization lookup, and with no user the organization failure tip appears.
        switch (ElearningStudy.initState) {
            case 1:
                showLoading();
                break;
            case 2:
                String projectId = ElearningDataModule.PLATFORM.getProjectId();
                if (!TextUtils.isEmpty(projectId)) {
                    showResult();
                } else {
                    if (UCManager.getInstance().getCurrentUser() != null) {
                        showLoading();
                        requestUcOrganizations();
                    } else {
                        showStaticTip(R.string.ele_get_ucorganizations_fail);
                    }
                }

                break;
            case 3:
                showStaticTip(R.string.ele_init_fail);
                break;
            default:
                break;
        }
    }

    private void showResult() {
        // Starts the side requests and then reveals the content at once. The requests are
        // asynchronous and don't hold back showPageContent.
        requestChannelTargetId();
        requestFloatIconInfo();
        requestAreaInfo();
        requestUserCheck();
        showPageContent();
    }

    private void requestChannelTargetId() {
        ChannelTargetIdUtil.getInstance().initChannelTargetId("cloudcourse");
    }

    private void requestUcOrganizations() {
        try {
            // Any null along this chain, or a missing "org_id", throws here and is caught by the
            // outer catch, which falls back to the saved platform or shows the failure tip.
            String orgId = (String) UCManager.getInstance().getCurrentUser().getUserInfo().getOrgExInfo().get("org_id");
            bindLifecycle(getDataLayer().getProjectService().getUcOrganizations(orgId))
                    .subscribe(new Action1<UcOrganizations>() {
                        @Override
                        public void call(UcOrganizations result) {
                            // The platform is filled only if no project id was set while the
                            // request was in flight. Every other outcome goes through
                            // getSavePlatform.
                            if (TextUtils.isEmpty(ElearningDataModule.PLATFORM.getProjectId())) {
                                if (result != null) {
                                    List<UcOrganizationItem> items = result.getItems();
                                    if (items != null && !items.isEmpty()) {
                                        // Only the first organization is used. For example, with
                                        // items [A, B], A's project id, client secret and client
                                        // id become the platform settings and B is ignored.
                                        UcOrganizationItem ucOrganizationItem = items.get(0);
                                        ElearningDataModule.PLATFORM.setProjectId(ucOrganizationItem.getProjectId());
                                        try {
                                            // Config takes the id as an int. A non-numeric id only
                                            // logs here and leaves Config unchanged, while the
                                            // string id stays on PLATFORM.
                                            Config.setProjectId(Integer.parseInt(ucOrganizationItem.getProjectId()));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        ElearningDataModule.PLATFORM.setClientSecret(ucOrganizationItem.getClientSecret());
                                        ElearningDataModule.PLATFORM.setClientId(Integer.parseInt(ucOrganizationItem.getClientid()));
                                        // The platform is saved before initShow runs again.
                                        // initShow now finds a non-empty project id and goes on to
                                        // showResult.
                                        ElearningStudy.savePlatform();
                                        initShow();
                                    } else {
                                        // An empty item list falls back to the stored platform.
                                        getSavePlatform();
                                    }
                                } else {
                                    getSavePlatform();
                                }
                            } else {
                                getSavePlatform();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // A failed request shows a snackbar and then tries the saved platform.
                            showSnackBar(throwable);
                            getSavePlatform();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            getSavePlatform();
        }

    }



    /**
     * 获取悬浮窗信息
     */
    public void requestFloatIconInfo(){
        // Without a project id nothing is requested, and the float view is left as it is.
        String projectId = ElearningDataModule.PLATFORM.getProjectId();
        if (!TextUtils.isEmpty(projectId)) {
            bindLifecycle(getDataLayer().getProjectService().getFloatIconInfo(projectId))
                    .subscribe(new Action1<EleFloatIconInfo>() {
                        @Override
                        public void call(EleFloatIconInfo info) {
                            try {
                                // A null info hides the float view, and so does any exception
                                // thrown while updating the icon.
                                if (info != null) {
                                    if (mFloatView != null) {
                                        mFloatView.updateIcon(info);
                                    }
                                } else {
                                    if (mFloatView != null) {
                                        mFloatView.setVisibility(View.GONE);
                                    }
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                                if (mFloatView != null) {
                                    mFloatView.setVisibility(View.GONE);
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable e) {
                            // Request errors are only logged; the float view keeps its current
                            // state.
                            e.printStackTrace();
                        }
                    });
        }
    }

    private void requestAreaInfo() {
        // The version result is not used here; only a failure is surfaced, as a snackbar.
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

    private void requestUserCheck() {
        if (UCManagerUtil.isUserLogin()) {
            String changeUserId = UCManagerUtil.getUserId();
            String projectId = ElearningDataModule.PLATFORM.getProjectId();
            // Sends the check only when a project id exists and the user differs from the last one
            // checked. For example, resuming with the same user id sends nothing, while switching
            // accounts stores the new id and sends one request. mUserId is updated before the
            // request, so a failed check is not retried for that user.
            if ((mUserId == null || (!mUserId.equals(changeUserId))) && !TextUtils.isEmpty(projectId)) {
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
        }
    }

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

    private void showStaticTip(int tipResId) {
        if (llMain != null) {
            llMain.setVisibility(View.GONE);
        }
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
        if (tvStaticTip != null) {
            tvStaticTip.setVisibility(View.VISIBLE);
            // The tip text comes from the given string resource, either the init failure or the
            // organization failure message.
            tvStaticTip.setText(tipResId);
        }
    }


    private void showHeader() {
        showCompModeHeader();
    }

    private void showBody() {
        showCompModeBody();
    }

    private void showCompModeHeader() {
        if (mCompHeaderRL != null) {
            mCompHeaderRL.setVisibility(View.VISIBLE);
        }
    }

    private void showCompModeBody() {
            if (null != mCompRadioGroup) {
                // Reapplies the checked tab. The discover tab shows its fragment directly. Any
                // other tab needs the login check, and if that fails the group is switched to
                // discover, which fires onCheckedChanged to show the discover fragment.
                int radioButtonId = mCompRadioGroup.getCheckedRadioButtonId();
                if (radioButtonId == R.id.mand_rb_seek_course) {
                    showCompBodyFragment(FRAGMENT_TAG_COMP_DISCOVER_COURSE);
                } else {
                    if (LoginValidateUtil.loginValidate(getActivity().getSupportFragmentManager())) {
                        showCompBodyFragment(FRAGMENT_TAG_COMP_MY_STUDY);
                    } else {
                        if (null != mCompRadioGroup) {
                            mCompRadioGroup.check(R.id.mand_rb_seek_course);
                        }
                    }
                }
            }
    }


    private void getSavePlatform() {
        // Loads the stored platform values into PLATFORM, then retries initShow only if that
        // produced a project id. Requiring an id keeps initShow from starting another organization
        // request. Without one, the organization failure tip is shown.
        ElearningStudy.getSavePlatform();
        String projectId1 = ElearningDataModule.PLATFORM.getProjectId();
        if (!TextUtils.isEmpty(projectId1)) {
            initShow();
        } else {
            showStaticTip(R.string.ele_get_ucorganizations_fail);
        }
    }

    @Override
    public void onClick(View v) {
        // Only a click on the iv_search view is handled: it logs an analytics event and opens
        // keyword search.
        if (v.getId() == R.id.iv_search) {
            UmengAnalyticsUtils.eventHomeStudySearch(getActivity());
            Navigation.toKeywordSearch(getActivity(), BaseEleDataManager.getUserId(),
                    ElearningDataModule.PLATFORM.getProjectId(), 0);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int resId) {
        onCompRadioButtonCheckChange(resId);
    }

    private void onCompRadioButtonCheckChange(int resId) {
        // Same rule as showCompModeBody, applied to a tab change. When login fails, resetting to
        // the discover tab re-enters this method with that tab's id.
        if (resId == R.id.mand_rb_seek_course) {
            showCompBodyFragment(FRAGMENT_TAG_COMP_DISCOVER_COURSE);
        } else {
            if (LoginValidateUtil.loginValidate(getActivity().getSupportFragmentManager())) {
                showCompBodyFragment(FRAGMENT_TAG_COMP_MY_STUDY);
            } else {
                if (null != mCompRadioGroup) {
                    mCompRadioGroup.check(R.id.mand_rb_seek_course);
                }
            }
        }
    }

    private void showCompBodyFragment(String tag) {
        // Any tag other than discover is treated as my-study. The other fragment is hidden first,
        // so only one body fragment is visible in the shared container.
        if (tag.contentEquals(FRAGMENT_TAG_COMP_DISCOVER_COURSE)) {
            hideCompMyStudyFragment();
            showCompDiscoverCourseFragment();
        } else {
            hideCompDiscoverCourseFragment();
            showCompMyStudyFragment();
        }
    }

    private void hideCompMyStudyFragment() {
        hideFragment(FRAGMENT_TAG_COMP_MY_STUDY);
    }

    private void showCompDiscoverCourseFragment() {
        showFragment(FRAGMENT_TAG_COMP_DISCOVER_COURSE);
    }

    private void hideCompDiscoverCourseFragment() {
        hideFragment(FRAGMENT_TAG_COMP_DISCOVER_COURSE);
    }

    private void showCompMyStudyFragment() {
        showFragment(FRAGMENT_TAG_COMP_MY_STUDY);
    }

    @ReceiveEvents(name = "aucUserLoginSuccess")
    private void onUserLoginSuccess() {
        initShow();
        Events.clearStickyEvents("aucUserLoginSuccess");
    }

    @ReceiveEvents(name = "afterIndustryEduAppInit")
    private void afterIndustryEduAppInit() {
        // Re-runs initShow so the page reflects the current initState.
        initShow();
    }

    @ReceiveEvents(name = "ele_f_go_to_all_courses")
    private void shiftToDiscoverCoursePage() {
        // Checking the discover tab fires onCheckedChanged, which swaps the body fragment.
        if (null != mCompRadioGroup) {
            mCompRadioGroup.check(R.id.mand_rb_seek_course);
        }
    }


    private void hideFragment(String tag) {
        // Hide the fragment with this tag if it is currently shown.
        FragmentManager fm = getChildFragmentManager();
        Fragment fragment = fm.findFragmentByTag(tag);
        if (fragment != null && !fragment.isHidden()) {
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.hide(fragment);
            transaction.commitAllowingStateLoss();
        }
        // Runs the hide immediately, so a following showFragment sees the updated hidden state. It
        // is called even when nothing was committed.
        fm.executePendingTransactions();
    }

    private void showFragment(String tag) {
        // Show the fragment with this tag, creating and adding it if the FragmentManager doesn't have it yet.
        FragmentManager fm = getChildFragmentManager();
        Fragment fragment = fm.findFragmentByTag(tag);
        FragmentTransaction transaction = fm.beginTransaction();
        // A newly added fragment is already visible, so show() is needed only for one hidden
        // earlier. commitAllowingStateLoss lets this run after the state was saved, but the change
        // is lost if that saved state is restored.
        if (fragment == null) {
            fragment = createFragment(tag);
            transaction.add(R.id.ele_framelayout_study_tab, fragment, tag);
        }
        if (fragment != null && fragment.isHidden()) {
            transaction.show(fragment);
        }
        transaction.commitAllowingStateLoss();

        // Running the transaction now makes the fragment findable by tag immediately, so a quick
        // second call doesn't add a duplicate.
        fm.executePendingTransactions();
    }

    private Fragment createFragment(String tag) {
        // Returns null for any tag other than the two body tags.
        Fragment fragment = null;

        if (tag.equals(FRAGMENT_TAG_COMP_DISCOVER_COURSE)) {
            fragment = new EleStudyFragment();
        } else if (tag.equals(FRAGMENT_TAG_COMP_MY_STUDY)) {
            fragment = MainFragment.newInstance();
        }
        return fragment;
    }


    private class CompMenuSpinnerDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            if (mCompMenuMaskView != null) {
                mCompMenuMaskView.setVisibility(View.GONE);
            }
        }
    }


    private void addWriteSettingsPermission(Context context) {
        // Settings.System.canWrite exists from API 23, so on older versions nothing is checked or
        // opened. When access is already granted, only a log line is written.
        if (Build.VERSION.SDK_INT >= 23) {
            if (!Settings.System.canWrite(context)) {
                if (!mWriteSettingsRequested) {
                    mWriteSettingsRequested = true;
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    // The package data URI opens the settings page for this app.
                    // FLAG_ACTIVITY_NEW_TASK allows the start from a non-activity Context.
                    intent.setData(Uri.parse("package:" + context.getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            } else {
                Log.e("write_setting已经授权","----已经授权------");
            }
        }
    }
}
