/*
 * Shows a recommendations tab made of a banner carousel, a four-column tag grid and a list of
 * recommended items, all inside one RecyclerView whose header holds the banner and tags. Content
 * reaches the screen through two routes: requestData fires three network calls whose observers
 * only stop the refresh spinner or show a failure state, while three local loaders started in
 * loadLocalData deliver the lists through their update listeners. Three load flags, cleared by
 * resetFresh on every request and set as each kind of data arrives, let judgeStatus choose between
 * content, the empty view and a banner-only tip. initView must create the presenter before
 * initHeadView, because the tag adapter is built with it.
 */
package com.nd.hy.android.elearning.view.recommend.view;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.EleRecommenTagItem;
import com.nd.hy.android.elearning.data.model.EleRecommendTag;
import com.nd.hy.android.elearning.data.model.EleRecommends;
import com.nd.hy.android.elearning.data.model.EleRecommendsBanner;
import com.nd.hy.android.elearning.data.model.RecommendsBannerItem;
import com.nd.hy.android.elearning.data.model.RecommendsItem;
import com.nd.hy.android.elearning.data.provider.EleLoaderFactory;
import com.nd.hy.android.elearning.util.ChannelTargetIdUtil;
import com.nd.hy.android.elearning.util.DimensUtils;
import com.nd.hy.android.elearning.util.LayoutDirectionUtil;
import com.nd.hy.android.elearning.util.ToastUtil;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.elearning.view.common.EmptyView;
import com.nd.hy.android.elearning.view.common.LoadFailView;
import com.nd.hy.android.elearning.view.common.LoadingView;
import com.nd.hy.android.elearning.view.course.EleCourseStudyLauncher;
import com.nd.hy.android.elearning.view.job.EleJobIntroActivity;
import com.nd.hy.android.elearning.view.recommend.model.EleRecommendItem;
import com.nd.hy.android.elearning.view.recommend.presenter.EleRecommendPresenter;
import com.nd.hy.android.elearning.view.study.BaseStudyTabFragment;
import com.nd.hy.android.elearning.view.train.EleTrainIntroActivity;
import com.nd.hy.android.elearning.view.webview.EleWebViewActivity;
import com.nd.hy.android.elearning.widget.PinnedHeaderExpandableListView;
import com.nd.hy.android.elearning.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.hy.android.elearning.widget.viewpager.CycleViewPager;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

/**
 * 优品推荐fragment
 */
public class EleRecommendFragment extends BaseStudyTabFragment implements RecommendViewBridge, SwipeRefreshLayout.OnRefreshListener,
        ExpandableListView.OnGroupClickListener
{
    /**
     * Restored under "user_id" and overwritten from the arguments in afterCreate; it is the key
     * for all three local loaders.
     */
    @Restore("user_id")
    private String mUserId;

    /**
     * Project id sent with every network request, handed to the presenter and passed to the course
     * launchers on banner clicks.
     */
    @Restore("project_id")
    private String mProjectId;

    /**
     * Wraps eleRecommendIntermediary and puts mTopView in front of the recommend items as a
     * header.
     */
    private RecyclerViewHeaderFooterAdapter recyclerViewHeaderFooterAdapter;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Created in initView from mProjectId; the tag adapter and the intermediary both receive this
     * same instance.
     */
    private EleRecommendPresenter mPresenter;

    private EmptyView mEmptyView;

    private LoadingView mLoadingView;

    private LoadFailView mLoadFailView;

    /**
     * Container of the empty, loading and load-fail views; showState picks one of them and
     * hideStateFragment hides the whole container.
     */
    private View mCommonState;

    private View mTopView;

    private CycleViewPager<RecommendsBannerItem> mViewPager;

    private RecyclerView mTagRecyView;
    
    /**
     * Given mReDataList in initView; showContent calls its Notify before refreshing the wrapping
     * adapter.
     */
    private EleRecommendIntermediary eleRecommendIntermediary;

    private RecyclerView mPhelvRecommend;

    private TextView mNoRecoDateTipsTv;

    /**
     * Banner container, hidden while there are no banners and shown by updateBannerData once some
     * arrive.
     */
    private RelativeLayout mViewPagerHead;

    /**
     * Separator under the tag grid, visible only while the grid has tags.
     */
    private ImageView mGreyView;

    private EleRecommenTagAdapter mTagAdapter;


    public static final String TAG = "EleRecommendFragment";


    /**
     * Created in initHeadView and passed with each banner list to the pager to handle taps.
     */
    private viewPagerListner vpListner;

    /**
     * Cleared and refilled by updateRecoListView; judgeStatus uses its size for the empty
     * decisions.
     */
    private List<RecommendsItem> mReDataList = new ArrayList<RecommendsItem>();

    /**
     * Banners given to updateBannerData are appended here; judgeStatus reads its size.
     */
    private List<RecommendsBannerItem> mRecoBannerList = new ArrayList<RecommendsBannerItem>();

    /**
     * The same list object the tag adapter renders, so updateTagData replaces its contents in
     * place and then notifies.
     */
    private List<EleRecommenTagItem> mRecomendTagList = new ArrayList<EleRecommenTagItem>();

    // 已经加载过 banner
    private boolean isLoadBanner = false;

    /**
     * These load flags, with isLoadBanner, are cleared by resetFresh and set by the update paths;
     * judgeStatus waits for all three.
     */
    private boolean isLoadRecommend = false;

    private boolean isLoadTag = false;

    /**
     * True while the banner pager reports scrolling; setScrollState then disables pull-to-refresh.
     */
    private boolean isRecycleScroll = false;


    /**
     * Receives the pager's scrolling state so a horizontal swipe on the banner does not trigger a
     * refresh.
     */
    @ReceiveEvents(name = "viewpager_scrolling")
    private void onReceiveEvents(boolean isScrolling){
         isRecycleScroll = isScrolling;
         setScrollState();
    }

    /**
     * Stores the ids under the same keys afterCreate reads back.
     */
    public static EleRecommendFragment newInstance(String uid, String projectId)
    {
        Bundle args = new Bundle();
        args.putString("user_id", uid);
        args.putString("project_id", projectId);
        EleRecommendFragment recommendFragment = new EleRecommendFragment();
        recommendFragment.setArguments(args);
        return recommendFragment;
    }

    @Override public int getSubPageTitle() {
        return R.string.ele_quality_recommend;
    }


    @Override
    protected int getLayoutId()
    {
        return R.layout.ele_fragment_recommend;
    }

    /**
     * Argument values replace restored ones; initView must run before initData because the data
     * callbacks use the views and adapters it creates.
     */
    @Override
    protected void afterCreate(Bundle bundle)
    {
        Bundle argumentBundle = getArguments();
        if (argumentBundle != null)
        {
            mProjectId = argumentBundle.getString("project_id");
            mUserId = argumentBundle.getString("user_id");
        }

        initView();
        initData();
        UmengAnalyticsUtils.eventRecommend(getActivity());
    }


    /**
     * Clearing the flags makes judgeStatus wait for all three kinds of data again before deciding
     * on empty or tip.
     */
    private void resetFresh(){
        isLoadBanner = false;
        isLoadRecommend = false;
        isLoadTag = false;
    }
    /**
     * 优品tab刷新
     * */
    @ReceiveEvents(name = "event_fresh_home")
    private void onTabRefresh(String eventname){
        // Only the visible tab reacts to the refresh event.
        if(!isHidden()) {
            // 有数据时先滚动到顶部
            if(recyclerViewHeaderFooterAdapter!=null && recyclerViewHeaderFooterAdapter.getItemCount() >0){
                mPhelvRecommend.scrollToPosition(0);
            }
            showRefresh();
            onRefresh();
        }
    }

    /**
     * A null or empty list leaves mReDataList empty but still marks recommendations as loaded, so
     * the empty check can run.
     */
    private void updateRecoListView(List<RecommendsItem> reData)
    {
        mReDataList.clear();
        if(reData != null && reData.size() >0)
            mReDataList.addAll(reData);
        isLoadRecommend = true;
        judgeStatus();
        dismissRefresh();
    }

    /**
     * 推荐加载后显示内容；推荐、banner、标签都加载完后判断是否为空
     */
    private void judgeStatus() {
        // Callbacks may arrive after the fragment is torn down; the early return keeps views from
        // being touched then.
        if (getFragmentManager().isDestroyed()) {
            return;
        }
        // The tip is hidden first and is shown again only by the banner-only case below.
        mNoRecoDateTipsTv.setVisibility(View.GONE);

        // Content appears as soon as recommendations are in, without waiting for banner or tags.
        if (isLoadRecommend) {
            showContent();
        }

        // Decisions about emptiness wait for all three flags; for example 3 banners, 0 items and 0
        // tags shows the tip, while all three empty shows the empty view.
        if (isLoadRecommend && isLoadBanner && isLoadTag) {
            if (mReDataList.size() ==0 && mRecoBannerList.size() ==0 && mRecomendTagList.size()==0)  {
                showEmpty();
            }
            // 只有Banner 没有其他的课时候 显示提示
            if(mRecoBannerList.size() >0 && mReDataList.size()==0 && mRecomendTagList.size()==0) {
                mNoRecoDateTipsTv.setVisibility(View.VISIBLE);
            }
        }
    }




    /**
     * An empty or null list hides the banner area; otherwise the banners are appended, pushed to
     * the pager and shown, and in both cases the banner flag is set.
     */
    private void updateBannerData(List<RecommendsBannerItem> reData)
    {
        if (reData == null || reData.size() == 0) {
            hideTopView();
        } else  {
            mRecoBannerList.addAll(reData);
            setViewPagerData(reData);
            showTopView();
        }

        isLoadBanner = true;

        judgeStatus();
    }


    private void updateTagData(List<EleRecommenTagItem> reData)
    {

        // Set before the branch so an empty tag result still counts as loaded.
        isLoadTag = true;

        if (reData == null || reData.size() == 0) {
            // With no tags the grid height is forced to 0 so the header takes no space for it.
            ViewGroup.LayoutParams mParams = mTagRecyView.getLayoutParams();
            mParams.height = 0;
            mTagRecyView.setLayoutParams(mParams);
            if(mGreyView.getVisibility() != View.GONE)
                mGreyView.setVisibility(View.GONE);
        } else  {
            // 默认高度 一行4个
            ViewGroup.LayoutParams mParams = mTagRecyView.getLayoutParams();
            // Ceiling of size/4 to match the four-column grid: 5 tags gives 5/4=1 plus 1 for the
            // remainder, so 2 rows, 170dp converted to pixels.
            int rows = reData.size() /4 +( (reData.size() % 4) > 0 ? 1 :0);
            mParams.height =  ( DimensUtils.dip2px(getActivity(), 85) * rows );
            mTagRecyView.setLayoutParams(mParams);
            if(mGreyView.getVisibility() != View.VISIBLE)
                mGreyView.setVisibility(View.VISIBLE);
            // Replaces the contents of the list the adapter holds, so the adapter sees the new
            // tags after the notify.
            mRecomendTagList.clear();
            mRecomendTagList.addAll(reData);
            mTagAdapter.notifyDataSetChanged();
        }

        judgeStatus();
    }


    private void hideTopView()
    {
        if (mViewPagerHead.getVisibility() != View.GONE) {
            mViewPagerHead.setVisibility(View.GONE);

        }
    }

    private void showTopView() {
        if (mViewPagerHead.getVisibility() != View.VISIBLE) {
            mViewPagerHead.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Collects logo URLs in the same order as reData so each image matches its item on click;
     * cycling and auto-wheel are switched on before the data is set.
     */
    private void setViewPagerData(List<RecommendsBannerItem> reData)
    {
        List<String> urls = new ArrayList<String>();

        for (RecommendsBannerItem item : reData) {
            urls.add(item.getLogoUrl());
        }

        mViewPager.setCycle(true);

        mViewPager.setWheel(true);

        mViewPager.setUriData(urls,reData,vpListner);

    }

    /**
     * Builds the header, creates the banner click listener and starts with both the tip and the
     * banner area hidden until data arrives.
     */
    private void initHeadView()
    {
        mTopView = getHeadView();
        vpListner = new viewPagerListner();
        mNoRecoDateTipsTv = (TextView) mTopView.findViewById(R.id.ele_reco_header_tips_tv);
        mNoRecoDateTipsTv.setVisibility(View.GONE);
        hideTopView();

    }


    /**
     * The pager is sized to screen width at a 5:2 aspect ratio; the tag grid uses 4 columns,
     * matching the row count in updateTagData, and needs mPresenter already set.
     */
    private View getHeadView() {
        View view = View.inflate(getActivity(), R.layout.ele_reco_header_list, null);
        mViewPager = new CycleViewPager<RecommendsBannerItem>(getActivity());
        mViewPager.initView(view);
        mViewPagerHead = (RelativeLayout) view.findViewById(R.id.fl_job_list_head_vp);
        mViewPager.setViewPageScale(DimensUtils.getScreenWidth(getActivity()),DimensUtils.getScaleHight(5,2,DimensUtils.getScreenWidth(getActivity())));
        mViewPager.setDefaultPicId(R.drawable.ele_default_1);
        mViewPager.setIndicatorCenter();

        mTagRecyView = (RecyclerView)view.findViewById(R.id.ele_rv_tg);
        mTagAdapter = new EleRecommenTagAdapter(getActivity(),mRecomendTagList,mPresenter);
        mTagRecyView.setLayoutManager(new GridLayoutManager(getActivity(),4));
        mTagRecyView.setAdapter(mTagAdapter);
        mGreyView = (ImageView)view.findViewById(R.id.ele_iv_greyview);

        return view;
    }


    /**
     * Returning true consumes group clicks, so groups never expand or collapse from a tap.
     */
    @Override
    public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l)
    {
        return true;
    }

    @Override
    public void onRefresh()
    {
        requestData();
    }

    /**
     * An empty URL does nothing; URLs starting with "cmp" go through AppFactory page routing, any
     * other is opened in the web view activity under the "url" extra.
     */
    private void gotoUrlPager(String url) {

        if (!url.isEmpty()) {
            if (url.startsWith("cmp")) {
                AppFactory.instance().goPage(getActivity(), url);
            } else {
                Intent it = new Intent(getActivity(),EleWebViewActivity.class);
                it.putExtra("url", url);
                startActivity(it);
            }
        }

    }


    /**
     * Shows the loading state before any data exists, then wires the list with mTopView as its
     * first header.
     */
    private void initView()
    {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewCall(R.id.ele_srl);
        mPhelvRecommend = (RecyclerView) findViewCall(R.id.ele_phelv_recommend);
        mCommonState = (View) findViewCall(R.id.ele_common_state);
        mEmptyView = (EmptyView) mCommonState.findViewById(R.id.state_empty);
        mLoadingView = (LoadingView) mCommonState.findViewById(R.id.state_loading);
        mLoadFailView = (LoadFailView) mCommonState.findViewById(R.id.state_load_fail);
        
        showState(1);
        
        mPresenter = new EleRecommendPresenter(mProjectId, this);

        mSwipeRefreshLayout.setOnRefreshListener(this);
        initHeadView();
        Context context = getActivity();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        eleRecommendIntermediary = new EleRecommendIntermediary(context,mPresenter);
        eleRecommendIntermediary.setDatas(mReDataList);
        recyclerViewHeaderFooterAdapter = new RecyclerViewHeaderFooterAdapter(linearLayoutManager,eleRecommendIntermediary);
        mPhelvRecommend.setLayoutManager(linearLayoutManager);
        mPhelvRecommend.setAdapter(recyclerViewHeaderFooterAdapter);
        recyclerViewHeaderFooterAdapter.addHeader(mTopView);


    }

    /**
     * 设置刷新可否 防止 viewpager 滑动的时候自动刷新
     */
    private void setScrollState(){
        if(!isRecycleScroll){
            if(!mSwipeRefreshLayout.isEnabled()){
                mSwipeRefreshLayout.setEnabled(true);
            }
        }else{
            if(mSwipeRefreshLayout.isEnabled()){
                mSwipeRefreshLayout.setEnabled(false);
            }
        }
    }





    @Override public void showLoading() {
        mCommonState.setVisibility(View.VISIBLE);
        showState(1);
    }

    @Override public void showEmpty() {
        mCommonState.setVisibility(View.VISIBLE);
        showState(2);
    }


    /**
     * The data argument is not used; this only hides the state container.
     */
    @Override public void showContent(List<EleRecommendItem> data) {
        hideStateFragment();
    }

    /**
     * @see #showContent(List)
     */
    private void showContent() {
        eleRecommendIntermediary.Notify();
        recyclerViewHeaderFooterAdapter.notifyDataSetChanged();
        hideStateFragment();
    }

    @Override public void showRefresh() {
        mSwipeRefreshLayout.setRefreshing(true);
    }

    @Override public void setRefreshEnable(boolean enable) {
        mSwipeRefreshLayout.setEnabled(enable);
    }

    /**
     * The listener argument is not used; calling this starts requestData.
     */
    @Override public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        requestData();
    }

    @Override public void dismissRefresh() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override public void showToast(String msg) {
        showSnackBar(msg);
    }

    @Override public void showLoadFail() {
        mCommonState.setVisibility(View.VISIBLE);
        showState(2);
    }

    private void hideStateFragment() {
        mCommonState.setVisibility(View.GONE);
    }

    /**
     * Inflated without a parent, so layout params are set here to match width and wrap height.
     */
    @Override
    public View getPinnedHeaderView() {
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.ele_exlv_item_group_recommend_channel, null);
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return headerView;
    }

    /**
     * Writes the channel name of the first visible group; setTextDirection exists only from API
     * 17, hence the version check before choosing RTL or LTR.
     */
    @Override
    public void updatePinnedHeaderView(View headerView, int firstVisibleGroupPos, EleRecommendItem recommendItem) {
        if (recommendItem != null) {
            TextView tvCourseName = (TextView) headerView.findViewById(R.id.ele_tv_channel_name);
            tvCourseName.setText(recommendItem.getChannelType().getChannelName(getActivity(), recommendItem.getChannelType()));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (LayoutDirectionUtil.isLayoutDirectionRtl(getActivity())) {
                    tvCourseName.setTextDirection(View.TEXT_DIRECTION_RTL);
                } else {
                    tvCourseName.setTextDirection(View.TEXT_DIRECTION_LTR);
                }
            }
        }
    }

    @Override
    public void setPinnedHeaderOnHeaderUpdateListener(PinnedHeaderExpandableListView.OnHeaderUpdateListener headerUpdateListener) {

    }

    @Override
    public void setOnChildClickListener(ExpandableListView.OnChildClickListener listener) {
    }


    /**
     * Starts the network requests, then the loaders that deliver stored data to the update
     * listeners.
     */
    private void initData()
    {
        requestData();
        loadLocalData();
    }

    /**
     * 加载本地缓存数据
     */
    private void loadLocalData(){
        // Each loader gets its own id from genLoaderId and is keyed by mUserId.
        getLoaderManager().initLoader(genLoaderId(), null,EleLoaderFactory.createRecommendsLoader(mUserId, getRecommendslistener()));
        getLoaderManager().initLoader(genLoaderId(), null,EleLoaderFactory.createRecommendsBannerLoader(mUserId, getRecommendsBannerlistener()));
        getLoaderManager().initLoader(genLoaderId(), null,EleLoaderFactory.createRecommendTagLoader(mUserId, getRecommendTaglistener()));
    }

    /**
     * 获取网络数据
     */
    public void requestData() {
        resetFresh();

        // 获取课程推荐信息
        bindLifecycle(getDataLayer().getProjectService().getRecommends(mProjectId)).subscribe(getEleRecommendsObserver());
        // 获取轮播图信息
        bindLifecycle(getDataLayer().getProjectService().getRecommendsBanner(mProjectId)).subscribe(getEleRecommendsBannerObserver());
        // 更新数据标签
        bindLifecycle(getDataLayer().getProjectService().getRecommendsTag(mProjectId)).subscribe(getEleRecommendsTagObserver());

    }


    /**
     * 显示状态页面
     *
     * @param state 页面类型：1 加载中，2 空，3 加载失败
     */
    public void showState(int state) {
        setViewVisible(mEmptyView, View.GONE);
        setViewVisible(mLoadingView, View.GONE);
        setViewVisible(mLoadFailView, View.GONE);

        switch (state) {
            case 1:
                setViewVisible(mLoadingView, View.VISIBLE);
                break;

            case 2:
                setViewVisible(mEmptyView, View.VISIBLE);
                break;

            case 3:
                setViewVisible(mLoadFailView, View.VISIBLE);
                break;
            default:
                break;
        }
    }



    /**
     * Tolerates a view missing from the state layout.
     */
    private void setViewVisible(View view, int visible) {
        if (view != null) {
            view.setVisibility(visible);
        }

    }


    /**
     * Ignores null data or a null item list; exceptions from updating are printed instead of
     * crashing the callback.
     */
    private IUpdateListener<EleRecommends> getRecommendslistener() {
        return new IUpdateListener<EleRecommends>() {
            @Override
            public void onUpdate(EleRecommends recommends) {
                try {
                    if (recommends == null || recommends.getItems() == null) {
                        return;
                    }
                    isLoadRecommend = true;
                    judgeStatus();
                    updateRecoListView(recommends.getItems());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    private IUpdateListener<EleRecommendsBanner> getRecommendsBannerlistener() {
        return new IUpdateListener<EleRecommendsBanner>() {
            @Override
            public void onUpdate(EleRecommendsBanner recommendsBanner) {

                if (recommendsBanner == null) {
                    return;
                }

                try {

                    // An empty banner list marks banners loaded here; updateBannerData sets the
                    // flag as well.
                    if(recommendsBanner.getItems()!= null && recommendsBanner.getItems().size() == 0){
                        isLoadBanner = true;
                    }

                    updateBannerData(recommendsBanner.getItems());

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        };
    }


    /**
     * Ignores a null result and passes the tag items, possibly null, to updateTagData, which
     * treats null as empty.
     */
    private IUpdateListener<EleRecommendTag> getRecommendTaglistener() {
        return new IUpdateListener<EleRecommendTag>() {
            @Override
            public void onUpdate(EleRecommendTag tag) {
                if (tag == null) {
                    return;
                }
                try {
                    updateTagData(tag.getItems());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * A failure shows the failure state only when no recommend items are already displayed, then
     * stops the spinner through onCompleted.
     */
    private Observer<EleRecommends> getEleRecommendsObserver()
    {
        return new Observer<EleRecommends>()
        {
            @Override
            public void onCompleted()
            {
                dismissRefresh();
            }

            @Override
            public void onError(Throwable e)
            {
                if (mReDataList == null || mReDataList.size() == 0)
                {
                    showLoadFail();
                }
                onCompleted();
            }

            @Override
            public void onNext(EleRecommends recommend)
            {
            }
        };
    }


    /**
     * Banner and tag errors are not surfaced; whichever request completes first stops the shared
     * spinner.
     */
    private Observer<EleRecommendsBanner> getEleRecommendsBannerObserver()
    {
        return new Observer<EleRecommendsBanner>()
        {
            @Override
            public void onCompleted()
            {

                dismissRefresh();
            }

            @Override
            public void onError(Throwable e)
            {
            }

            @Override
            public void onNext(EleRecommendsBanner recommendbanner)
            {
            }
        };
    }

    private Observer<EleRecommendTag> getEleRecommendsTagObserver()
    {
        return new Observer<EleRecommendTag>()
        {
            @Override
            public void onCompleted()
            {

                dismissRefresh();
            }

            @Override
            public void onError(Throwable e)
            {
            }

            @Override
            public void onNext(EleRecommendTag eleRecommendTag)
            {
            }
        };
    }


    /**
     * Stops the spinner so it is not left running while the fragment is paused.
     */
    @Override
    public void onPause()
    {
        super.onPause();
        mSwipeRefreshLayout.setRefreshing(false);
    }


    /**
     * Dispatches banner taps by channel string after logging an analytics event; a channel
     * matching none of the five branches does nothing more.
     */
    class viewPagerListner implements CycleViewPager.ImageCycleViewListener<RecommendsBannerItem> {
        @Override
        public void onImageClick(RecommendsBannerItem info, int position, View imageView) {

            UmengAnalyticsUtils.eventRecommendBanner(getActivity());

            if(info.getChannel().contentEquals("train")){
                Intent intent =  new Intent(getActivity(),EleTrainIntroActivity.class);
                // Train ids are passed as strings, built here by concatenation and for jobs by
                // String.valueOf.
                intent.putExtra("train_id", info.getLinkId() + "");
                intent.putExtra("train_name", info.getTitle());
                getActivity().startActivity(intent);

            }else if(info.getChannel().contentEquals("job")){
                Intent intent =  new Intent(getActivity(),EleJobIntroActivity.class);
                intent.putExtra("job_id", String.valueOf(info.getLinkId()));
                intent.putExtra("job_name", info.getTitle());
                getActivity().startActivity(intent);

            }else if(info.getChannel().contentEquals("other")){
                EleCourseStudyLauncher.goFromPublicCourse(getActivity(),mProjectId, "2", info.convertPlatformCourse(), 0);

            }else if(info.getChannel().contentEquals("url")){
                gotoUrlPager(info.getAppUrl());
            }
            else if(info.getChannel().contentEquals("cloudcourse")){
                // The target id is fetched asynchronously; the course opens only on success, and a
                // failure shows its message as a toast.
                ChannelTargetIdUtil.getInstance().getChannelTargetId("cloudcourse", new ChannelTargetIdUtil.ChannelTargetIdCallback() {
                    @Override
                    public void onSuccess(String targetId) {
                        EleCourseStudyLauncher.goFromCloudCourse(getActivity(),mProjectId, targetId,info.convertPlatformCourse(), 0);
                    }
                    @Override
                    public void onFailed(String msg) {
                        ToastUtil.toast(msg);
                    }
                });
            }
        }
    }

}
