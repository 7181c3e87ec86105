/*
 * Shows the activity list screen: a filter bar, a search box, create and delete menu items, and a
 * title that names the current area. onCreate wires the views, attaches three injected presenters,
 * and starts the location, activity-type and server-time requests. The presenters answer through
 * the IActActivityView callbacks, and the filter popup answers through IFilterSelect. Both paths
 * write query clauses into the shared mSearchFilters map, and the list view loads with that map.
 * The last location is kept in static fields, so another instance opened within 20 seconds reuses
 * it and does not locate again.
 */
package com.nd.sdf.activityui.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.skin.compat.SkinSearchView;
import com.nd.sdf.activity.ActivitySdkFactory;
import com.nd.sdf.activity.common.variable.ActGlobalVariable;
import com.nd.sdf.activity.dao.http.user.ActUserHttpDao;
import com.nd.sdf.activity.module.area.Area;
import com.nd.sdf.activity.module.user.ActCSession;
import com.nd.sdf.activity.service.lbs.IActLocation;
import com.nd.sdf.activityui.ActiveComponent;
import com.nd.sdf.activityui.R;
import com.nd.sdf.activityui.base.ActCallStyle;
import com.nd.sdf.activityui.base.BaseActivity;
import com.nd.sdf.activityui.common.util.ActAppSpUtil;
import com.nd.sdf.activityui.common.util.ActLogUtil;
import com.nd.sdf.activityui.di.component.ActCmp;
import com.nd.sdf.activityui.exception.CmdRequest;
import com.nd.sdf.activityui.ui.area_tree.AreaTreeActivity;
import com.nd.sdf.activityui.ui.fragment.CustomDialogFragment;
import com.nd.sdf.activityui.ui.fragment.LoadingDialogFragment;
import com.nd.sdf.activityui.ui.presenter.ActActivityTypePresenter;
import com.nd.sdf.activityui.ui.presenter.ActLocationPresenter;
import com.nd.sdf.activityui.ui.presenter.ActServerTimePresenter;
import com.nd.sdf.activityui.ui.uiInterface.IFilterSelect;
import com.nd.sdf.activityui.ui.uiInterface.IRefreshListView;
import com.nd.sdf.activityui.ui.utils.ActDateTimeUtils;
import com.nd.sdf.activityui.ui.view.ActActivityListView;
import com.nd.sdf.activityui.ui.view.IActActivityView;
import com.nd.sdf.activityui.ui.view.impl.NormalActivityItemViewImp;
import com.nd.sdf.activityui.ui.view.interf.ICreateActivityItemView;
import com.nd.sdf.activityui.ui.view.popup.ActivityFilterPopupWindow;
import com.nd.sdf.activityui.util.ToastUtil;
import com.nd.sdp.entiprise.activity.sdk.TimeModel.model.TimeModel;
import com.nd.sdp.entiprise.activity.sdk.area.tree.AreaTreeNode;
import com.nd.sdp.entiprise.activity.sdk.type.model.ActivityType;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.frame.command.CommandCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import utils.event.ActEventBroadcaster;
import utils.event.DownloadLifecycle;

/**
 * 在线活动主界面
 */

public class ActActivity extends BaseActivity implements IFilterSelect, IRefreshListView, ActActivityListView.OnActivityItemClickListener, IActActivityView, DownloadLifecycle
{
    private static final String TAG = "ActActivity";
    /**
     * Held in static fields, so every instance of this screen shares them; loadData reuses the
     * location only while it is non-null and younger than LOCATION_CACHE_VALID_TIME.
     */
    private static IActLocation mLocationArea;
    private static long mLocationTime = 0;
    /**
     * 1000 * 20 = 20000 ms; a location taken 15 s earlier is reused, one taken 25 s earlier
     * triggers a new request.
     */
    private static final long LOCATION_CACHE_VALID_TIME = 1000 * 20;//20秒
    private LinearLayout mLlFilterNormal;
    private ActActivityListView mListView;
    private ActivityFilterPopupWindow mFilterPopupWindow;
    private SkinSearchView searchView;
    private MenuItem searchMenu;
    private MenuItem deleteMenu;
    private MenuItem createMenu;
    private MenuItem finishMenu;
    private TextView mTvFilterNormal;
    private String mCurrentAreaName;
    private long mCurrentCountryId;
    private InputMethodManager mInputMethodManager;
    @Inject
    ActLocationPresenter mAreaPresenter;
    @Inject
    ActServerTimePresenter mTimePresenter;
    @Inject
    ActActivityTypePresenter mTypePresenter;
    /**
     * Query clauses keyed by field name, such as "AREA0_ID" -> "area0_id eq 86"; the area, type
     * and date handlers overwrite or remove entries, and every non-search reload passes the whole
     * map.
     */
    private HashMap<String, String> mSearchFilters;
    private Toolbar toolbar;
    private TextView titleText;
    /**
     * Display label of the "mine"/"hot" choice; it is empty for the plain list, and the popup is
     * refilled with it and mTimeType on each open.
     */
    private String mMineType = "";
    private String mTimeType = "";
    /**
     * hasLocated and the two flags after it mark finished one-time loads; refreshListView and
     * doReloadOtherData only re-request what is still false.
     */
    private boolean hasLocated;
    private boolean hasGetActivityType;
    private boolean hasGetServerTime;
    private LoadingDialogFragment mLoadingFragment;
    /**
     * Code for the create-activity screen; onActivityResult reloads the list when it comes back
     * with RESULT_OK.
     */
    private static final int REQUEST_ISSUE_CODE = 22;
    /**
     * Set only after a non-blank search is submitted, so collapsing the search box reloads the
     * normal list only when a search actually replaced it.
     */
    private boolean isDoSearch;
    private ICreateActivityItemView mItemView;
    private String mParentId;
    private ActivityType mSelectedActivityType;
    private String mScopeId;
    private String mScopeType;
    /**
     * A single tag is shared by the delete dialog and the unknown-location dialog, which is why
     * one hide method dismisses either.
     */
    private static final String TAG_DIA = "dialogfragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The steps run in a required order: intent data gives the item view that initData hands
        // to the list, and initData attaches the presenters that loadData then calls. Any
        // exception aborts the remaining steps and is only printed.
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.act_activity);
            getIntentData();
            initComponent();
            initEvent();
            initData();
            loadData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getIntentData() {
        // When there is no intent, mItemView and mParentId both stay unset.
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("ACTIVITY_ITEM")) {
                this.mItemView = intent.getParcelableExtra("ACTIVITY_ITEM");
            }
            if (mItemView == null) {
                mItemView = new NormalActivityItemViewImp();
            }

            // The component-wide "areaCode" takes priority; the intent extra is read only when
            // that value is null or empty.
            mParentId = ActiveComponent.componentDataMap.get("areaCode");
            if (TextUtils.isEmpty(mParentId)) {
                if (intent.hasExtra("ACTIVITY_AREA_PARENT_ID")) {
                    mParentId = intent.getStringExtra("ACTIVITY_AREA_PARENT_ID");
                }
            }
        }
    }

    private void initComponent() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The Up arrow is shown only when isInAppFactoryTopInterface() returns false.
        getSupportActionBar().setDisplayHomeAsUpEnabled(!isInAppFactoryTopInterface());
        mLlFilterNormal = (LinearLayout) findViewById(R.id.llFilter);
        mTvFilterNormal = (TextView) findViewById(R.id.tvAllActivityNormal);

        // The popup is built once here and kept for the life of the screen; the filter-bar click
        // reuses it, and so do later calls to filterSelect.
        mFilterPopupWindow = new ActivityFilterPopupWindow(this, null, width, ViewGroup.LayoutParams.MATCH_PARENT);

        mListView = (ActActivityListView) findViewById(R.id.act_view_activity_list);
        titleText = (TextView) findViewById(R.id.title_text_view);
        titleText.setText(R.string.act_activity_title);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These calls undo initData: the broadcast registration and the three presenter
        // attachments are released, and the presenter fields are nulled so no callback reference
        // stays held.
        mListView.onDestroy();
        ActEventBroadcaster.getInstance().unregister("act_login_logout_broadcast", this);
        mAreaPresenter.onViewDetach();
        mAreaPresenter = null;
        mTimePresenter.onViewDetach();
        mTimePresenter = null;
        mTypePresenter.onViewDetach();
        mTypePresenter = null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.act_toolbar_menu, menu);
        searchMenu = menu.findItem(R.id.act_search);
        setMenuIconFromSkin(searchMenu, R.drawable.general_top_icon_search_android);
        searchView = (SkinSearchView) searchMenu.getActionView();
        // Submitting builds a new map that holds only the NAME clause, so a search ignores the
        // area, type and date filters. The emptiness check trims the key, but the clause keeps the
        // key as it was typed.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String searchKey) {
                if (searchKey != null && !TextUtils.isEmpty(searchKey.trim())) {
                    HashMap<String, String> searchKeys = new HashMap<>();
                    searchKeys.put("NAME", "name like " + searchKey);
                    mListView.doGetSearchActivityListTask(searchKeys);
                    isDoSearch = true;
                } else {
                    ToastUtil.showSingleToast(mCtx.getApplicationContext(), Toast.LENGTH_SHORT, R.string.act_str_searchbar_is_empty);
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {

                return false;
            }
        });
        // deleteMenu and createMenu are assigned further down in this method; these callbacks read
        // them only when the user expands or collapses the search, after the method has returned.
        MenuItemCompat.setOnActionExpandListener(searchMenu, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                // While searching, the filter bar and the create/delete items are hidden so the
                // list cannot be filtered or edited during a search.
                isDoSearch = false;
                mListView.setIsSearching(true);
                mLlFilterNormal.setVisibility(View.GONE);
                deleteMenu.setVisible(false);
                createMenu.setVisible(false);
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // The search map never held a NAME entry of mSearchFilters, so the remove is only
                // a guard; the reload then restores the cached list under the current filters.
                if (isDoSearch && mSearchFilters != null) {
                    mSearchFilters.remove("NAME");
                    mListView.doGetCacheActivityListTask(mSearchFilters);
                }

                mListView.setIsSearching(false);
                mLlFilterNormal.setVisibility(View.VISIBLE);
                // Visibility is recomputed from the component config and not restored from before,
                // so it stays consistent with onCreateOptionsMenu.
                deleteMenu.setVisible(getDeleteMenuVisibility());
                createMenu.setVisible(getCreateMenuVisibility());
                return true;
            }
        });

        deleteMenu = menu.findItem(R.id.act_delete_activity);
        setMenuIconFromSkin(deleteMenu, R.drawable.general_top_icon_trash_android);
        deleteMenu.setVisible(getDeleteMenuVisibility());
        createMenu = menu.findItem(R.id.act_create_activity);
        setMenuIconFromSkin(createMenu, R.drawable.general_top_icon_publish);
        createMenu.setVisible(getCreateMenuVisibility());
        finishMenu = menu.findItem(R.id.act_finish);
        setMenuIconFromSkin(finishMenu, R.drawable.general_top_icon_confirm);
        return super.onCreateOptionsMenu(menu);
    }

    private boolean getDeleteMenuVisibility(){
        String showDeleteActivity = ActiveComponent.componentDataMap.get("showDeleteActivity");
        // Only the exact string "true" enables the item; a missing value, "TRUE" or "1" all hide
        // it.
        if (Boolean.TRUE.toString().equals(showDeleteActivity)){
            return true;
        } else {
            return false;
        }
    }

    private boolean getCreateMenuVisibility(){
        String showCreateActivity = ActiveComponent.componentDataMap.get("showCreateActivity");
        if (Boolean.TRUE.toString().equals(showCreateActivity)){
            return true;
        } else {
            return false;
        }
    }

    /**
     * finishMenu being visible means the list is in delete-edit mode. In that mode every other
     * item is hidden; otherwise search is always shown and create/delete follow the config.
     */
    private void updateMenu() {
        if (!finishMenu.isVisible()) {
            searchMenu.setVisible(false);
            deleteMenu.setVisible(false);
            createMenu.setVisible(false);

            createMenu.setVisible(getCreateMenuVisibility());
            deleteMenu.setVisible(getDeleteMenuVisibility());
            searchMenu.setVisible(true);
        } else {
            searchMenu.setVisible(false);
            deleteMenu.setVisible(false);
            createMenu.setVisible(false);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        if (id == R.id.act_create_activity) {
            // When this screen is hosted inside a parent activity, the parent starts
            // IssueActivity, so Android delivers the REQUEST_ISSUE_CODE result to the parent
            // rather than to this onActivityResult.
            Activity activity = this;
            if(getParent() != null)
            {
                activity = getParent();
            }
            Intent intent = new Intent(this,IssueActivity.class);
            intent.putExtra("scopeType", mScopeType);
            intent.putExtra("scopeId", mScopeId);
            activity.startActivityForResult(intent, REQUEST_ISSUE_CODE);

        } else if (id == R.id.act_delete_activity) {
            mLlFilterNormal.setVisibility(View.GONE);
            // finishMenu must change before updateMenu runs, because updateMenu decides the mode
            // from finishMenu's visibility.
            finishMenu.setVisible(true);
            updateMenu();
            mListView.setIsEditStatus(true);
            mListView.refresh();
        } else if (id == R.id.act_finish) {
            mLlFilterNormal.setVisibility(View.VISIBLE);
            finishMenu.setVisible(false);
            updateMenu();
            mListView.setIsEditStatus(false);
            mListView.refresh();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        this.finish();
        return true;
    }

    @Override
    protected void setupComponent(ActCmp pActCmp) {
        pActCmp.inject(this);
    }

    private void initData() {
        // The title shows "location unknown" until showCurrentArea,
        // doGetActivityListAfterRightLocate or an area choice replaces it.
        titleText.setText(R.string.act_activity_location_unknow);
        ActEventBroadcaster.getInstance().register("act_login_logout_broadcast", this);
        mListView.setData(this, mItemView);
        mListView.setAItemClickListener(this);
        // A non-empty result closes the keyboard and drops search focus; an empty or null result
        // leaves the search box active so the user can change the query.
        mListView.setOnLoadingListener(new ActActivityListView.OnLoadingListener() {
            @Override
            public void onFinish(List<?> data) {
                if (data != null && !data.isEmpty()) {
                    searchView.clearFocus();
                    hideSoftInput();
                }
            }
        });
        // Missing or empty scope extras default to "0"; the same values are forwarded to
        // IssueActivity when an activity is created.
        mScopeId = getIntent().getStringExtra("scopeId");
        if (TextUtils.isEmpty(mScopeId)) {
            mScopeId = "0";
        }
        mScopeType = getIntent().getStringExtra("scopeType");
        if (TextUtils.isEmpty(mScopeType)) {
            mScopeType = "0";
        }
        mListView.initScope(mScopeId, mScopeType);
        if (mSearchFilters == null) {
            mSearchFilters = new HashMap<>();
        }
        // Presenters are attached last, after the list and filter map exist, because their
        // callbacks update both.
        mAreaPresenter.onViewAttach(this);
        mTypePresenter.onViewAttach(this);
        mTimePresenter.onViewAttach(this);


    }

    private void loadData() {
        // The session is fetched on a plain background thread for non-guest users only. If
        // getSession throws, or returns null (which makes toString throw), the exception is
        // printed and setCSession receives null.
        if (!UCManager.getInstance().isGuest()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ActCSession session = null;
                    try {
                        session = new ActUserHttpDao().getSession();
                        ActAppSpUtil.getInstatce(mCtx).setValue("ACT_SESSION", session.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ActLogUtil.d("HYK", "session obtained = " + (session != null));
                    ActGlobalVariable.getInstance().setCSession(session);
                }
            }).start();
        }
        // These two requests run on every load; their success handlers set the has* flags that
        // refreshListView checks.
        mTypePresenter.getActivityTypeList();
        mTimePresenter.getServerTimeModel();
        mLoadingFragment = LoadingDialogFragment.newInstance(getResources().getString(R.string.act_activity_loading_location));
        // The loading dialog is dismissed by showCurrentArea or showUnknownArea after a location
        // request, or after a 1 s delay when the cached location is used.
        mLoadingFragment.show(getSupportFragmentManager(), TAG);
        // Example: if an earlier instance located 15 s ago, the cached location is used
        // immediately and no location request is made.
        if(mLocationArea != null && System.currentTimeMillis() - mLocationTime < LOCATION_CACHE_VALID_TIME){
            doGetActivityListAfterRightLocate(true);
        } else {
            mAreaPresenter.getLocation();
        }
    }

    private void initEvent() {

        mFilterPopupWindow.setmFilterSelectListener(this);
        mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoSelectAreaActivity();
            }
        });
        this.mListView.setIRefreshListViewListener(this);
        // The listener returns false, so the list still scrolls and handles clicks after the
        // keyboard is hidden.
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftInput();
                return false;
            }
        });

        mLlFilterNormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is prefilled with the current mine, time and type choices, so
                // reopening it shows what is already applied.
                mFilterPopupWindow.setFilterContent(mMineType, mTimeType, mSelectedActivityType);
                mFilterPopupWindow.setFocusable(true);
                mFilterPopupWindow.showAsDropDown(titleText);
            }
        });

    }

    private void hideSoftInput() {
        try {
            // Before the options menu is created, searchView is null and the call is skipped; any
            // exception from the input manager is only printed.
            if (mInputMethodManager != null && searchView != null) {
                mInputMethodManager.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Activity列表中Item点击
     *
     * @param activityId
     */
    @Override
    public void OnActivityItemClick(String activityId) {
        ActActivityListView.gotoActivityDetail(this, activityId);
    }

    /**
     * Activity列表中的空间点击
     *
     * @param activityId
     */
    @Override
    public void onDelete(final String activityId) {
        // Loading stays locked while the confirm dialog is open. Each exit unlocks it again:
        // cancel, success, a false or null result, and failure.
        lockLoadData();
        CustomDialogFragment.OnNegativeButtonClickListener negativeButtonClickListener = new CustomDialogFragment.OnNegativeButtonClickListener() {
            @Override
            public void onNegativeButtonClick() {
                unLockLoadData();
                hideUnknownAreaDialog();
            }
        };
        CustomDialogFragment.OnPositiveButtonClickListener positiveButtonClickListener = new CustomDialogFragment.OnPositiveButtonClickListener() {
            @Override
            public void onPositionButtonClick() {
                // The dialog is removed through its shared tag before the delete request is
                // posted.
                hideUnknownAreaDialog();

                postCommand(new CmdRequest<Boolean>(mCtx) {
                    @Override
                    public Boolean executeRequest() throws Exception {
                        return ActivitySdkFactory.getInstance().getActActivityService().deleteActivity(activityId);
                    }
                }, new CommandCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean ret) {

                        // Only Boolean.TRUE removes the row locally; false or null is reported as
                        // a network error and the list is left unchanged.
                        if (ret != null && ret) {

                            mListView.delete(activityId);
                            ToastUtil.showShortToast(ActActivity.this, R.string.act_delete_activity_success);

                        } else {
                            ToastUtil.showShortToast(ActActivity.this, R.string.act_str_network_exception);
                        }
                        unLockLoadData();
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.show(ActActivity.this, e, R.string.act_str_network_exception);
                        unLockLoadData();
                    }
                });

            }
        };
        showConfirmDialog(getString(R.string.act_delete_activity_yet), negativeButtonClickListener, positiveButtonClickListener);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_ISSUE_CODE && resultCode == RESULT_OK) {
            // A newly created activity is shown by a full pull-down reload, followed by a scroll
            // back to the top.
            mListView.onPullDownToRefresh(null);
            mListView.smoothScrollToPosition(0);
        } else if (requestCode == 43 && resultCode == RESULT_OK) {
            AreaTreeNode treeNode = data.getParcelableExtra("key_chosen_area_node");
            long countryId = data.getLongExtra("key_chosen_country_id", 0);
            int nodeLevel = data.getIntExtra("key_level", 0);
            // A zero country id leaves mParentId unchanged. mCurrentCountryId is still set to it
            // below, so the country clause becomes "area0_id eq 0".
            if (countryId != 0) {
                mParentId = String.valueOf(countryId);
            }
            // Without a chosen node the area state is left alone, apart from any mParentId update
            // above.
            if (treeNode == null) {
                return;
            }
            // Picking an area by hand counts as located, so a later refresh will not request GPS;
            // coordinates are also cleared by passing null.
            hasLocated = true;
            doReloadOtherData();
            mListView.initGenLocation(null);
            titleText.setText(treeNode.getAreaName());
            mCurrentAreaName = treeNode.getAreaName();
            mCurrentCountryId = countryId;
            this.mListView.setSelectArea(treeNode.getAreaName(), mCurrentCountryId);
            // Country is always filtered, and exactly one deeper level is set. Example: a level-2
            // node with id 440300 gives AREA0_ID plus "area2_id eq 440300", with AREA1_ID and
            // AREA3_ID removed. Levels outside 1–3 filter by country only.
            mSearchFilters.put("AREA0_ID", "area0_id eq " + mCurrentCountryId);
            mSearchFilters.remove("AREA1_ID");
            mSearchFilters.remove("AREA2_ID");
            mSearchFilters.remove("AREA3_ID");
            if (nodeLevel == 1) {
                mSearchFilters.put("AREA1_ID", "area1_id eq " + treeNode.getAreaId());
            } else if (nodeLevel == 2) {
                mSearchFilters.put("AREA2_ID", "area2_id eq " + treeNode.getAreaId());
            } else if (nodeLevel == 3) {
                mSearchFilters.put("AREA3_ID", "area3_id eq " + treeNode.getAreaId());
            }

            if (mFilterPopupWindow != null) {
                // The updated map is not queried here; it is used when the popup applies its
                // selection through filterSelect.
                mFilterPopupWindow.filterSelect();
            }
        }
    }

    @Override
    public void onLogin() {
        // mFilterPopupWindow is created in initComponent, so loadData runs only if creation failed
        // or onCreate aborted first.
        if (mFilterPopupWindow != null) {
            mFilterPopupWindow.filterSelect();
        } else {
            loadData();
        }
    }

    @Override
    public void onLoginCancel() {
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        refreshUserDeniedAllActivity();
    }

    /**
     * 用户拒绝登录后，刷新页面：将"我参与的"设置为不限
     */
    private void refreshUserDeniedAllActivity() {
        // Runs on every restart. A guest who was left on the "mine" filter, for example after
        // declining login, is reset to the unlimited choice and the list is reloaded.
        if (mFilterPopupWindow != null && UCManager.getInstance().isGuest()
                && mFilterPopupWindow.isRbMineSelect()) {
            mFilterPopupWindow.setRbMineUnlimited();
            mFilterPopupWindow.filterSelect();
        }
    }

    @Override
    public void handleActivityTypeList(ArrayList<ActivityType> list) {
        // The flag is set only on success; the error handler clears the popup's type list and
        // leaves the flag false, so the next refresh asks again.
        hasGetActivityType = true;
        mFilterPopupWindow.setActivityTypeList(list);

    }

    @Override
    public void handleActivityTypeListError(Throwable e) {
        mFilterPopupWindow.setActivityTypeList(null);
    }

    @Override
    public void handleServerTime(TimeModel timeModel) {
        Date serverDate = timeModel.getServerTime();

        // Date.getYear() counts from 1900, so 118 becomes 2018.
        int serverYear = serverDate.getYear() + 1900;
        // As with types, the error path below leaves this flag false so doReloadOtherData retries
        // the server time.
        hasGetServerTime = true;
        mFilterPopupWindow.setDatePickerYears(handleDatePickerYears(serverYear));
    }

    /**
     * Builds the year range for the date picker, from the configured first year (or the current
     * year) up to two years past the current year.
     */
    private int[] handleDatePickerYears(int currentYear) {
        int configYear = 0;
        try {
            // A missing "first_build_year" makes Integer.valueOf(null) throw
            // NumberFormatException, so both a missing value and a non-numeric value fall back to
            // the current year.
            configYear = Integer.valueOf(ActiveComponent.componentDataMap.get("first_build_year"));
        } catch (NumberFormatException e) {
            configYear = currentYear;
        }

        if (configYear == 0) {
            configYear = currentYear;
        }

        int startYear;
        int duration;
        // A configured year in the future is ignored. Example: config 2020 with current 2018 gives
        // 2018, 2019, 2020.
        if (configYear >= currentYear) {
            startYear = currentYear;
            duration = 2;
        } else {
            startYear = configYear;
            // Example: config 2015 with current 2018 gives duration 5, an array of 6 entries, and
            // years 2015 through 2020.
            duration = currentYear - configYear + 2;
        }

        int[] ints = new int[duration + 1];
        for (int i = 0; i < duration + 1; i++) {
            ints[i] = startYear + i;
        }
        return ints;
    }

    @Override
    public void handleServerTimeError(Throwable e) {
        // When the server time fails, the device clock gives the year; the range is built the same
        // way.
        long phoneTime = System.currentTimeMillis();
        int phoneYear = ActDateTimeUtils.getYear(phoneTime);
        mFilterPopupWindow.setDatePickerYears(handleDatePickerYears(phoneYear));
    }

    @Override
    public void getActivity(String selectedTime, ActivityType selectedType, final HashMap<String, Object> oTherFilters) {
        // mMineType must be set before handlerFilterContent, because the filter label starts with
        // it; here it is empty for the unrestricted list.
        mMineType = "";
        handlerFilterContent(selectedTime, selectedType, oTherFilters);
        mListView.doGetActivityListTask(ActCallStyle.CALL_STYLE_INIT, mSearchFilters);

    }

    @Override
    public void getMyActivity(String selectedTime, ActivityType selectedType, final HashMap<String, Object> oTherFilters) {
        mMineType = mCtx.getString(R.string.act_activity_filter_my);
        handlerFilterContent(selectedTime, selectedType, oTherFilters);
        mListView.doGetMyActivityListTask(ActCallStyle.CALL_STYLE_INIT, mSearchFilters);
    }

    @Override
    public void getHotActivity(String selectedTime, ActivityType selectedType, final HashMap<String, Object> oTherFilters) {
        mMineType = mCtx.getString(R.string.act_activity_filter_hot);
        handlerFilterContent(selectedTime, selectedType, oTherFilters);
        mListView.doGetHotActivityListTask(ActCallStyle.CALL_STYLE_INIT, mSearchFilters);
    }

    /**
     * Applies the popup's type and date choices to mSearchFilters and builds the filter-bar label
     * by joining the mine, type and time labels with "-".
     */
    private void handlerFilterContent(String selectedTime, ActivityType selectedType, final HashMap<String, Object> oTherFilters) {
        StringBuffer filterContent = new StringBuffer();
        if (!TextUtils.isEmpty(mMineType)) {
            filterContent.append(mMineType).append("-");
        }
        if (selectedType != null) {
            filterContent.append(selectedType.getTypeName()).append("-");
            mSelectedActivityType = selectedType;
            // The clause takes its id from oTherFilters["TYPE_ID"], not from selectedType; if that
            // key is absent, the clause reads "type_id eq null".
            mSearchFilters.put("TYPE_ID", "type_id eq " + oTherFilters.get("TYPE_ID"));
        } else {
            mSearchFilters.remove("TYPE_ID");
            mSelectedActivityType = null;
        }
        mTimeType = selectedTime;
        if (TextUtils.isEmpty(mTimeType)) {
            mSearchFilters.remove("BEGIN_DATE");
            mSearchFilters.remove("END_DATE");
        } else {
            filterContent.append(mTimeType);
            // The keys are crossed on purpose: the activity must end after the range begins and
            // begin on or before the range ends, so any activity overlapping the chosen range
            // matches.
            mSearchFilters.put("END_DATE", "end_date gt " + oTherFilters.get("BEGIN_DATE"));
            mSearchFilters.put("BEGIN_DATE", "begin_date le " + oTherFilters.get("END_DATE"));
        }
        mLlFilterNormal.setVisibility(View.VISIBLE);
        // 没有筛选条件的情况
        if (TextUtils.isEmpty(filterContent.toString())) {
            filterContent.append(mCtx.getResources().getString(R.string.act_activity_all_activity));
        }

        String showText = filterContent.toString();
        // Only one trailing "-" is stripped. Example: "Hot-Sports-" becomes "Hot-Sports", and with
        // a time chosen "Hot-Sports-This week" keeps its inner separators.
        if (showText.endsWith("-")){
            showText = showText.substring(0,showText.length()-1);
        }
        mTvFilterNormal.setText(showText);
    }


    @Override
    public void showCurrentArea(IActLocation pIActLocation) {
        if (mLoadingFragment != null) {
            mLoadingFragment.dismissAllowingStateLoss();
        }
        // The location and its timestamp go into the static cache before the list is loaded, so a
        // new instance within 20 s can skip locating.
        mLocationArea = pIActLocation;
        mLocationTime = System.currentTimeMillis();
        doGetActivityListAfterRightLocate(false);
    }

    /**
     * Requires mLocationArea to be non-null with at least one region. The first region gives the
     * country id and the last region's name becomes the title.
     */
    private void doGetActivityListAfterRightLocate(boolean isCache) {
        hasLocated = true;
        Area[] regions = mLocationArea.getCurrentAdministrativeRegions();

        mCurrentCountryId = regions[0].getAreaId();
        mCurrentAreaName = regions[regions.length - 1].getAreaName();
        titleText.setText(mCurrentAreaName);
        mListView.setSelectArea(mCurrentAreaName, mCurrentCountryId);
        if (mSearchFilters == null) {
            mSearchFilters = new HashMap<>();
        }
        // The list receives coordinates as {longitude, latitude}, and every AREA clause is
        // removed, so the list is not filtered by any area.
        mListView.initGenLocation(new double[]{mLocationArea.getLongitude(), mLocationArea.getLatitude()});
        mSearchFilters.remove("AREA0_ID");
        mSearchFilters.remove("AREA1_ID");
        mSearchFilters.remove("AREA2_ID");
        mSearchFilters.remove("AREA3_ID");
        mListView.doGetCacheActivityListTask(mSearchFilters);

        //默认缓存有数据,列表和定位都读取缓存结束后应该取消dialog
        if(isCache) {
            Handler handler = new Handler();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (mLoadingFragment != null) {
                        mLoadingFragment.dismissAllowingStateLoss();
                    }
                }
            };
            handler.postDelayed(runnable, 1000);
        }
    }

    @Override
    public void showUnknownArea() {
        // dismiss fragment
        if (mLoadingFragment != null) {
            mLoadingFragment.dismissAllowingStateLoss();
        }
        // The timestamp is refreshed, but the null location still fails the cache check in
        // loadData, so the next instance requests a location again.
        mLocationArea = null;
        mLocationTime = System.currentTimeMillis();
        titleText.setText(R.string.act_activity_location_unknow);
        // The cached list is still loaded with the current filters, and the dialog then offers a
        // manual area choice.
        mListView.doGetCacheActivityListTask(mSearchFilters);
        CustomDialogFragment.OnNegativeButtonClickListener negativeButtonClickListener = new CustomDialogFragment.OnNegativeButtonClickListener() {

            @Override
            public void onNegativeButtonClick() {
                hideUnknownAreaDialog();
            }
        };
        CustomDialogFragment.OnPositiveButtonClickListener positiveButtonClickListener = new CustomDialogFragment.OnPositiveButtonClickListener() {

            @Override
            public void onPositionButtonClick() {
                hideUnknownAreaDialog();
                gotoSelectAreaActivity();

            }
        };
        showConfirmDialog(getString(R.string.act_activity_location_fail), negativeButtonClickListener, positiveButtonClickListener);

    }

    private void showConfirmDialog(String content, CustomDialogFragment.OnNegativeButtonClickListener negativeButtonClickListener, CustomDialogFragment.OnPositiveButtonClickListener positiveButtonClickListener) {
        // Nothing is shown once the activity is finishing; commitAllowingStateLoss lets the dialog
        // be added even after the state has been saved.
        if (!isFinishing()) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            CustomDialogFragment newFragment = CustomDialogFragment.newInstance("",
                    content,
                    getString(R.string.act_str_common_dialog_tips_cancel),
                    getString(R.string.act_str_common_dialog_tips_sure));
            newFragment.setOnNegativeButtonClickListener(negativeButtonClickListener);
            newFragment.setOnPositiveButtonClickListener(positiveButtonClickListener);
            ft.add(newFragment, TAG_DIA);
            ft.commitAllowingStateLoss();
        }
    }

    private void hideUnknownAreaDialog() {

        FragmentManager fm = getSupportFragmentManager();
        // Removes whichever dialog is tagged TAG_DIA, so this serves both the delete confirmation
        // and the unknown-location prompt.
        CustomDialogFragment unKnownAreaDialogFragment = (CustomDialogFragment) fm.findFragmentByTag(TAG_DIA);
        FragmentTransaction ft = fm.beginTransaction();
        if (unKnownAreaDialogFragment != null) {
            ft.remove(unKnownAreaDialogFragment);
            ft.commitAllowingStateLoss();
        }
    }

    private void gotoSelectAreaActivity() {
        // When no area name or country id is known, the picker opens with nothing preselected;
        // otherwise the current area is passed to it.
        if (TextUtils.isEmpty(mCurrentAreaName) || mCurrentCountryId == 0) {
            AreaTreeActivity.start(this, 43);
        } else {
            AreaTreeActivity.start(getActivityToStartActivityForResult(), 43, mCurrentAreaName, mCurrentCountryId);
        }
    }

    @Override
    public void refreshListView() {
        // A pull-to-refresh retries location only until one has succeeded or an area was picked,
        // then retries whichever metadata loads have not succeeded.
        if (!hasLocated) {
            mAreaPresenter.getLocation();
        }
        doReloadOtherData();
    }

    private void doReloadOtherData() {
        if (!hasGetActivityType) {
            mTypePresenter.getActivityTypeList();
        }

        if (!hasGetServerTime) {
            mTimePresenter.getServerTimeModel();
        }
    }
}
