/*
 * Shows a scrollable, paged list of certificates for one type, where type id "-1" switches every
 * load to the applied-certificate stores. afterCreate first fills the list from a deferred store
 * observable. onReadyResume and pull-to-refresh then fetch page 0 from the request methods, and
 * scrolling to the end or tapping the footer fetches later pages. The fragment and its callbacks
 * share page, maxPage and mDataList. The adapter's bottom state gates every further page request:
 * 3 arms the scroll trigger and 1 arms the footer retry.
 */
package com.nd.hy.elearnig.certificate.sdk.view.certificate;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.elearnig.certificate.sdk.R;
import com.nd.hy.elearnig.certificate.sdk.impl.IOnBottomLoadMoreClick;
import com.nd.hy.elearnig.certificate.sdk.module.CertificateVo;
import com.nd.hy.elearnig.certificate.sdk.module.PageResultCertificateVo;
import com.nd.hy.elearnig.certificate.sdk.store.GetApplyCertificateStore;
import com.nd.hy.elearnig.certificate.sdk.store.PageResultCertificateVoStore;
import com.nd.hy.elearnig.certificate.sdk.view.adapter.CommonCertificateAdapter;
import com.nd.hy.elearnig.certificate.sdk.view.base.BaseFragment;
import com.nd.hy.elearnig.certificate.sdk.widget.EleCtfCommonStateView;
import com.nd.hy.elearnig.certificate.sdk.widget.SimpleHeader;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;

/**
 * \* Use: 证书模块  ： 查看更多证书fragment
 */

public class MoreCertificateFragment extends BaseFragment implements IOnBottomLoadMoreClick, SwipeRefreshLayout.OnRefreshListener{
    private CommonCertificateAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Written on every scroll event and read only when scrolling stops, to tell whether the final
     * adapter position is on screen.
     */
    private int lastVisibleItem;
    private SimpleHeader mSimpleHeader;
    private SwipeRefreshLayout mSrlContainer;
    private RecyclerView mRlMoreCertificate;
    private EleCtfCommonStateView mCommonStateView;

    @Restore("type_id")
    private String mTypeId;
    @Restore("type_name")
    private String mTypeName;

    //保存数据的集合
    private List<CertificateVo> mDataList = new ArrayList<>();

    /**
     * Zero-based page index; reset to 0 by refresh and resume, and incremented by the scroll
     * trigger before a request.
     */
    private int page = 0;

    private int size = 10;

    /**
     * Page total derived from the server count by calculateMaxPage, then read by setBottomState to
     * detect the last page.
     */
    private int maxPage = 0;

    public MoreCertificateFragment(){

    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_ctf_more_fragment;
    }

    public static MoreCertificateFragment newInstance(String typeId, String typeName) {
        MoreCertificateFragment moreCertificateFrg = new MoreCertificateFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("type_id", typeId);
        bundle.putSerializable("type_name", typeName);
        moreCertificateFrg.setArguments(bundle);
        return moreCertificateFrg;
    }

    @Override
    protected void afterCreate(Bundle bundle) {
        // initView must run first because the later steps use its view fields, and initList must
        // precede initEvents, which registers the footer click on mAdapter.
        initView();
        initHeader();
        initList();
        initEvents();
        // 类型 "-1" 表示已申请的证书
        if (!"-1".equals(mTypeId)) {
            loadLocalMoreData();
        } else {
            loadLocalApplyData();
        }
    }

    private void initHeader() {
        // The left header button closes the whole host activity, not just this fragment.
        mSimpleHeader.bindLeftView((String) null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        mSimpleHeader.setCenterText(mTypeName);
    }

    //加载本地化-已申请证书
    private void loadLocalApplyData() {
        // defer postpones the store call until subscription, so the cached list is read on the
        // schedulers that applyIoSchedulers sets.
        final Observable<PageResultCertificateVo> pageResultCertificateVoObservable= Observable.defer(new Func0<Observable<PageResultCertificateVo>>() {
            @Override
            public Observable<PageResultCertificateVo> call() {
                return GetApplyCertificateStore.get().bindListByTypeId();
            }
        });

        pageResultCertificateVoObservable.compose(this.<PageResultCertificateVo>applyIoSchedulers())
        .subscribe(new Action1<PageResultCertificateVo>() {
            @Override
            public void call(PageResultCertificateVo pageResultCertificateVo) {
                // Only a non-empty cached page replaces the list; an empty or null result leaves
                // the current view unchanged.
                if (pageResultCertificateVo != null && !pageResultCertificateVo.getItems().isEmpty()) {
                    // mDataList now refers to the store's own items list, so later network pages
                    // clear and append to that same object.
                    mDataList = pageResultCertificateVo.getItems();
                    showContent();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                showMessage(throwable.getMessage());
            }
        });
    }
    private void loadLocalMoreData() {
        final Observable<PageResultCertificateVo> pageResultCertificateVoObservable= Observable.defer(new Func0<Observable<PageResultCertificateVo>>() {
            @Override
            public Observable<PageResultCertificateVo> call() {
                return PageResultCertificateVoStore.get().bindMoreCertificatesList(mTypeId) ;
            }
        });

        pageResultCertificateVoObservable.compose(this.<PageResultCertificateVo>applyIoSchedulers())
                .subscribe(new Action1<PageResultCertificateVo>() {
                    @Override
                    public void call(PageResultCertificateVo pageResultCertificateVo) {
                        if (pageResultCertificateVo != null && !pageResultCertificateVo.getItems().isEmpty()) {
                            mDataList = pageResultCertificateVo.getItems();
                            showContent();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Failures on this path are only printed, with no message shown to the
                        // user.
                        throwable.printStackTrace();
                    }
                });
    }

    //显示内容
    private void showContent() {
        mCommonStateView.showContent();
        // The adapter gets the same list object that the request callbacks clear and extend.
        mAdapter.setmDataList(mDataList);
        mAdapter.notifyDataSetChanged();
    }

    // 底部状态: 0 加载中, 1 网络错误, 2 已到底, 3 可加载更多
    private void initEvents() {
        mSrlContainer.setOnRefreshListener(this);
        mRlMoreCertificate.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires only when scrolling has stopped, the last visible index is the final
                // position, and the footer is in state 3. Example: with 10 adapter items,
                // lastVisibleItem 9 gives 9 + 1 == 10. Setting state 0 first stops a second
                // trigger until the response sets the state again.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisibleItem + 1) == mAdapter.getItemCount() && mAdapter.getLoadState() == 3) {
                    mAdapter.setBottomState(0);
                    // Incremented before requestData because requestData reads the field to choose
                    // the page to fetch.
                    page++;
                    requestData();
                }
            }
        });
        mAdapter.setiOnBottomLoadMoreClick(this);
    }

    private void initList() {
        mLayoutManager = new LinearLayoutManager(getActivity());
        mAdapter = new CommonCertificateAdapter(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRlMoreCertificate.setLayoutManager(mLayoutManager);
        mRlMoreCertificate.setHasFixedSize(true);
        mRlMoreCertificate.setAdapter(mAdapter);
        mRlMoreCertificate.setVisibility(View.VISIBLE);
    }

    private void initView() {
        mSimpleHeader = (SimpleHeader) findViewCall(R.id.mHeaderView);
        mSrlContainer = (SwipeRefreshLayout) findViewCall(R.id.srl_more_container);
        mRlMoreCertificate = (RecyclerView) findViewCall(R.id.rv_ctf_more);
        mCommonStateView = (EleCtfCommonStateView) findViewCall(R.id.ele_fl_common_state_learning);
    }

    @Override
    public void onBottomLoadMoreClick() {
        // Retries only from the error state; page is not changed, so the page that failed is
        // requested again.
        if (1 == mAdapter.getLoadState()){
            mAdapter.setBottomState(0);
            requestData();
        }
    }

    @Override
    public void onRefresh() {
        mSrlContainer.setRefreshing(true);
        // Page 0 makes the success callback clear the old items before adding the fresh ones.
        page = 0;
        requestData();
    }

    private void requestData(){
        // Same type test as afterCreate: "-1" fetches applied certificates, and any other id
        // fetches that type's certificates.
        if (!"-1".equals(mTypeId)) {
            requestMoreCertificates(page, size);
        } else {
            requestApplyCertificates(page, size);
        }
    }

    @Override
    protected void onReadyResume() {
        super.onReadyResume();
        // Each resume reloads page 0 from the network, replacing what the cached load showed.
        page = 0;
        requestData();
    }

    /**
     * 请求我申请·已申请的证书
     *
     * @param page
     * @param size
     */
    private void requestApplyCertificates(final int page, final int size) {
        // The parameters page and size shadow the fields, so the callbacks test the page this
        // request was made for.
        GetApplyCertificateStore.get().getApplyCertificate(page, size).compose(this.<PageResultCertificateVo>applyIoSchedulers())
                .subscribe(new Action1<PageResultCertificateVo>() {
                    @Override
                    public void call(PageResultCertificateVo pageResultCertificateVo) {
                        // Content is shown before the result is checked; the empty branch may then
                        // switch to the empty view.
                        mCommonStateView.showContent();
                        if (mSrlContainer.isRefreshing()) {
                            mSrlContainer.setRefreshing(false);
                        }
                        if (pageResultCertificateVo != null && !pageResultCertificateVo.getItems().isEmpty()) {
                            // Only the first page clears the list, so a refresh replaces it and
                            // later pages append to it.
                            if (page == 0) {
                                mDataList.clear();
                            }
                            // Must run before setBottomState, which reads the maxPage computed
                            // here.
                            calculateMaxPage(pageResultCertificateVo.getCount());
                            mDataList.addAll(pageResultCertificateVo.getItems());
                            setBottomState(pageResultCertificateVo, size);
                            showContent();
                        } else {
                            // An empty later page leaves the list as it is and keeps the footer in
                            // the state set before the request.
                            if (page == 0 && (mDataList == null || mDataList.size() == 0)) {
                                mCommonStateView.showEmpty();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showMessage(throwable.getMessage());
                        if (mSrlContainer.isRefreshing()) {
                            mSrlContainer.setRefreshing(false);
                        }
                        // The full-screen failure view is used only when nothing is loaded.
                        // Otherwise the footer error state 1 lets the user retry through
                        // onBottomLoadMoreClick.
                        if (mDataList == null || mDataList.size() == 0) {
                            mCommonStateView.showLoadFail();
                        }
                        mAdapter.setBottomState(1);
                    }
                });
    }

    private void calculateMaxPage(int count) {
        // Ceiling division of count by size. Count 25 gives 25 / 10 = 2 with remainder 5, so
        // maxPage is 3. Count 20 gives exactly 2, and count 0 gives 0.
        if (count % size == 0) {
            maxPage = count / size;
        } else {
            maxPage = count / size + 1;
        }
    }

    /**
     * 证书专区-查看更多·具体证书内容
     *
     * @param page
     * @param size
     */
    private void requestMoreCertificates(final int page, final int size) {
        // Follows the same success and error flow as requestApplyCertificates, but requests pages
        // of the certificates for mTypeId.
        PageResultCertificateVoStore.get().getMoreCertificates(mTypeId, page, size)
        .compose(this.<PageResultCertificateVo>applyIoSchedulers())
        .subscribe(new Action1<PageResultCertificateVo>() {
            @Override
            public void call(PageResultCertificateVo pageResultCertificateVo) {
                mCommonStateView.showContent();
                if (mSrlContainer.isRefreshing()) {
                    mSrlContainer.setRefreshing(false);
                }
                if (pageResultCertificateVo != null && !pageResultCertificateVo.getItems().isEmpty()) {
                    // Clearing only on page 0 keeps earlier pages when the scroll trigger appends
                    // the next one.
                    if (page == 0) {
                        mDataList.clear();
                    }
                    // Recomputed on every successful page, so a change in the server count moves
                    // the last-page check.
                    calculateMaxPage(pageResultCertificateVo.getCount());
                    mDataList.addAll(pageResultCertificateVo.getItems());
                    setBottomState(pageResultCertificateVo, size);
                    showContent();
                } else {
                    if (page == 0 && (mDataList == null || mDataList.size() == 0)) {
                        mCommonStateView.showEmpty();
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                showMessage(throwable.getMessage());
                if (mSrlContainer.isRefreshing()) {
                    mSrlContainer.setRefreshing(false);
                }
                // With items already shown, the error appears only as a message and a footer in
                // state 1.
                if (mDataList == null || mDataList.size() == 0) {
                    mCommonStateView.showLoadFail();
                }
                mAdapter.setBottomState(1);
            }
        });
    }
    private void setBottomState(PageResultCertificateVo pageResultCertificateVo, int size) {
        // The list is at its end (state 2) when the page is empty or short, or when it is the last
        // page. Example: count 25, size 10 gives maxPage 3, and
        // page 2 returns 5 items, which is under 10, so state 2. Example: count 10 gives maxPage
        // 1, and page 0 returns a full 10 items, so only the third clause yields state 2. This
        // check reads the field page, not the page of the finished request.
        if (pageResultCertificateVo.getItems().isEmpty() || (pageResultCertificateVo.getItems().size() < size)
                || (page >= maxPage - 1)) {
            mAdapter.setBottomState(2);
        } else {
            // State 3 lets the scroll listener fetch the next page once the user reaches the end
            // again.
            mAdapter.setBottomState(3);
        }
    }

}
