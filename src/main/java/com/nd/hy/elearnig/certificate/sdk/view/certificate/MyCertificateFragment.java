/*
 * Shows the signed-in user's certificates as one list. The list may start with a single "may
 * apply" entry that wraps a page of applicable certificates, followed by one entry per owned
 * certificate. On each resume it may fill the list from two local stores, then zips the remote
 * applicable-certificate request with page 0 of the owned-certificate request and rebuilds the
 * list. Further pages come from scrolling to the end or tapping the adapter's footer, and those
 * requests fetch owned certificates only. The fields page, count, hasMayApplay and mDataList are
 * shared by both request paths and decide the footer state through setBottomState.
 */
package com.nd.hy.elearnig.certificate.sdk.view.certificate;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.elearnig.certificate.sdk.R;
import com.nd.hy.elearnig.certificate.sdk.impl.IOnBottomLoadMoreClick;
import com.nd.hy.elearnig.certificate.sdk.module.CertificateVo;
import com.nd.hy.elearnig.certificate.sdk.module.MyCertificateItemEntry;
import com.nd.hy.elearnig.certificate.sdk.module.PageResultCertificateVo;
import com.nd.hy.elearnig.certificate.sdk.request.common.SchedulerFactory;
import com.nd.hy.elearnig.certificate.sdk.store.GetApplyCertificateStore;
import com.nd.hy.elearnig.certificate.sdk.store.PageResultCertificateVoStore;
import com.nd.hy.elearnig.certificate.sdk.utils.FastClickUtils;
import com.nd.hy.elearnig.certificate.sdk.utils.UcUtil;
import com.nd.hy.elearnig.certificate.sdk.view.adapter.MyCertificateAdapter;
import com.nd.hy.elearnig.certificate.sdk.view.base.BaseFragment;
import com.nd.hy.elearnig.certificate.sdk.widget.EleCtfCommonStateView;
import com.nd.hy.elearnig.certificate.sdk.widget.SimpleHeader;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func2;

/**
 *@description 我的证书Fragment
 */
public class MyCertificateFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, IOnBottomLoadMoreClick {

    /**
     * Backing list handed to the adapter by showContent; page 0 results and non-empty cached data
     * replace it, later pages append to it.
     */
    private List<MyCertificateItemEntry> mDataList = new ArrayList<>();
    /**
     * Uses the same key that newInstance writes into the arguments; true shows the title header
     * and hides the find-all link, false does the reverse.
     */
    @Restore("certificate_head_show_all")
    boolean isShowHead;
    private SimpleHeader mHeaderView;
    private RecyclerView mRlMyCertificate;
    private SwipeRefreshLayout mSrlContainer;
    private LinearLayoutManager mLayoutManager;
    /**
     * Adapter position of the last visible row, refreshed on every scroll and compared with the
     * item count when scrolling stops.
     */
    private int lastVisibleItem;
    private MyCertificateAdapter mAdapter;
    private EleCtfCommonStateView mCommonStateView;
    private RelativeLayout mRlEmptyRoot;
    private TextView mTvFindAllCertificate;

    /**
     * Page index of the owned-certificate request; reset to 0 by refresh and resume, and
     * recomputed from the item count when scrolling reaches the end.
     */
    private int page = 0;
    private int size = 10;
    /**
     * Expected list length: the server's certificate count plus one when a may-apply entry heads
     * the list, e.g. 24 certificates and an entry give 25.
     */
    int count = 0;
    /**
     * Set once an applicable-certificate page arrives non-empty and not cleared anywhere in this
     * class, so every later count keeps the extra one.
     */
    boolean hasMayApplay = false;
    int ii = 0;

    /**
     * 跳转该页面
     * @param isShowHead true :带头部显示 false 不带头部显示
     */
    public static MyCertificateFragment newInstance(boolean isShowHead) {
        MyCertificateFragment fragment = new MyCertificateFragment();
        Bundle bundle = new Bundle();
        // The argument carries the header flag under the same key as the restored isShowHead
        // field.
        bundle.putBoolean("certificate_head_show_all", isShowHead);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.ele_ctf_my_certificate;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Reset so that a recreated view loads the cached data again on its next resume.
        first=0;
        // Views must exist before initList attaches the adapter, and initEvents needs both the
        // views and the adapter, so this order matters.
        initView();
        initList();
        initEvents();
    }

    private void initList() {
        mLayoutManager = new LinearLayoutManager(getActivity());
        mAdapter = new MyCertificateAdapter(getActivity());

        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRlMyCertificate.setLayoutManager(mLayoutManager);
        mRlMyCertificate.setHasFixedSize(true);

        mAdapter.setShowHasGotTag(true);
        mRlMyCertificate.setAdapter(mAdapter);
        mRlMyCertificate.setVisibility(View.VISIBLE);
    }
    private void loadLocalData() {
        // Combines the cached applicable-certificate page with the cached owned page into the same
        // entry shape the remote path builds; zip waits for one emission from each store.
        Observable.zip(GetApplyCertificateStore.get().bindListByTypeIdForMyApplay(), PageResultCertificateVoStore.get().bindList(), new Func2<PageResultCertificateVo, PageResultCertificateVo, List<MyCertificateItemEntry>>() {

            @Override
            public List<MyCertificateItemEntry> call(PageResultCertificateVo pageResultCertificateVo, PageResultCertificateVo myPageResultCertificateVo) {
                List<MyCertificateItemEntry> myCertificateItemEntries = new ArrayList<MyCertificateItemEntry>();
                // A null cached page makes getItems throw; the exception is printed and whatever
                // entries were already built are returned.
                try {
                    List<CertificateVo> mayApplyCertificateVos = pageResultCertificateVo.getItems();
                    List<CertificateVo> myCertificateVos = myPageResultCertificateVo.getItems();


                    // One may-apply entry holds the whole page result rather than one entry per
                    // applicable certificate.
                    if (mayApplyCertificateVos != null && mayApplyCertificateVos.size() > 0) {
                        MyCertificateItemEntry myCertificateItemEntry = new MyCertificateItemEntry();
                        myCertificateItemEntry.setDataType("may_appaly");
                        myCertificateItemEntry.setPageResultCertificateVo(pageResultCertificateVo);
                        myCertificateItemEntries.add(myCertificateItemEntry);
                    }

                    if (myCertificateVos != null && myCertificateVos.size() > 0) {
                        for (CertificateVo certificateVo : myCertificateVos) {
                            MyCertificateItemEntry myCertificateItemEntry = new MyCertificateItemEntry();
                            myCertificateItemEntry.setDataType("My_Certificate");
                            myCertificateItemEntry.setCertificateVo(certificateVo);
                            myCertificateItemEntries.add(myCertificateItemEntry);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return myCertificateItemEntries;
            }
        }).compose(this.<List<MyCertificateItemEntry>>applyIoSchedulers())
                .subscribe(new Action1<List<MyCertificateItemEntry>>() {
                    @Override
                    public void call(List<MyCertificateItemEntry> myCertificateItemEntryList) {
                        // An empty cache leaves the current list and views untouched, so remote
                        // data that already arrived is not wiped.
                        if (myCertificateItemEntryList != null && !myCertificateItemEntryList.isEmpty()) {
                            mDataList = myCertificateItemEntryList;
                            showContent();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Hides the empty placeholder and rebinds the adapter to mDataList, so call it on the main
     * thread after mDataList holds the list to show.
     */
    public void showContent() {
        mRlEmptyRoot.setVisibility(View.GONE);
        mCommonStateView.showContent();
        mAdapter.setmDataList(mDataList);
        mAdapter.notifyDataSetChanged();
    }

    private void initEvents() {
        mHeaderView.bindLeftView(null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores a second tap that arrives quickly after the first, so finish is not
                // called twice.
                if (!FastClickUtils.isFastDoubleClick()) {
                    getActivity().finish();
                }
            }
        });
        mSrlContainer.setOnRefreshListener(this);
        mRlMyCertificate.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more only when scrolling has stopped, the last row is visible and the
                // footer is in state 3, which setBottomState chooses while fewer entries than
                // count are shown.
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        lastVisibleItem + 1 == mAdapter.getItemCount() &&
                        mAdapter.getLoadState() == 3) {
                    // The footer leaves state 3 before the request, so later idle scroll events
                    // fail the check above and no duplicate request starts.
                    mAdapter.setBottomState(0);
                    //根据已加载条目数计算下一页
                    page = mAdapter.getItemCount() / size;
                    // Example: 20 adapter items with size 10 give page 2; fewer than 10 items give
                    // page 0, which is skipped so the first page is not fetched again as "more".
                    if (page != 0) {
                        requestRemoteMoreData(page, size);
                    }
                }
            }
        });

        // The adapter calls onBottomLoadMoreClick here when its footer is tapped.
        mAdapter.setiOnBottomLoadMoreClick(this);

        mTvFindAllCertificate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts a named bus event instead of navigating; whichever subscriber listens for
                // that name decides what opens.
                EventBus.postEvent("event_ele_ctf_find_certificate");
            }
        });
    }

    /**
     * Picks the footer state by comparing the shown entries with count: 11 entries against a count
     * of 25 give 3, which allows loading more, while 25 of 25, or an empty list, give 2.
     */
    private void setBottomState(List<MyCertificateItemEntry> myCertificateItemEntryList, int count) {
        if (!myCertificateItemEntryList.isEmpty() && myCertificateItemEntryList.size() < count) {
            mAdapter.setBottomState(3);
        } else {
            mAdapter.setBottomState(2);
        }
    }

    /**
     * Variant based on one page result: state 3 when the page is non-empty and holds at least
     * count items, otherwise 2; getItems must not return null here.
     */
    private void setBottomState(PageResultCertificateVo pageResultCertificateVo, int count) {

        if (!pageResultCertificateVo.getItems().isEmpty() && pageResultCertificateVo.getItems().size() >= count) {
            mAdapter.setBottomState(3);
        } else {
            mAdapter.setBottomState(2);
        }
    }

    private void initView() {
        mHeaderView = (SimpleHeader) findViewCall(R.id.headerView);
        mSrlContainer = (SwipeRefreshLayout) findViewCall(R.id.srl_ele_my_certificate);
        mRlMyCertificate = (RecyclerView) findViewCall(R.id.rl_my_certificate);
        mCommonStateView = (EleCtfCommonStateView) findViewCall(R.id.ele_fl_common_state_learning);
        mRlEmptyRoot = (RelativeLayout) findViewCall(R.id.rl_empty_container);
        mTvFindAllCertificate = (TextView) findViewCall(R.id.tv_find_certificate);

        //设置标题
        mHeaderView.setCenterText(getString(R.string.ele_ctf_my_certificate));
        // Exactly one of the title header and the find-all link is visible.
        if(isShowHead){
            mHeaderView.setVisibility(View.VISIBLE);
            mTvFindAllCertificate.setVisibility(View.GONE);
        }else{
            mHeaderView.setVisibility(View.GONE);
            mTvFindAllCertificate.setVisibility(View.VISIBLE);
        }



    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts from the first page, so the success handler replaces the list
        // instead of appending to it.
        page = 0;
        mSrlContainer.setRefreshing(true);
        requestRemoteData(page, size);
    }


    @Override
    protected void onReadyResume() {
        super.onReadyResume();
        // Both loads run asynchronously, and each one that produces a non-empty list replaces
        // mDataList when it arrives.
        initLoadLocal();
        requestRemote();
    }
   int firstRequest=0;
    /**
     * A logged-in user gets a fresh page 0 on every resume. Without a login, only the first resume
     * sends a request, and its failure handler prompts for login, so later resumes do not prompt
     * again.
     */
    synchronized private void  requestRemote() {
        if(!UCManagerUtil.isUserLogin()){
                if(firstRequest==0){
                    firstRequest++;
                    page = 0;
                    requestRemoteData(page, size);
                }
        }else {
            page = 0;
            requestRemoteData(page, size);
        }

    }

      int  first=0;
    /**
     * Reads the cache only for a logged-in user and only once per created view, since afterCreate
     * resets first.
     */
    synchronized private void initLoadLocal() {
        if(UCManagerUtil.isUserLogin()) {

            if(first==0){
                first++;
                loadLocalData();
            }

        }
    }

    /**
     * Fetches one further page of owned certificates only; no may-apply entry is built, so the new
     * entries are appended after what is shown.
     */
    private void requestRemoteMoreData(int page, final int size) {
        PageResultCertificateVoStore.get().getMineCertificate(page, size)
                .compose(this.<PageResultCertificateVo>applyIoSchedulers())
                .subscribe(new Action1<PageResultCertificateVo>() {
                    @Override
                    public void call(PageResultCertificateVo pageResultCertificateVo) {
                        // The response can arrive after the fragment has lost its activity or
                        // views; the handler then does nothing.
                        if (mSrlContainer == null || getActivity() == null) return;
                        mCommonStateView.showContent();
                        if (mSrlContainer.isRefreshing()) {
                            mSrlContainer.setRefreshing(false);
                        }
                        if (pageResultCertificateVo != null) {
                            // Recomputes count the same way as the first-page path, adding one
                            // when a may-apply entry was shown.
                            count = pageResultCertificateVo.getCount();
                            if (hasMayApplay) {
                                count += 1;
                            }
                            if (!pageResultCertificateVo.getItems().isEmpty()) {
                                // The page checked here is the method parameter, so only a request
                                // for page 0 clears the list first.
                                if (page == 0) {
                                    mDataList.clear();
                                }
                                for (CertificateVo certificateVo : pageResultCertificateVo.getItems()) {
                                    MyCertificateItemEntry myCertificateListEntry = new MyCertificateItemEntry();
                                    myCertificateListEntry.setDataType("My_Certificate");
                                    myCertificateListEntry.setCertificateVo(certificateVo);
                                    mDataList.add(myCertificateListEntry);
                                }
                                setBottomState(mDataList, count);
                                showContent();
                            } else {
                                // An empty first page shows the empty placeholder; an empty later
                                // page changes nothing on screen.
                                if (page == 0) {
                                    mRlEmptyRoot.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (mSrlContainer == null || getActivity() == null) return;
                        if (mSrlContainer.isRefreshing()) {
                            mSrlContainer.setRefreshing(false);
                        }
                        // A failure keeps what is already displayed and shows the failure view
                        // only when there is nothing to show.
                        if (mDataList == null || mDataList.size() == 0) {
                            mCommonStateView.showLoadFail();
                        }
                        // State 1 is the only state in which onBottomLoadMoreClick repeats the
                        // request.
                        mAdapter.setBottomState(1);
                    }
                });
    }

    /**
     * Loads the first view of data: applicable certificates and one page of owned certificates,
     * requested in parallel on the IO scheduler and combined by zip. If either request fails, the
     * error handler runs and no list is built.
     */
    private void requestRemoteData(final int page, final int size) {
        Observable.zip(GetApplyCertificateStore.get().getApplyCertificateForMyApply().subscribeOn(SchedulerFactory.getIoScheduler()), PageResultCertificateVoStore.get().getMineCertificate(page, size).subscribeOn(SchedulerFactory.getIoScheduler()), new Func2<PageResultCertificateVo, PageResultCertificateVo, List<MyCertificateItemEntry>>() {

            @Override
            public List<MyCertificateItemEntry> call(PageResultCertificateVo mayPageResultCertificateVo, PageResultCertificateVo myPageResultCertificateVo) {
                List<MyCertificateItemEntry> myCertificateItemEntries = new ArrayList<MyCertificateItemEntry>();
                if (mayPageResultCertificateVo != null) {

                    List<CertificateVo> mayApplyCertificateVos = mayPageResultCertificateVo.getItems();

                    if (mayApplyCertificateVos != null && mayApplyCertificateVos.size() > 0) {
                        MyCertificateItemEntry myCertificateItemEntry = new MyCertificateItemEntry();
                        myCertificateItemEntry.setDataType("may_appaly");
                        myCertificateItemEntry.setPageResultCertificateVo(mayPageResultCertificateVo);
                        myCertificateItemEntries.add(myCertificateItemEntry);
                        hasMayApplay = true;
                        // Count for a list holding only the may-apply entry; when the owned page
                        // is present the count is replaced below, e.g. a server count of 24
                        // becomes 25.
                        count=1;
                    }

                }
                if (myPageResultCertificateVo != null) {
                    // A non-null owned page always overrides the count set above, using the server
                    // total rather than the number of items on this page.
                    count = myPageResultCertificateVo.getCount();
                    if (hasMayApplay) {
                        count += 1;
                    }

                    List<CertificateVo> myCertificateVos = myPageResultCertificateVo.getItems();
                    if (myCertificateVos != null && myCertificateVos.size() > 0) {
                        for (CertificateVo certificateVo : myCertificateVos) {
                            MyCertificateItemEntry myCertificateItemEntry = new MyCertificateItemEntry();
                            myCertificateItemEntry.setDataType("My_Certificate");
                            myCertificateItemEntry.setCertificateVo(certificateVo);
                            myCertificateItemEntries.add(myCertificateItemEntry);
                        }
                    }
                }


                return myCertificateItemEntries;
            }
        }).subscribeOn(SchedulerFactory.getIoScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<MyCertificateItemEntry>>() {
                    @Override
                    public void call(List<MyCertificateItemEntry> myCertificateItemEntryList) {
                        if (mSrlContainer == null || getActivity() == null) return;
                        if (mSrlContainer.isRefreshing()) {
                            mSrlContainer.setRefreshing(false);
                        }
                        if (myCertificateItemEntryList != null && !myCertificateItemEntryList.isEmpty()) {
                            // page is the parameter here; page 0 swaps in the freshly built list,
                            // which showContent then hands to the adapter.
                            if (page == 0) {
                                mDataList.clear();
                                mDataList = myCertificateItemEntryList;
                            } else {
                                // Beyond page 0 the zip still puts a may-apply entry at index 0;
                                // it is dropped so the entry appears only once at the top.
                                if ("may_appaly".equals(myCertificateItemEntryList.get(0).getDataType())) {
                                    myCertificateItemEntryList.remove(0);
                                }
                                mDataList.addAll(myCertificateItemEntryList);
                            }
                            setBottomState(mDataList, count);
                            showContent();
                        } else {
                            // Only an empty first page shows the placeholder; an empty later page
                            // leaves the list as it is.
                            if (page == 0) {
                                mRlEmptyRoot.setVisibility(View.VISIBLE);
                            }

                        }

                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (mSrlContainer == null || getActivity() == null) return;
                       // A failure while logged out is treated as needing a login: a short toast,
                       // then the login screen.
                       if (!UCManagerUtil.isUserLogin()) {
                            Toast.makeText(getContext(), getString(R.string.ele_ctf_login_first), Toast.LENGTH_SHORT).show();
                            showUcLogin();
                        }
                        if (mSrlContainer.isRefreshing()) {
                            mSrlContainer.setRefreshing(false);
                        }
                        if (mDataList == null || mDataList.size() == 0) {
                            mCommonStateView.showLoadFail();
                        }
                        mAdapter.setBottomState(1);
                    }
                });
    }


    /**
     * Static because it uses no fragment state and only starts the login flow.
     */
    private static void showUcLogin() {
        UcUtil.launchLogin();

    }

    @Override
    public void onBottomLoadMoreClick() {
        // Acts only after a failure set the footer to state 1. Switching to state 0 blocks
        // repeated taps while the retry runs. Page 0 means the first load failed, so the full
        // zipped request is repeated; otherwise only the next owned page is requested.
        if (1 == mAdapter.getLoadState()) {
            mAdapter.setBottomState(0);
            if (page == 0) {
                requestRemoteData(page, size);
            } else if (page > 0) {
                requestRemoteMoreData(page, size);
            }
        }
    }

}
