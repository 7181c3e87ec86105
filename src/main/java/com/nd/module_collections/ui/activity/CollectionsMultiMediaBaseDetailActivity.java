/*
 * Template for detail screens with an attachment. initViews asks the subclass for the attachment
 * view and adds it to fl_attach_container, then calls setupViews. loadContent forwards to
 * bindData, and the more button forwards to onMoreMenuClicked, which does nothing unless
 * overridden.
 */
package com.nd.module_collections.ui.activity;

import android.view.View;
import android.widget.FrameLayout;

import com.nd.module_collections.R;

/**
 * The detail screen of a favourite with an attachment (a voice ...): the shared header, then the
 * attachment view the screen makes, placed with the screen's layout parameters.
 */
public abstract class CollectionsMultiMediaBaseDetailActivity extends CollectionsBaseDetailActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.collections_activity_multimedia_detail;
    }

    @Override
    protected void initViews() {
        View content = createContentView();
        if (content != null) {
            FrameLayout container = (FrameLayout) findView(R.id.fl_attach_container);
            // Added before setupViews runs, so the subclass can look up views inside its
            // attachment there.
            container.addView(content, getContentLayoutParams());
        }
        // Runs even when createContentView returned null.
        setupViews();
    }

    @Override
    protected void loadContent() {
        bindData();
    }

    @Override
    protected void onMoreClicked() {
        onMoreMenuClicked();
    }

    protected void onMoreMenuClicked() {
    }

    protected void setHeaderInfo(String avatar, String name, String createTime) {
        bindInfo(avatar, name, createTime);
    }

    protected abstract void setupViews();

    protected abstract void bindData();

    /** The attachment view, or null when the favourite has nothing to show. */
    protected abstract View createContentView();

    protected abstract FrameLayout.LayoutParams getContentLayoutParams();

    /** The container the attachment view sits in. */
    public View getContentLayout() {
        // Looked up on each call; it is returned even when no attachment was added.
        return findView(R.id.fl_attach_container);
    }
}
