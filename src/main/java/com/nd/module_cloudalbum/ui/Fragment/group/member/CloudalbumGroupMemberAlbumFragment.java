/*
 * Shows the member albums of a group in a two-column grid, loaded and paged by a presenter that
 * always receives the same mAlbumList the adapter displays. The presenter's View callbacks below
 * turn off the swipe spinner, show toasts, toggle the empty view and redraw the adapter. A reload
 * is started when the views are set up, on pull-to-refresh, and on upload-photo or delete-album
 * events from EventBus, which are registered in onViewCreated and unregistered in onDestroy.
 * Scrolling to the last fully visible cell asks the presenter for more, and tapping an album opens
 * its photo list, or the portrait screen for the current user's category 3 album.
 */
package com.nd.module_cloudalbum.ui.Fragment.group.member;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.commons.bus.EventBus;
import com.nd.android.commons.bus.EventReceiver;
import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.util.CloudalbumGlobalParam;
import com.nd.module_cloudalbum.ui.Fragment.CloudalbumAbsFragment;
import com.nd.module_cloudalbum.ui.activity.CloudalbumPortraitActivity;
import com.nd.module_cloudalbum.ui.activity.CloudalbumlPhotoListActivity;
import com.nd.module_cloudalbum.ui.adapter.GroupMemberAlbumListAdapter;
import com.nd.module_cloudalbum.ui.presenter.CloudalbumGroupMemberAlbumPresenter;
import com.nd.module_cloudalbum.ui.presenter.impl.CloudalbumGroupMemberAlbumPresenterImpl;
import com.nd.module_cloudalbum.ui.util.ToastUtils;
import com.nd.module_cloudalbum.ui.widget.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 群相册成员相册列表fragment
 */
public class CloudalbumGroupMemberAlbumFragment extends CloudalbumAbsFragment
        implements SwipeRefreshLayout.OnRefreshListener, CloudalbumGroupMemberAlbumPresenter.View {
    private GroupMemberAlbumListAdapter mAlbumDisplayAdapter;
    /**
     * Created once in the constructor and handed to both the adapter and every presenter call, so
     * reassigning it would leave the adapter drawing a list the presenter no longer receives.
     */
    private List<Album> mAlbumList;
    private SwipeRefreshLayout mSwipeLayout;
    private RecyclerView mRecyclerView;
    private GridSpacingItemDecoration mGridSpacingItemCollection;
    private CloudalbumGroupMemberAlbumPresenter mPresenter;
    private GridLayoutManager mGridLayoutManager;
    private View mEmptyView;
    public CloudalbumGroupMemberAlbumFragment() {
        mAlbumList = new ArrayList<Album>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing a null root means layout parameters declared on the XML root are not applied to
        // the returned view.
        View view = inflater.inflate( R.layout.cloudalbum_fragment_group_member_album,null);
        setupViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
        // Registration waits until the views exist because the receiver calls refreshData, which
        // depends on mPresenter created in setupViews.
        registerEvents();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onViewCreated so the static EventBus stops calling into
        // this fragment once it is destroyed.
        unregisterEvents();
    }

    private void setupViews(View view) {
        Context context = getActivity();
        Resources res = getResources();
        mEmptyView = view.findViewById(R.id.empty_view);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_albums);
        // Two albums per row.
        mGridLayoutManager = new GridLayoutManager(context,2);
        mRecyclerView.setLayoutManager(mGridLayoutManager);

        mGridSpacingItemCollection = new GridSpacingItemDecoration(context, false);
        mRecyclerView.addItemDecoration(mGridSpacingItemCollection);

        mSwipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        mSwipeLayout.setColorSchemeColors(res.getColor(R.color.color14));
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setProgressViewOffset(true, 0, res.getDimensionPixelSize(R.dimen.cloudalbum_srlayout_offset));

        mPresenter = new CloudalbumGroupMemberAlbumPresenterImpl(this);

        mAlbumDisplayAdapter = new GroupMemberAlbumListAdapter(context,mAlbumList);
        mRecyclerView.setAdapter(mAlbumDisplayAdapter);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Runs on every onScrolled callback, so the presenter can get repeated load-more
                // calls while the end stays in view; for example, with 10 items and position 9
                // fully visible, 9 >= 10 - 1 triggers a call.
                int totalItemCount = mGridLayoutManager.getItemCount();
                int lastCompletelyVisiableItemPosition = mGridLayoutManager
                        .findLastCompletelyVisibleItemPosition();
                // With no children the last visible position is -1, which would pass the test
                // against 0 - 1, so an empty grid is kept from paging.
                if (recyclerView.getChildCount() > 0
                        && lastCompletelyVisiableItemPosition >= totalItemCount - 1) {
                    mPresenter.getAlbumListMore(mAlbumList);
                }
            }
        });

        mAlbumDisplayAdapter.setOnItemClickLitener(new GroupMemberAlbumListAdapter.OnItemClickLitener(){

            @Override
            public void onItemClick(View view, int position) {
                // Ignores clicks whose position no longer fits the list or points to a null entry,
                // as can happen while the list is being changed.
                if(position < 0 || position >=mAlbumList.size() || mAlbumList.get(position) == null) {
                    return;
                }

                Album album = mAlbumList.get(position);
                String albumUid = album.getUserId();
                // All three intents carry the same owner uri, user owner type, album and position
                // extras; they differ only in the target screen and the request code, 16385 for
                // the portrait screen and 257 for the photo list.
                if (album.getCategory()==3) {
                    if(CloudalbumGlobalParam.isCurrentUser(albumUid)) {
                        Intent intent = new Intent(getActivity(), CloudalbumPortraitActivity.class);
                        intent.putExtra("cloudalbum_key_owner_uri", albumUid);
                        intent.putExtra("cloudalbum_key_owner_type", "owner_type_user");
                        intent.putExtra("album", album);
                        intent.putExtra("album_position", position);
                        startActivityForResult(intent, 16385);
                    } else {
                        Intent intent = new Intent(getActivity(), CloudalbumlPhotoListActivity.class);
                        intent.putExtra("cloudalbum_key_owner_uri", albumUid);
                        intent.putExtra("cloudalbum_key_owner_type", "owner_type_user");
                        intent.putExtra("album", album);
                        intent.putExtra("album_position", position);
                        startActivityForResult(intent, 257);
                    }
                } else {
                    Intent intent = new Intent(getActivity(), CloudalbumlPhotoListActivity.class);
                    intent.putExtra("cloudalbum_key_owner_uri", albumUid);
                    intent.putExtra("cloudalbum_key_owner_type", "owner_type_user");
                    intent.putExtra("album", album);
                    intent.putExtra("album_position", position);
                    startActivityForResult(intent, 257);
                }
            }
        });
        // Shows the spinner before the first load; cleanPending is what hides it again.
        mSwipeLayout.setRefreshing(true);
        refreshData();
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    public void refreshData() {
        // Guards calls that arrive before setupViews has created the presenter.
        if(mPresenter != null) {
            mPresenter.refreshAlbumList(mAlbumList);
        }
    }

    @Override
    public void loading(boolean pendingState) {

    }

    @Override
    public void pending() {

    }

    @Override
    public void cleanPending() {
        mSwipeLayout.setRefreshing(false);
    }

    @Override
    public void toast(int pStringRes) {
        ToastUtils.display(getActivity(), getString(pStringRes));
    }

    @Override
    public void errorToast(String message) {
        ToastUtils.display(getActivity(), message);
    }

    @Override
    public void setAlbumList(List<Album> albumList, boolean update) {
        // The argument only decides whether the empty view shows; the adapter itself always
        // redraws from mAlbumList.
        if (albumList == null || albumList.isEmpty()) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
        if (update && mAlbumDisplayAdapter != null) {
            mAlbumDisplayAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public AlbumOwner getAlbumOwner() {
        // Built from the owner uri and type held by the base fragment, which the container sets
        // before this fragment is shown.
        return AlbumOwner.build(mOwnerUri, mOwnerType);
    }

    private EventReceiver mRefreshReceiver = new EventReceiver() {

        @Override
        public void onEvent(String s, Object o) {
            // Events arriving after the fragment is detached are dropped instead of starting a
            // reload.
            if (CloudalbumGroupMemberAlbumFragment.this == null || CloudalbumGroupMemberAlbumFragment.this.isDetached()) {
                return;
            }

            switch (s) {
                case "action_upload_photo_success":
                    refreshData();
                    break;

                case "action_delete_album":
                    refreshData();
                    break;

                default:
                    break;

            }
        }
    };

    //注册事件
    public void registerEvents()
    {
        // 上传成功刷新相册列表
        String[] action = new String[] {
                "action_upload_photo_success",
                "action_delete_album"
        };
        // Both actions lead to the same full reload through refreshData.
        EventBus.registerReceiver(mRefreshReceiver, action);
    }

    //反注册事件
    public void unregisterEvents() {
        EventBus.unregisterReceiver(mRefreshReceiver);
    }

}
