/*
 * Hosts two child fragments, an album list and a timeline, in one container and switches between
 * them with a two-tab strip, hiding the one not shown instead of destroying it. A floating button
 * opens a one-photo picker, and the chosen path goes on to the upload screen together with the
 * album fragment's album list. Results that come back to this fragment, plus two event-bus
 * actions, decide which child reloads. The current tab index is saved with the instance state and
 * restored when the view is rebuilt, and the host activity's select and cancel controls are
 * toggled to match the active tab.
 */
package com.nd.module_cloudalbum.ui.Fragment.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nd.android.commons.bus.EventBus;
import com.nd.android.commons.bus.EventReceiver;
import com.nd.android.sdp.common.photopicker.PhotoPickerActivity;
import com.nd.android.sdp.common.photopicker.PickerConfig;
import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;
import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.ui.Fragment.CloudalbumAbsFragment;
import com.nd.module_cloudalbum.ui.activity.CloudalbumGroupPageActivity;
import com.nd.module_cloudalbum.ui.activity.CloudalbumUploadPhotoActivity;
import com.nd.module_cloudalbum.ui.widget.tab.TabData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CloudalbumGroupContainerFragment extends CloudalbumAbsFragment implements View.OnClickListener {

    /**
     * Indexed by tab position, so the order must match POS_ALBUM (0) and POS_TIME_LINE (1); these
     * are the tags used when a child is committed in initData and replaceFragment.
     */
    public static final String[] FRAGMENT_TAG = new String[]{"albumFrag", "timeLineFrag"};
    /**
     * Boolean result extra read for the upload request (1001) and request 257 to decide whether
     * the lists reload.
     */
    public static final String EXT_REFRESH_ALBUM_LIST = "refreshAlbumList";
    /**
     * Key under which onSaveInstanceState stores mCurrentPos and from which initData reads it
     * back.
     */
    public static final String BUNDLEKEY_POSITION = "bundlekey_position";
    /**
     * Passed to the photo picker and matched in onActivityResult to route the picked image to the
     * upload screen.
     */
    private final int REQUEST_CODE_CHOOSE_PICTURE = 0x13;
    private TabLayout mLayoutTab;
    /**
     * Maps a tab position to its child fragment; filled in initData and read by replaceFragment
     * and the upload branch of onActivityResult.
     */
    private ArrayMap<Integer, Fragment> mFragmentMap = new ArrayMap<>();
    // fragment index
    private int mCurrentPos = 0;
    private final int POS_ALBUM = 0;
    private final int POS_TIME_LINE = 1;
    // select photo
    private ImageView mFabSelectPhoto;
    private static final String TAB_ID_ALBUM = "tab_id_album";
    private static final String TAB_ID_TIME_LINE = "tab_id_timeline";
    /**
     * Mirrors the last value given to showSelect, even when the host is not a
     * CloudalbumGroupPageActivity.
     */
    private boolean mIsShowSelect;
    /**
     * Each TabData is set as a tab's tag, and its id is what the tab listener switches on.
     */
    private List<TabData> mTabData = new ArrayList<>();
    /**
     * Both child references survive view recreation: initData builds new instances only while
     * these are null.
     */
    private CloudalbumGroupMainAlbumFragment mCloudalbumClassMainFragment = null;
    private CloudalbumGroupTimeLineFragment mCloudalbumClassTimeLineFragment = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // registerEvent is paired with unregisterEvent in onDestroyView, and initView must run
        // before initData because initData may select a tab on mLayoutTab.
        View view = inflater.inflate(R.layout.cloudalbum_fragment_group_container, null);
        registerEvent();
        initView(view);
        initData(savedInstanceState);
        return view;
    }


    private void initView(View view) {
        mFabSelectPhoto = (ImageView) view.findViewById(R.id.fab_select_photo);
        addPhoto();
        setupTab(view);
    }

    private void setupTab(View parent) {
        // Clearing both the list and the existing tabs keeps repeated view creation from
        // duplicating tabs.
        mTabData.clear();
        mTabData.add(new TabData(TAB_ID_ALBUM, getResources().getString(R.string.cloudalbum_album)));
        mTabData.add(new TabData(TAB_ID_TIME_LINE, getResources().getString(R.string.cloudalbum_timeline)));

        mLayoutTab = (TabLayout) parent.findViewById(R.id.tabs);
        Iterator<TabData> itData = mTabData.iterator();
        mLayoutTab.removeAllTabs();
        while (itData.hasNext()) {
            TabData tabData = itData.next();
            TabLayout.Tab tab = mLayoutTab.newTab().setText(tabData.title);
            tab.setTag(tabData);
            mLayoutTab.addTab(tab);
        }
        // The listener is attached after the tabs are added, so the automatic selection of the
        // first tab does not trigger a switch.
        mLayoutTab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs without a TabData tag are ignored; reselecting the current tab does nothing
                // because onTabReselected is empty.
                if (tab == null || !(tab.getTag() instanceof TabData)) {
                    return;
                }

                TabData data = (TabData) tab.getTag();
                String id = data.id;
                if (TAB_ID_ALBUM.equals(id)) {
                    switchFragmentAlbum();

                } else if (TAB_ID_TIME_LINE.equals(id)) {
                    switchFragmentTimeLine();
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

    /**
     * Hides the host's select control and closes any open timeline operation bar, so no selection
     * UI shows over the album list.
     */
    private void switchFragmentAlbum() {
        showSelect(false);
        replaceFragment(POS_ALBUM);
        if (mCloudalbumClassTimeLineFragment != null) {
            mCloudalbumClassTimeLineFragment.dismissOperation();
        }
    }

    private void switchFragmentTimeLine() {
        showSelect(true);
        replaceFragment(POS_TIME_LINE);
        // The timeline receives the album list lazily, only while it has none and the album
        // fragment exists.
        if (mCloudalbumClassTimeLineFragment != null && mCloudalbumClassTimeLineFragment.mAlbumList == null && mCloudalbumClassMainFragment != null) {
            mCloudalbumClassTimeLineFragment.setAlbumList(mCloudalbumClassMainFragment.getAlbumList());
        }
        // Keeps the host's cancel control in step with the timeline adapter: an ongoing selection
        // shows the operation bar and cancel, otherwise both are hidden.
        if (mCloudalbumClassTimeLineFragment != null && mCloudalbumClassTimeLineFragment.mAdapter != null) {
            if (mCloudalbumClassTimeLineFragment.mAdapter.isSelecting()) {
                mCloudalbumClassTimeLineFragment.showOperation();
                showCancel(true);
            } else {
                mCloudalbumClassTimeLineFragment.dismissOperation();
                showCancel(false);
            }
        }
    }

    private void addPhoto() {
        mFabSelectPhoto.setOnClickListener(this);
    }

    private void initData(Bundle savedInstanceState) {
        FragmentManager fm = getChildFragmentManager();
        // Without saved state mCurrentPos stays 0, so the album tab opens first.
        if ((savedInstanceState != null) && savedInstanceState.containsKey(BUNDLEKEY_POSITION)) {
            mCurrentPos = savedInstanceState.getInt(BUNDLEKEY_POSITION);
        }

        if (mCloudalbumClassMainFragment == null) {
            mCloudalbumClassMainFragment = new CloudalbumGroupMainAlbumFragment();
            mCloudalbumClassMainFragment.setOwnerUri(mOwnerUri);
            mCloudalbumClassMainFragment.setOwnerType(mOwnerType);
        }
        mFragmentMap.put(POS_ALBUM, mCloudalbumClassMainFragment);

        if (mCloudalbumClassTimeLineFragment == null) {
            mCloudalbumClassTimeLineFragment = new CloudalbumGroupTimeLineFragment();
            mCloudalbumClassTimeLineFragment.setOwnerUri(mOwnerUri);
            mCloudalbumClassTimeLineFragment.setOwnerType(mOwnerType);
        }
        mFragmentMap.put(POS_TIME_LINE, mCloudalbumClassTimeLineFragment);

        // Only the current position's fragment is committed here; the other is added later by
        // replaceFragment on its first switch. For example, when restoring with position 1, the
        // timeline goes in as "timeLineFrag" and the album is added only when its tab is picked.
        fm.beginTransaction().replace(R.id.container, mFragmentMap.get(mCurrentPos), FRAGMENT_TAG[mCurrentPos]).commit();

        //如果恢复数据 是移动了时间轴Fragment， 显示 选择控件
        if (POS_TIME_LINE == mCurrentPos) {
            // Selecting the tab fires the listener, but replaceFragment(1) does nothing because
            // mCurrentPos is already 1; the select and cancel controls are therefore set
            // explicitly here.
            mLayoutTab.getTabAt(POS_TIME_LINE).select();
            showSelect(true);
            showCancel(false);
        }
    }

    /**
     * Acts only when hosted by CloudalbumGroupPageActivity; in any other host the call has no
     * effect.
     */
    private void showCancel(boolean flag) {
        if (getActivity() != null && getActivity() instanceof CloudalbumGroupPageActivity) {
            CloudalbumGroupPageActivity cloudalbumGroupPageActivity = (CloudalbumGroupPageActivity) getActivity();
            cloudalbumGroupPageActivity.showOrHideCancel(flag);
        }
    }

    private void showSelect(boolean flag) {
        if (getActivity() != null && getActivity() instanceof CloudalbumGroupPageActivity) {
            CloudalbumGroupPageActivity cloudalbumGroupPageActivity = (CloudalbumGroupPageActivity) getActivity();
            cloudalbumGroupPageActivity.showOrHideSelect(flag);
        }
        mIsShowSelect = flag;
    }

    public boolean ismIsShowSelect() {
        return mIsShowSelect;
    }

    /**
     * Called from outside to end the timeline's selection mode; does nothing before the timeline
     * exists.
     */
    public void hideSelectIcon() {
        if (mCloudalbumClassTimeLineFragment != null) {
            mCloudalbumClassTimeLineFragment.cancelselection();
        }
    }

    /**
     * Uses hide and show instead of replace, so each child keeps its view and state. A switch from
     * 0 to 1 the first time hides the album and adds the timeline; a later switch from 1 to 0
     * hides the timeline and shows the album. Asking for the current position is a no-op.
     */
    private void replaceFragment(int postion) {
        if (postion != mCurrentPos) {
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.hide(mFragmentMap.get(mCurrentPos));
            Fragment fragment = mFragmentMap.get(postion);
            if (fragment.isAdded()) {
                fragmentTransaction.show(fragment).commit();
            } else {
                fragmentTransaction.add(R.id.container, fragment, FRAGMENT_TAG[postion]).commit();
            }
            mCurrentPos = postion;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The index is written before calling super, so the saved bundle carries it when initData
        // runs again.
        outState.putInt(BUNDLEKEY_POSITION, mCurrentPos);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.fab_select_photo) {
            selectPicFromLocal();
        }
        if (viewId == R.id.tv_main_selection) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_CHOOSE_PICTURE) {
                if (data != null) {
                    // Only the first path is used, which matches the picker's maximum count of
                    // one.
                    PhotoPickerResult selectedImageResult = data.getParcelableExtra("SELECTED_PHOTOS_V2");
                    if (selectedImageResult != null && selectedImageResult.getPathList() != null && selectedImageResult.getPathList().size() > 0) {
                        String imagePathList = selectedImageResult.getPathList().get(0);

                        Intent intent = new Intent(getActivity(), CloudalbumUploadPhotoActivity.class);
                        intent.putExtra("cloudalbum_key_owner_uri", mOwnerUri);
                        intent.putExtra("cloudalbum_key_owner_type", mOwnerType);
                        intent.putExtra("imagePath", imagePathList);
                        CloudalbumGroupMainAlbumFragment mainAlbumFragment = (CloudalbumGroupMainAlbumFragment) mFragmentMap.get(POS_ALBUM);
                        // The upload screen starts only when the album fragment has an album list
                        // to pass as "dataList"; otherwise nothing is launched. Its result returns
                        // under 1001.
                        if (mainAlbumFragment != null && mainAlbumFragment.getAlbumList() != null) {
                            intent.putParcelableArrayListExtra("dataList", mainAlbumFragment.getAlbumList());
                            startActivityForResult(intent, 1001);
                        }
                    }
                }

            } else if (requestCode == 1001) {//上传照片后回调
                // After an upload, both children reload only when the result sets the refresh
                // flag.
                if (data != null) {
                    Photo photo = data.getParcelableExtra("photoInfo");
                    boolean isRefreshList = data.getBooleanExtra(EXT_REFRESH_ALBUM_LIST, false);
                    if (isRefreshList) {
                        if (mCloudalbumClassMainFragment != null) {
                            mCloudalbumClassMainFragment.onRefresh();
                        }
                        if (mCloudalbumClassTimeLineFragment != null) {
                            mCloudalbumClassTimeLineFragment.onRefresh();
                        }
                    }
                }

            } else if (1111 == requestCode) {
                if (data != null) {
                    // The album flag takes precedence: if both flags are true, only the album list
                    // reloads and the timeline flag is never read.
                    boolean isRefreshAlbunList = data.getBooleanExtra("bundlekey_shouldrefresh_album", false);
                    //需要时刷新相册列表
                    if (isRefreshAlbunList) {
                        if (mCloudalbumClassMainFragment != null) {
                            mCloudalbumClassMainFragment.onRefresh();
                        }
                    } else {//其他情形刷新时间轴
                        boolean isRefreshTimeLine = data.getBooleanExtra("bundlekey_shouldrefresh_timeline", false);
                        if (isRefreshTimeLine) {
                            if (mCloudalbumClassTimeLineFragment != null) {
                                mCloudalbumClassTimeLineFragment.onRefresh();
                            }
                        }
                    }
                }

            } else if (257 == requestCode) {

                if (data != null) {
                    Album album = data.getParcelableExtra("album");
                    // A missing "album_position" arrives as -1; refreshData gets the flag, the
                    // album and the position, and the timeline always reloads.
                    int albumPosition = data.getIntExtra("album_position", -1);
                    boolean isRefreshList = data.getBooleanExtra(EXT_REFRESH_ALBUM_LIST, false);
                    if (mCloudalbumClassMainFragment != null) {
                        mCloudalbumClassMainFragment.refreshData(isRefreshList, album, albumPosition);
                    }
                    if (mCloudalbumClassTimeLineFragment != null) {
                        mCloudalbumClassTimeLineFragment.onRefresh();
                    }
                }
            }
        }
    }

    /**
     * Null-guarded helper shared by the event receiver, setRefreshMainAlbum and nothing else in
     * this class.
     */
    private void refreshAlbumFragment() {
        if (mCloudalbumClassMainFragment != null) {
            mCloudalbumClassMainFragment.onRefresh();
        }
    }

    private void refreshTimeLineFragment() {
        if (mCloudalbumClassTimeLineFragment != null) {
            mCloudalbumClassTimeLineFragment.onRefresh();
        }
    }


    private void selectPicFromLocal() {
        // One image at most, camera allowed, no video and no original-size option; starting from
        // the fragment sends the result to this onActivityResult.
        PickerConfig config = new PickerConfig.Builder()
                .setMaxCount(1)
                .setNeedOriginal(false)
                .setShowCamera(true)
                .setVideo(false)
                .setDoneTextRes(R.string.cloudalbum_select)
                .build();
        PhotoPickerActivity.startWithConfig(this, REQUEST_CODE_CHOOSE_PICTURE, config);
    }


    /**
     * 监听刷新相册与时间轴的事件
     */
    private EventReceiver mRefreshReceiver = new EventReceiver() {
        @Override
        public void onEvent(String s, Object o) {
            if (CloudalbumGroupContainerFragment.this == null || CloudalbumGroupContainerFragment.this.isDetached()) {
                return;
            }
            // "action_refresh_main" reloads both children, "action_refresh_class_time_line" only
            // the timeline, and any other action is ignored.
            if (s != null && s.equals("action_refresh_main")) {
                refreshAlbumFragment();
                refreshTimeLineFragment();
            } else if (s != null && s.equals("action_refresh_class_time_line")) {
                refreshTimeLineFragment();
            }
        }
    };

    public void registerEvent() {
        // The same two action names are checked in mRefreshReceiver, so adding an action needs
        // changes in both places.
        String[] action = new String[]{"action_refresh_main", "action_refresh_class_time_line"};
        EventBus.registerReceiver(mRefreshReceiver, action);
    }

    public void unregisterEvent() {
        EventBus.unregisterReceiver(mRefreshReceiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here, with registration done in onCreateView, keeps the receiver active
        // only while a view exists.
        unregisterEvent();
    }

    /**
     * Public entry point that lets the host reload the timeline.
     */
    public void setRefreshTimeLine() {
        refreshTimeLineFragment();
    }
    /**
     * Public entry point that lets the host reload the album list.
     */
    public void setRefreshMainAlbum(){
        refreshAlbumFragment();
    }
}
