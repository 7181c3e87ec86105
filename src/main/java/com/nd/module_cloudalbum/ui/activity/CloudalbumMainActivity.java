package com.nd.module_cloudalbum.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.util.CloudalbumGlobalParam;
import com.nd.module_cloudalbum.sdk.util.CloudalbumOperator;
import com.nd.module_cloudalbum.ui.Fragment.CloudalbumAbsFragment;
import com.nd.module_cloudalbum.ui.Fragment.CloudalbumTimeLineFragment;
import com.nd.module_cloudalbum.ui.adapter.GroupMemberAlbumListAdapter;
import com.nd.module_cloudalbum.ui.util.ExceptionUtils;
import com.nd.module_cloudalbum.ui.util.RxUtil;
import com.nd.module_cloudalbum.ui.util.ToastUtils;
import com.nd.module_cloudalbum.ui.widget.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

/**
 * The cloud album of one owner (a user or a group): a tab of the owner's albums (a tap opens the
 * photos of the album; the portrait album of the current user opens the portrait screen) and a
 * tab of the time line. The selection button and the add-photo button belong to the time line.
 */
public class CloudalbumMainActivity extends AppCompatActivity {

    public TextView mTvSelection;
    public TextView mTvCancelSelect;
    public View mFabSelectPhoto;
    private String mOwnerUri;
    private String mOwnerType;
    private final List<Album> mAlbums = new ArrayList<>();
    private GroupMemberAlbumListAdapter mAdapter;
    private View mEmptyView;
    private Subscription mSubscription;

    /** Opens the album of another user (a classmate or group member). */
    public static void launchClassmate(Context context, String ownerUri, String ownerType) {
        Intent intent = new Intent(context, CloudalbumMainActivity.class);
        intent.putExtra(CloudalbumAbsFragment.KEY_OWNER_URI, ownerUri);
        intent.putExtra(CloudalbumAbsFragment.KEY_OWNER_TYPE, ownerType);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloudalbum_activity_main);
        mOwnerUri = getIntent().getStringExtra(CloudalbumAbsFragment.KEY_OWNER_URI);
        mOwnerType = getIntent().getStringExtra(CloudalbumAbsFragment.KEY_OWNER_TYPE);
        mTvSelection = (TextView) findViewById(R.id.tv_main_selection);
        mTvCancelSelect = (TextView) findViewById(R.id.tv_main_cancelselection);
        mFabSelectPhoto = findViewById(R.id.fab_select_photo);
        mEmptyView = findViewById(R.id.empty_view);
        mFabSelectPhoto.setVisibility(CloudalbumGlobalParam.isCurrentUser(mOwnerUri) ? View.VISIBLE : View.GONE);
        showOrHideCancel(false);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview_albums);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(this, false));
        mAdapter = new GroupMemberAlbumListAdapter(this, mAlbums);
        mAdapter.setOnItemClickLitener(new GroupMemberAlbumListAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                if (position < 0 || position >= mAlbums.size()) {
                    return;
                }
                Album album = mAlbums.get(position);
                Class<?> target = album.getCategory() == 3 && CloudalbumGlobalParam.isCurrentUser(mOwnerUri)
                        ? CloudalbumPortraitActivity.class : CloudalbumlPhotoListActivity.class;
                Intent intent = new Intent(CloudalbumMainActivity.this, target);
                intent.putExtra(CloudalbumAbsFragment.KEY_OWNER_URI, mOwnerUri);
                intent.putExtra(CloudalbumAbsFragment.KEY_OWNER_TYPE, mOwnerType);
                intent.putExtra("album", (Parcelable) album);
                intent.putExtra("album_position", position);
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(mAdapter);
        loadAlbums();
        setupTimeLine(recyclerView);
    }

    private void setupTimeLine(final View albums) {
        final View timeLine = findViewById(R.id.layout_timeline_main);
        final CloudalbumTimeLineFragment fragment = new CloudalbumTimeLineFragment();
        fragment.setOwnerUri(mOwnerUri);
        fragment.setOwnerType(mOwnerType);
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_timeline_main, fragment).commit();
        TabLayout tabs = (TabLayout) findViewById(R.id.tabs);
        tabs.addTab(tabs.newTab().setText(R.string.cloudalbum_member_all_album));
        tabs.addTab(tabs.newTab().setText(R.string.cloudalbum_timeline));
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                boolean showTimeLine = tab.getPosition() == 1;
                timeLine.setVisibility(showTimeLine ? View.VISIBLE : View.GONE);
                albums.setVisibility(showTimeLine ? View.GONE : View.VISIBLE);
                mTvSelection.setVisibility(showTimeLine ? View.VISIBLE : View.GONE);
                if (!showTimeLine) {
                    fragment.dismissOperation();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    /** Shows the cancel button of the photo selection, and hides it when selection ends. */
    public void showOrHideCancel(boolean show) {
        if (mTvCancelSelect != null) {
            mTvCancelSelect.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private void loadAlbums() {
        final AlbumOwner owner = AlbumOwner.build(mOwnerUri, mOwnerType);
        mSubscription = Observable.fromCallable(new Callable<List<Album>>() {
            @Override
            public List<Album> call() throws Exception {
                return CloudalbumOperator.getAlbumList(null, owner);
            }
        }).compose(RxUtil.<List<Album>>applySchedulers()).subscribe(new Action1<List<Album>>() {
            @Override
            public void call(List<Album> albums) {
                mAlbums.clear();
                if (albums != null) {
                    mAlbums.addAll(albums);
                }
                mEmptyView.setVisibility(mAlbums.isEmpty() ? View.VISIBLE : View.GONE);
                mAdapter.notifyDataSetChanged();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                mEmptyView.setVisibility(View.VISIBLE);
                ToastUtils.display(CloudalbumMainActivity.this,
                        ExceptionUtils.getExceptionMessage(throwable, R.string.cloudalbum_get_album_list_failure));
            }
        });
    }
}
