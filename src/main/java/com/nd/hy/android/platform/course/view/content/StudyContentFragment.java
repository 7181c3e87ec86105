/*
 * Shows one catalog tab: buildTabItem packs the course, preset resources and expandable flag into
 * arguments, and afterCreate reads them, takes the host activity as ICourseStudyPolicy, wires the
 * list, refresh and retry, registers for events, exports scrollTo through MethodBridge, listens to
 * download progress and starts loadCatalog. The catalog Observable is flattened by toItems and
 * addCatalog into rows for StudyListAdapter, which showItems displays on the main thread.
 * Everything registered in afterCreate is undone in onDestroyView, and the single mSubscription is
 * cancelled there and before each reload.
 */
package com.nd.hy.android.platform.course.view.content;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.hy.android.commons.bridge.MethodBridge;
import com.nd.hy.android.commons.bridge.ann.ExportMethod;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.download.core.DownloadManager;
import com.nd.hy.android.download.core.SimpleDownloadListener;
import com.nd.hy.android.platform.course.R;
import com.nd.hy.android.platform.course.core.views.widget.CommonStateView;
import com.nd.hy.android.platform.course.view.base.BaseCourseFragment;
import com.nd.hy.android.platform.course.view.common.BasePlatformDataProvider;
import com.nd.hy.android.platform.course.view.common.CatalogListItem;
import com.nd.hy.android.platform.course.view.common.ICourseStudyPolicy;
import com.nd.hy.android.platform.course.view.common.ItemType;
import com.nd.hy.android.platform.course.view.common.StudyTabItem;
import com.nd.hy.android.platform.course.view.model.PlatformCatalog;
import com.nd.hy.android.platform.course.view.model.PlatformCourseInfo;
import com.nd.hy.android.platform.course.view.model.PlatformResource;
import com.nd.hy.android.platform.course.view.widget.PinnedHeaderRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The course catalog tab of the study screen: the catalog of the screen's policy (the host
 * activity) as chapter, part and resource rows; a resource row opens or downloads its resource,
 * download progress updates its row, and "next resource" opens the resource after the given one.
 */
public class StudyContentFragment extends BaseCourseFragment {

    /**
     * Argument keys shared by buildTabItem and afterCreate; changing one side breaks the other.
     */
    private static final String KEY_COURSE_INFO = "plt_course_info";
    private static final String KEY_RESOURCES = "plt_preset_resources";
    private static final String KEY_EXPANDABLE = "plt_expandable";

    private PlatformCourseInfo mCourseInfo;
    private boolean mExpandable;
    private ArrayList<PlatformResource> mPresetResources;
    private ICourseStudyPolicy mPolicy;
    private StudyListAdapter mAdapter;
    private PinnedHeaderRecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefresh;
    private CommonStateView mStateView;
    private Subscription mSubscription;

    /**
     * A single final instance, so removeDownloadListener in onDestroyView removes the same object
     * that afterCreate added.
     */
    private final SimpleDownloadListener mDownloadListener = new SimpleDownloadListener() {
        @Override
        public void onProgress(long taskId, int percent) {
            updateRow(taskId);
        }

        @Override
        public void onComplete(long taskId) {
            updateRow(taskId);
        }
    };

    /**
     * A catalog tab. The resources, when any, are listed until (or instead of, for a policy without
     * a data provider) the catalog; chapters collapse and expand on click when expandable.
     */
    public static StudyTabItem buildTabItem(int titleResId, PlatformCourseInfo courseInfo,
                                            List<PlatformResource> resources, boolean expandable) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_COURSE_INFO, courseInfo);
        // Copied into an ArrayList because putSerializable needs a Serializable value and a List
        // may not be one; the copy also detaches the bundle from later changes to the caller's
        // list, and null becomes empty.
        args.putSerializable(KEY_RESOURCES, resources == null ? new ArrayList<PlatformResource>()
                : new ArrayList<>(resources));
        args.putBoolean(KEY_EXPANDABLE, expandable);
        return new StudyTabItem(titleResId, StudyContentFragment.class, args);
    }

    public static StudyTabItem buildTabItem(int titleResId, PlatformCourseInfo courseInfo,
                                            List<PlatformResource> resources) {
        return buildTabItem(titleResId, courseInfo, resources, false);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.plt_fragment_study_content, container, false);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void afterCreate(Bundle savedInstanceState) {
        // Missing arguments fall back to an empty bundle: no course info, not expandable, no
        // preset resources.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        mCourseInfo = (PlatformCourseInfo) args.getSerializable(KEY_COURSE_INFO);
        mExpandable = args.getBoolean(KEY_EXPANDABLE);
        Serializable preset = args.getSerializable(KEY_RESOURCES);
        // The instanceof test also covers a missing key, where getSerializable returns null.
        mPresetResources = preset instanceof ArrayList ? (ArrayList<PlatformResource>) preset
                : new ArrayList<PlatformResource>();
        // The host activity must implement ICourseStudyPolicy, or this cast throws
        // ClassCastException.
        mPolicy = (ICourseStudyPolicy) getActivity();

        mRecyclerView = (PinnedHeaderRecyclerView) mRootView.findViewById(R.id.rv_study_content);
        mSwipeRefresh = (SwipeRefreshLayout) mRootView.findViewById(R.id.srl_study_content);
        mStateView = (CommonStateView) mRootView.findViewById(R.id.csv_study_content);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts with the preset resource rows, so they show while the catalog loads.
        mAdapter = new StudyListAdapter(toItems(null), mPolicy);
        mAdapter.setExpandable(mExpandable);
        mRecyclerView.setAdapter(mAdapter);
        setSwipeRefreshLayout(mSwipeRefresh);
        // The policy decides whether pull-to-refresh is possible; a refresh and a tap on the
        // load-fail view both rerun loadCatalog.
        mSwipeRefresh.setEnabled(mPolicy.isSwipeRefreshEnabled());
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadCatalog();
            }
        });
        mStateView.setmLoadFailViewOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCatalog();
            }
        });

        // Receivers are registered before the request below is posted, so the host's answer is not
        // missed.
        EventBus.registerAnnotatedReceiver(this);
        MethodBridge.registerAnnotatedClass(this);
        DownloadManager.getInstance().addDownloadListener(mDownloadListener);
        loadCatalog();
        // The host answers with the last studied resource (eOnRecordResource).
        EventBus.postEvent("eOnReadyRecordResourceEx");
    }

    @Override
    protected boolean isSwipeRefreshEnabled() {
        return mPolicy == null || mPolicy.isSwipeRefreshEnabled();
    }

    @Override
    public void onDestroyView() {
        // Cancelled first, so a catalog arriving later does not touch the views being destroyed.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        EventBus.unregisterAnnotatedReceiver(this);
        MethodBridge.unregisterAnnotatedClass(this);
        DownloadManager.getInstance().removeDownloadListener(mDownloadListener);
        super.onDestroyView();
    }

    private void loadCatalog() {
        BasePlatformDataProvider provider = mPolicy.getPlatformDataProvider();
        // With no provider or no catalog Observable, the list shows only the preset resources, or
        // the empty state when there are none.
        if (provider == null || provider.getRootCatalog() == null) {
            showItems(toItems(null));
            return;
        }
        // The loading view only replaces an empty list; existing rows stay visible during a
        // refresh.
        if (mAdapter.getItemCount() == 0) {
            mStateView.showLoading();
        }
        // Only the latest request may deliver, so a repeated refresh drops the earlier one.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        // Results are moved to the main thread because showItems and the error branch touch views.
        mSubscription = provider.getRootCatalog()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PlatformCatalog>() {
                    @Override
                    public void call(PlatformCatalog catalog) {
                        showItems(toItems(catalog));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the refresh spinner stops and the state view shows the
                        // error's message, from which a tap retries loadCatalog.
                        mSwipeRefresh.setRefreshing(false);
                        mStateView.showLoadFail(throwable.getMessage());
                    }
                });
    }

    private void showItems(List<CatalogListItem<?>> items) {
        // Rows are replaced whole and the whole list is redrawn; the state view then shows empty
        // or content by row count.
        mSwipeRefresh.setRefreshing(false);
        mAdapter.setData(items);
        mAdapter.refreshDownloadCache();
        mAdapter.notifyDataSetChanged();
        if (items.isEmpty()) {
            mStateView.showEmpty();
        } else {
            mStateView.showContent();
        }
    }

    /** The catalog as rows: its own resources, then each child catalog followed by its rows. */
    private List<CatalogListItem<?>> toItems(PlatformCatalog root) {
        // Example: a root with resource r1 and children A (resource a1, child B) and C gives rows
        // r1, A, a1, B, C, and the root itself gets no row; a null root lists the preset resources
        // instead.
        List<CatalogListItem<?>> items = new ArrayList<>();
        if (root == null) {
            for (PlatformResource resource : mPresetResources) {
                items.add(new CatalogListItem<>(ItemType.RESOURCE, resource, resource.getTitle()));
            }
            return items;
        }
        addCatalog(items, root, 0);
        return items;
    }

    private void addCatalog(List<CatalogListItem<?>> items, PlatformCatalog catalog, int depth) {
        // The row type comes from the nesting depth through ItemType.valueOfLevel, not from the
        // catalog's level field.
        if (depth > 0) {
            items.add(new CatalogListItem<>(ItemType.valueOfLevel(depth), catalog, catalog.getTitle()));
        }
        if (catalog.getPlatformResources() != null) {
            for (PlatformResource resource : catalog.getPlatformResources()) {
                items.add(new CatalogListItem<>(ItemType.RESOURCE, resource, resource.getTitle()));
            }
        }
        if (catalog.getChildren() != null) {
            for (PlatformCatalog child : catalog.getChildren()) {
                addCatalog(items, child, depth + 1);
            }
        }
    }

    private void updateRow(final long taskId) {
        if (mRecyclerView == null) {
            return;
        }
        // Posting to the list runs the update on the main thread, whichever thread the download
        // manager calls from.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (mAdapter != null) {
                    mAdapter.updateDownloadViewHolder(taskId);
                }
            }
        });
    }

    @ReceiveEvents(name = "eAfterDownloadResource")
    private void afterDownload(PlatformResource resource) {
        // Reloads the adapter's download cache and redraws all rows, unlike the single-row updates
        // from the download listener.
        mAdapter.refreshDownloadCache();
        mAdapter.notifyDataSetChanged();
    }

    @ReceiveEvents(name = "eOnRecordResource")
    private void onRecord(Integer lastResourceId) {
        // The id is compared as a string; the list scrolls only when setRecord returns a
        // non-negative index.
        int index = mAdapter.setRecord(String.valueOf(lastResourceId));
        mAdapter.notifyDataSetChanged();
        if (index >= 0) {
            scrollTo(index);
        }
    }

    @ReceiveEvents(name = "eOnNextResource")
    private void openNext(PlatformResource current) {
        // A null current resource or no following resource posts nothing; otherwise
        // eOnOpenResource carries the next one.
        PlatformResource next = current == null ? null : mAdapter.findNextResourceBy(current);
        if (next != null) {
            EventBus.postEvent("eOnOpenResource", next);
        }
    }

    /** Scrolls the list so that the catalog row at this index (of the catalog rows) shows. */
    @ExportMethod(name = "com.nd.hy.android.platform.course.CatalogScroll")
    public void scrollTo(Integer index) {
        // Example: index 3 with a header gives position 4; with 3 items it clamps to 2, and with
        // none Math.min gives -1 and Math.max makes it 0.
        int position = index + (mPolicy.hasListHeader() ? 1 : 0);
        mRecyclerView.scrollToPosition(Math.max(0, Math.min(position, mAdapter.getItemCount() - 1)));
    }
}
