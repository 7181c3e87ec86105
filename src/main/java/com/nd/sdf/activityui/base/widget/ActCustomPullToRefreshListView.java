/*
 * Wraps the pull-to-refresh list so that pull-down refresh and bottom-of-list paging both report
 * through one PullToActionListener. setActionMode picks the live gestures and whether reaching the
 * last item pages; an adapter implementing IActLoadDataPageCtrl is told the current action and
 * decides whether more pages exist. Paging shows a spinning footer and sets isLoadingMore,
 * blocking further bottom hits until onLoadMoreComplate. A no-more-data footer is shown once,
 * until a refresh or an init, refresh or search call style resets it.
 */
package com.nd.sdf.activityui.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.sdf.activityui.R;
import com.nd.sdf.activityui.base.ActCallStyle;
import com.nd.sdf.activityui.base.widget.pagination.IActLoadDataPageCtrl;

public class ActCustomPullToRefreshListView extends PullToRefreshListView implements PullToRefreshBase.OnLastItemVisibleListener
{

    public static final String TAG = ActCustomPullToRefreshListView.class.getSimpleName();

    /**
     * ActionMode only steers setActionMode and the guards in the callbacks; BOTH means pull-down
     * plus paging from bottom hits, not a pull-up gesture.
     */
    public enum ActionMode
    {
        ONLY_PULLDOWNTOREFRESH, ONLY_PULLUPTOLOADMORE, BOTH, DISABLED
    }

    public interface PullToActionListener
    {
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView);

        public void onPullUpToLoadMore(PullToRefreshBase<ListView> refreshView);
    }

    /**
     * 页面控制
     */
    private IActLoadDataPageCtrl pageCtrl;
    /**
     * 下拉模式&上拉模式
     */
    private ActionMode mActionMode;

    private PullToActionListener mActionListerner;

    /**
     * Decides paging only when no pageCtrl is set; it stays false until setHasMoreDataFlag is
     * called, so by default a bottom hit is treated as no more data.
     */
    private boolean hasMoreDataFlag = false;

    private Context mCtx;

    private View mLoadMoreFooterView;

    private TextView mFooterTextView;

    private ImageView mIvFooterProgressBar;

    /**
     * Set before onPullUpToLoadMore is called from onLastItemVisible; only onLoadMoreComplate or
     * setLoadingMore(false) clears it, and while true every bottom hit is ignored.
     */
    private boolean isLoadingMore = false;
    private ProcessOnLastItemVisibleListener mOnLastItemVisibleListener;

    public ActCustomPullToRefreshListView(Context context, Mode mode)
    {
        super(context, mode);
        init(context);
    }

    public ActCustomPullToRefreshListView(Context context, Mode mode, AnimationStyle style)
    {
        super(context, mode, style);
        init(context);
    }

    public ActCustomPullToRefreshListView(Context context)
    {
        super(context);
        init(context);
    }

    public ActCustomPullToRefreshListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public void setPullToActionListerner(PullToActionListener mActListerner)
    {
        this.mActionListerner = mActListerner;
    }

    /**
     * 如果适配器实现了分页控制接口，则赋值给pageCtrl（用于分页数据加载）
     *
     * @param adapter
     */
    @Override
    public void setAdapter(ListAdapter adapter)
    {
        super.setAdapter(adapter);
        // A later adapter that does not implement the interface leaves the previous pageCtrl in
        // place rather than clearing it.
        if (adapter != null && adapter instanceof IActLoadDataPageCtrl)
        {
            this.pageCtrl = (IActLoadDataPageCtrl) adapter;
        }
    }

    public ActionMode getmActionMode()
    {
        return mActionMode;
    }

    public void setActionMode(ActionMode actionMode)
    {
        this.mActionMode = actionMode;

        // Mode.DISABLED turns off both pull gestures, so here paging comes only from
        // onLastItemVisible.
        if (mActionMode == ActionMode.ONLY_PULLUPTOLOADMORE)
        {
            this.setMode(Mode.DISABLED);
            // this implements the library's OnLastItemVisibleListener, not
            // ProcessOnLastItemVisibleListener, so the call resolves to the inherited overload and
            // registers onLastItemVisible for bottom hits.
            this.setOnLastItemVisibleListener(this);
        }
        else if (mActionMode == ActionMode.ONLY_PULLDOWNTOREFRESH)
        {
            this.setMode(Mode.PULL_FROM_START);
        }
        else if (mActionMode == ActionMode.DISABLED)
        {
            this.setMode(Mode.DISABLED);
        }
        else if (mActionMode == ActionMode.BOTH)
        {

            this.setMode(Mode.PULL_FROM_START);
            this.setOnLastItemVisibleListener(this);
        }
        setPullLabel("上拉加载更多", Mode.PULL_UP_TO_REFRESH);
        setReleaseLabel("松开加载", Mode.PULL_UP_TO_REFRESH);
        setRefreshingLabel("加载更多中......", Mode.PULL_UP_TO_REFRESH);
    }

    private void init(Context ctx)
    {
        this.mCtx = ctx;
        // Only the field is set; setMode is not called, so the gesture mode stays as the super
        // constructor left it until setActionMode runs.
        mActionMode = ActionMode.ONLY_PULLDOWNTOREFRESH;
        registerActionListener();
    }

    /**
     * 移除【没有更多数据】FootView
     */
    public boolean removeNoMoreDataFootView()
    {
        // Returns false when the footer was never inflated or was not attached; the showing flag
        // is left set, so showDefaultNoMoreFootView adds nothing again until a refresh clears it.
        boolean f = false;

        if (mNoMoreDataToLoadText != null)
        {
            f = getRefreshableView().removeFooterView(mNoMoreDataToLoadText);
        }

        return f;
    }

    private void registerActionListener()
    {
        this.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
        {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                if (mActionMode == ActionMode.ONLY_PULLUPTOLOADMORE)
                {
                    return;
                }

                if (mActionListerner != null)
                {
                    // The no-more-data footer is dropped and its showing flag cleared so that it
                    // can be added again after this refresh.
                    if (mNoMoreDataToLoadText != null)
                    {
                        getRefreshableView().removeFooterView(mNoMoreDataToLoadText);
                    }
                    /**
                     * 如果pageCtrl没有设置 setPageCtrlAction，默认该行为为下拉刷新
                     */
                    if (pageCtrl != null)
                    {
                        // Action 99 is the same value setPageCtrlAction uses for the init, refresh
                        // and search call styles.
                        pageCtrl.setAction(99);
                    }
                    isDefaultNoMoreContentViewShowing = false;
                    mActionListerner.onPullDownToRefresh(refreshView);
                    if (mActionMode == ActionMode.BOTH)
                    {
                        setMode(Mode.PULL_FROM_START);
                    }
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                if (mActionMode == ActionMode.ONLY_PULLDOWNTOREFRESH)
                {
                    return;
                }
                if (mActionListerner == null)
                {
                    throw new NullPointerException("ActionListerner is null！");
                }

                /**
                 * 重新初始化上拉行为
                 */
                if (pageCtrl != null)
                {
                    // Action 98 is the value used for every call style other than init, refresh
                    // and search, and by onLastItemVisible before paging.
                    pageCtrl.setAction(98);
                }

                mActionListerner.onPullUpToLoadMore(refreshView);

            }

        });
    }

    /**
     * 设置页面控制行为
     */
    public void setPageCtrlAction(ActCallStyle cs)
    {
        if (pageCtrl != null)
        {
            // Init, refresh and search clear the no-more-data flag and set action 99; any other
            // style, including null, sets 98. Without a pageCtrl the call does nothing, not even
            // clearing the flag.
            if (cs == ActCallStyle.CALL_STYLE_INIT || cs == ActCallStyle.CALL_STYLE_REFLASH
                    || cs == ActCallStyle.CALL_STYLE_SEARCH)
            {
                this.isDefaultNoMoreContentViewShowing = false;
                pageCtrl.setAction(99);
            }
            else
            {
                pageCtrl.setAction(98);
            }
        }
    }

    /**
     * 调用下拉刷新行为
     *
     * @param isInit 是否为初始化，true则不执行刷新，false将出现"正在刷新"的提示
     */
    public void callPullDownToRefresh(boolean isInit)
    {
        if (mActionMode == ActionMode.ONLY_PULLUPTOLOADMORE)
        {
            return;
        }

        // With isInit true nothing happens, so the first load has to be started by the caller
        // itself.
        if (isInit)
        {
            return;
        }

        this.setMode(Mode.PULL_FROM_START);
        this.setRefreshing(true);
    }

    private TextView mNoMoreDataToLoadText;
    private boolean isDefaultNoMoreContentViewShowing = false;

    /**
     * 创建【没有更多数据】FootView
     */
    public void showDefaultNoMoreFootView()
    {
        try
        {
            // The flag keeps the footer from being added twice; removing before adding also avoids
            // a duplicate when the flag was cleared while the footer was still attached.
            if (!isDefaultNoMoreContentViewShowing)
            {
                initNoMoreDataToLoadText();
                getRefreshableView().removeFooterView(mNoMoreDataToLoadText);
                getRefreshableView().addFooterView(mNoMoreDataToLoadText, null, false);
                isDefaultNoMoreContentViewShowing = true;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 是否没有数据
     */
    public boolean hasNoData()
    {
        // False when no pageCtrl is set, so the no-pageCtrl path of onLastItemVisible never
        // removes the footer and shows it whenever no ProcessOnLastItemVisibleListener is set.
        return (pageCtrl != null && pageCtrl.getDataSize() == 0);
    }

    /**
     * 初始化【没有更多数据】FootView组件
     */
    private void initNoMoreDataToLoadText()
    {
        // Inflated once and reused; the layout root must be a TextView or the cast fails.
        if (mNoMoreDataToLoadText == null)
        {
            mNoMoreDataToLoadText = (TextView) ((LayoutInflater) mCtx
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.act_common_list_nodata_footer, null);
            mNoMoreDataToLoadText.setText(mCtx.getString(R.string.act_str_no_more_data));
        }
    }

    /**
     * 【没有更多数据】FootView组件
     */
    public TextView getNoMoreDataToLoadText()
    {
        initNoMoreDataToLoadText();
        return mNoMoreDataToLoadText;
    }

    /**
     * 触底监听，上拉加载更多
     */
    @Override
    public void onLastItemVisible()
    {
        // 如果正在刷新或正在加载更多数据，不再重复加载
        if (isRefreshing() || isLoadingMore())
        {
            return;
        }

        // With a pageCtrl, the adapter's isShowLoadMoreView decides: false ends any loading state,
        // then hands off to the ProcessOnLastItemVisibleListener or shows the no-more-data footer,
        // removing it instead when the adapter holds no items; true sets action 98 and falls
        // through to paging.
        if (this.pageCtrl != null)
        {
            boolean isShow = pageCtrl.isShowLoadMoreView();

            if (!isShow)
            {
                onLoadMoreComplate();
                if (mOnLastItemVisibleListener != null)
                {
                    mOnLastItemVisibleListener.processOnLastItemWhenNoMoreData(this);
                }
                else
                {
                    if (hasNoData())
                    {
                        removeNoMoreDataFootView();
                    }
                    else
                    {
                        showDefaultNoMoreFootView();
                    }
                }

                return;
            }
            else
            {
                pageCtrl.setAction(98);
            }
        }
        else
        {
            // Without a pageCtrl, hasMoreDataFlag decides instead, and isLoadingMore is not reset
            // on this path.
            if (!hasMoreDataFlag)
            {
                if (mOnLastItemVisibleListener != null)
                {
                    mOnLastItemVisibleListener.processOnLastItemWhenNoMoreData(this);
                }
                else
                {
                    if (hasNoData())
                    {
                        removeNoMoreDataFootView();
                    }
                    else
                    {
                        showDefaultNoMoreFootView();
                    }
                }
                return;
            }
        }

        // isLoadingMore is set only when a listener exists; the loading footer below is added
        // either way.
        if (mActionListerner != null)
        {
            setLoadingMore(true);
            mActionListerner.onPullUpToLoadMore(this);
        }
        addLoadMoreFoodView();
    }

    /**
     * 创建【正在加载更多】FootView
     */
    private void addLoadMoreFoodView()
    {
        if (mLoadMoreFooterView == null)
        {
            mLoadMoreFooterView = ((LayoutInflater) mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.act_common_list_view_footer, null);

            mFooterTextView = (TextView) mLoadMoreFooterView.findViewById(R.id.text_footer);
            mIvFooterProgressBar = (ImageView) mLoadMoreFooterView.findViewById(R.id.ivProgressBar);
        }

        if (mIvFooterProgressBar.getVisibility() == View.GONE)
        {
            mIvFooterProgressBar.setVisibility(View.VISIBLE);
            mFooterTextView.setText(R.string.act_common_footer_loading);
        }

        mLoadMoreFooterView.setVisibility(View.VISIBLE);

        Animation animReflash = AnimationUtils.loadAnimation(mCtx, R.anim.act_activity_list_loading);
        mIvFooterProgressBar.startAnimation(animReflash);

        // Removing first keeps a single copy of the footer and puts it after any footer added
        // since.
        getRefreshableView().removeFooterView(mLoadMoreFooterView);
        getRefreshableView().addFooterView(mLoadMoreFooterView, null, false);

    }

    public void setHasMoreDataFlag(boolean flag)
    {
        this.hasMoreDataFlag = flag;
    }

    /**
     * 上拉加载更多动作完成后，移除Footer
     */
    public void onLoadMoreComplate()
    {
        // Does nothing to the footer if it was never inflated but always clears isLoadingMore, so
        // it must follow each page load for the next bottom hit to page.
        if (mLoadMoreFooterView != null)
        {
            mIvFooterProgressBar.clearAnimation();
            getRefreshableView().removeFooterView(mLoadMoreFooterView);
        }
        setLoadingMore(false);
    }

    public void setOnLastItemVisibleListener(
            ProcessOnLastItemVisibleListener mOnLastItemVisibleListener)
    {
        this.mOnLastItemVisibleListener = mOnLastItemVisibleListener;
    }

    /**
     * Once set through setOnLastItemVisibleListener, it replaces the default no-more-data footer
     * handling whenever a bottom hit finds no more data.
     */
    public interface ProcessOnLastItemVisibleListener
    {
        public void processOnLastItemWhenNoMoreData(ActCustomPullToRefreshListView plistView);
    }

    /**
     * 上拉加载更多是否仍在进行
     */
    public boolean isLoadingMore()
    {
        return isLoadingMore;
    }

    /**
     * 设置上拉加载更多仍在进行
     *
     * @param isLoadingMore
     */
    public void setLoadingMore(boolean isLoadingMore)
    {
        this.isLoadingMore = isLoadingMore;
    }

}
