/*
 * Lists the members of a group in a vertical list, paged by a presenter for the group id parsed
 * from mOwnerUri. The presenter is created in onViewCreated, which also starts the first load, and
 * both refresh and scroll-to-end loading pass it mGroupMembersList, the same list the adapter
 * shows. The presenter reports back through the View callbacks, which toggle the center progress
 * bar, the swipe spinner, the empty text and the adapter. mShowProgressBar lets the center bar
 * appear only until the first non-empty result, a no-result answer, or a pull-to-refresh. Tapping
 * a member opens the album screen for that member's uri as a user.
 */
package com.nd.module_cloudalbum.ui.Fragment.group.member;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.group.GroupMember;
import com.nd.module_cloudalbum.ui.Fragment.CloudalbumAbsFragment;
import com.nd.module_cloudalbum.ui.activity.CloudalbumMainActivity;
import com.nd.module_cloudalbum.ui.adapter.GroupMemberListAdapter;
import com.nd.module_cloudalbum.ui.presenter.CloudalbumGroupMemberListPresenter;
import com.nd.module_cloudalbum.ui.presenter.impl.CloudalbumGroupMemberListPresenterImpl;
import com.nd.module_cloudalbum.ui.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 群相册成员列表界面
 */
public class CloudalbumGroupMemberListFragment extends CloudalbumAbsFragment
        implements SwipeRefreshLayout.OnRefreshListener, CloudalbumGroupMemberListPresenter.View {
    /**
     * Cleared for good by the first non-empty result, a no-result answer or a pull-to-refresh,
     * after which showProgressDialog keeps the center bar hidden.
     */
    private boolean mShowProgressBar = true;
    private CloudalbumGroupMemberListPresenter mPresenter;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    protected GroupMemberListAdapter mAdapter;
    protected List<GroupMember> mGroupMembersList;
    private TextView mTvEmpty;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ProgressBar mPb;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate( R.layout.cloudalbum_fragment_group_member_list,null);
        setupViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created after onCreateView, so the scroll listener set up there must not fire a load
        // before this point.
        mPresenter = new CloudalbumGroupMemberListPresenterImpl(this);//初始化Presenter
        refreshMemberList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mAdapter != null) {
            // Releases the adapter and then lets the presenter clean up its own work.
            mAdapter.free();
        }
        if(mPresenter != null){
            mPresenter.onDestroy();
        }
    }

    private long getGroupId(){
        // mOwnerUri must hold a decimal long; parsing happens on every refresh and on every scroll
        // callback.
        return Long.parseLong(mOwnerUri);
    }

    private void setupViews(View view) {
        Context context = getActivity();
        Resources res = context.getResources();
        mTvEmpty = (TextView) view.findViewById(R.id.tvEmpty);
        mPb = (ProgressBar) view.findViewById(R.id.pb);

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeColors(res.getColor(R.color.color14));
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setProgressViewOffset(true, 0, res.getDimensionPixelSize(R.dimen.cloudalbum_srlayout_offset));

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        //创建布局管理器
        mLinearLayoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        // Created here, so it is replaced each time the view is rebuilt, and the adapter and
        // presenter calls share this one instance.
        mGroupMembersList = new ArrayList<>();
        mAdapter = new GroupMemberListAdapter(context, mGroupMembersList);
        mAdapter.setOnItemClickListener(new GroupMemberListAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(GroupMemberListAdapter.ViewHolder holder, int position, Object data) {
                if (data instanceof GroupMember) {
                    GroupMember gmitem = (GroupMember) data;
                    // Members without a uri are ignored, since there is nothing to open for them.
                    if (gmitem != null && !TextUtils.isEmpty(gmitem.getUri())) {

                        CloudalbumMainActivity.launchClassmate(context, gmitem.getUri(), "owner_type_user");
                    }
                }
            }

        });
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int totalItemCount = mLinearLayoutManager.getItemCount();
                int lastCompletelyVisiableItemPosition = mLinearLayoutManager
                        .findLastCompletelyVisibleItemPosition();
                // A group id of 0 disables paging, as it disables refreshing below.
                if (recyclerView.getChildCount() > 0
                        && lastCompletelyVisiableItemPosition >= totalItemCount - 1 && getGroupId()!=0) {
                    mPresenter.loadMoreMembers(mGroupMembersList,getGroupId());
                }
            }
        });
    }

    @Override
    public void showProgressDialog() {
        // Once the flag is cleared the swipe spinner is the only progress shown on later loads.
        if(mShowProgressBar) {
            mPb.setVisibility(View.VISIBLE);
        } else {
            mPb.setVisibility(View.GONE);
        }
    }

    @Override
    public void dismissProgressDialog() {
        mPb.setVisibility(View.GONE);
    }

    @Override
    public void toast(String str) {
        ToastUtils.display(getActivity(), str);
    }

    @Override
    public void getDataSuccess(List<GroupMember> data, boolean update) {
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        // Expects a non-null list; an empty first result leaves the flag set so the center bar can
        // still show on the next load.
        if (mShowProgressBar && !data.isEmpty()) {
            mShowProgressBar = false;
        }
        if (update && mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void getNoResult() {
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        // 未获取到数据时，显示提示
        mTvEmpty.setVisibility(View.VISIBLE);
        mShowProgressBar = false;
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh already shows the swipe spinner, so the center bar is turned off for
        // this and later loads.
        if (mShowProgressBar) {
            mShowProgressBar = false;
        }
        refreshMemberList();
    }

    private void refreshMemberList() {
        // With a group id of 0 no request is made and the list stays as it is.
        if(getGroupId()!=0) {
            mPresenter.refreshMembers(mGroupMembersList,getGroupId());
        }
    }

    @Override
    public AlbumOwner getAlbumOwner() {
        return AlbumOwner.build(mOwnerUri, mOwnerType);
    }

    @Override
    public Context getContext() {
        // Returns the hosting activity, which is null while the fragment is not attached.
        return getActivity();
    }
}
