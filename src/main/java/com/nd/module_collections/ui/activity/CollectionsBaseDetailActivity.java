/*
 * Abstract base for collection detail screens. onCreate inflates the subclass layout into a shared
 * frame and sets up the toolbar. It then calls the subclass hooks initViews and loadContent, in
 * that order. The class implements the presenter's view callbacks: it shows toasts, passes errors
 * to ErrorHandler2, and hands the list position plus any updated favorite back to the caller
 * before closing. bindInfo fills the avatar, name and date header. The presenter lives from
 * onCreate to onDestroy.
 */
package com.nd.module_collections.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.module_collections.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.presenter.CollectionDetailPresenter;
import com.nd.module_collections.ui.presenter.impl.CollectionDetailPresenterImpl;
import com.nd.module_collections.ui.utils.ErrorHandler2;
import com.nd.module_collections.ui.utils.ImageLoader2;
import com.nd.module_collections.ui.utils.MenuUtils;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.helper.DateUtil;

import java.util.Calendar;

public abstract class CollectionsBaseDetailActivity extends CommonBaseCompatActivity implements CollectionDetailPresenter.CollectionDetailView {
    private ImageView avatarView;
    private TextView nameView, dateView;
    private Toolbar toolbar;
    public CollectionDetailPresenter presenter;
    private FrameLayout contentContainer;
    /**
     * Stays -1 when the launching intent carries no "position". The value is echoed back in
     * onOperationFinished so the caller can find the item.
     */
    protected int position = -1;

    public CollectionsBaseDetailActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collections_base_detail_activity);
        if (getIntent() != null) {
            position = getIntent().getIntExtra("position", -1);
        }
        presenter = new CollectionDetailPresenterImpl(this);
        // The subclass layout must be inflated first, because bindViews and the subclass initViews
        // look up views inside it. The toolbar is ready before initViews, so subclasses may call
        // setToolbarTitle there. The header views are bound before loadContent, so bindInfo can
        // use them.
        inflateContent();
        setupToolbar();
        bindViews();
        initViews();
        loadContent();
    }

    protected void bindViews() {
        avatarView = findView(R.id.img_avater);
        nameView = findView(R.id.tv_name);
        dateView = findView(R.id.tv_date);
    }

    /**
     * Each empty argument is skipped, so the matching header view keeps its previous content.
     */
    public void bindInfo(String avatar, String name, String createTime) {
        if (!TextUtils.isEmpty(avatar)) {
            ImageLoader2.loadAvatar(avatarView, avatar);
        }

        if (!TextUtils.isEmpty(createTime)) {
            // createTime is reformatted to the NOW_DATE pattern and parsed back into a Date. The
            // formatted string is shown unless the date is today or yesterday.
            String timeStr = DateUtil.getStringToDateStr(createTime, DateUtil.NOW_DATE);
            Calendar today = Calendar.getInstance();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(DateUtil.stringToDate(timeStr, DateUtil.NOW_DATE));
            // Example: today is day 100 of the year and the item is day 99, so days is 1 and the
            // yesterday label is used. For 1 January against 31 December the years differ, so the
            // raw date is shown.
            int days = today.get(Calendar.DAY_OF_YEAR) - calendar.get(Calendar.DAY_OF_YEAR);
            // day-of-year differences are only comparable within the same year
            boolean sameYear = today.get(Calendar.YEAR) == calendar.get(Calendar.YEAR);
            if (sameYear && days == 0) {
                timeStr = getResources().getString(R.string.collections_today);
            } else if (sameYear && days == 1) {
                timeStr = getResources().getString(R.string.collections_yesterday);
            }
            dateView.setText(timeStr);
        }
        if (!TextUtils.isEmpty(name)) {
            nameView.setText(name);
        }
    }

    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        setToolbarTitle(getString(R.string.collections_detail));
    }

    public void setToolbarTitle(String title) {
        toolbar.setTitle(title);
    }

    public void inflateContent() {
        contentContainer = (FrameLayout) findView(R.id.base_content);
        // The layout is inflated with no parent, so its root layout_ attributes are not applied.
        // The frame adds it with its default layout params.
        contentContainer.addView(getLayoutInflater().inflate(getLayoutResId(), null));
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Both handled items still fall through to the superclass call, whose result is returned.
        if (itemId == R.id.menu_more) {
            onMoreClicked();
        } else if (itemId == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Empty hook that subclasses override to react to the more menu item.
     */
    protected void onMoreClicked() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.collections_base_menu, menu);
        MenuUtils.setMenuIcon(menu.findItem(R.id.menu_more), R.drawable.general_top_icon_more);
        // Returning true makes the inflated menu visible.
        return true;
    }

    protected abstract int getLayoutResId();

    protected abstract void initViews();

    protected abstract void loadContent();

    /**
     * Left empty, so presenter loading requests show nothing here.
     */
    @Override
    public void showLoading(@StringRes int resId) {

    }

    @Override
    public void showToast(@StringRes int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showError(Throwable e) {
        ErrorHandler2.handle(this, e);
    }

    @Override
    public void onOperationFinished(Favorite favorite) {
        // The "favorite" extra is only added when non-null, so callers must allow for its absence.
        Intent data = new Intent();
        data.putExtra("position", position);
        if (favorite != null) {
            data.putExtra("favorite", favorite);
        }
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
    }
}
