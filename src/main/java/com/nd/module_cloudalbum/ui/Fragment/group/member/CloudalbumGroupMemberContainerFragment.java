/*
 * Hosts two child fragments, member albums and member list, in one container switched by a two-tab
 * TabLayout. initFragments creates both children with this fragment's owner uri and type, files
 * them in mFragmentMap by position and puts the one at mCurrentPos into the container with
 * replace. Selecting a tab then hides the current child and shows or adds the chosen one.
 * mCurrentPos is saved in onSaveInstanceState, read back on recreation, and indexes both
 * mFragmentMap and FRAGMENT_TAG, so the tag order must match POS_ALBUM and POS_MEMBER.
 */
package com.nd.module_cloudalbum.ui.Fragment.group.member;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.ui.Fragment.CloudalbumAbsFragment;
import com.nd.module_cloudalbum.ui.widget.tab.TabData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 群相册-成员的容器界面
 */
public class CloudalbumGroupMemberContainerFragment extends CloudalbumAbsFragment {
    public static final String BUNDLEKEY_POSITION = "bundlekey_position";
    private final static String TAB_ID_ALBUM = "tab_id_album";
    private final static String TAB_ID_MEMBER = "tab_id_member";
    public final static String[] FRAGMENT_TAG = {"albumFrag","memberFrag"};
    private final static int POS_ALBUM = 0;
    private final static int POS_MEMBER = 1;
    /**
     * Position of the child now visible; starts at POS_ALBUM unless restored from saved state.
     */
    private int mCurrentPos = 0;
    private TabLayout mLayoutTab;
    private CloudalbumGroupMemberAlbumFragment mAlbumFragment;//群相册-成员相册界面
    private CloudalbumGroupMemberListFragment mMemberFragment;//群相册-成员列表界面
    private ArrayMap<Integer, Fragment> mFragmentMap = new ArrayMap<>();
    private List<TabData> mTabData = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate( R.layout.cloudalbum_fragment_group_member_container,null);
        initFragments(savedInstanceState);
        setupViews(view);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(BUNDLEKEY_POSITION, mCurrentPos);
        super.onSaveInstanceState(outState);
    }

    private void initFragments(Bundle savedInstanceState){
        // For example, a saved value of 1 makes the member list the child put into the container
        // first.
        if (savedInstanceState != null && savedInstanceState.containsKey(BUNDLEKEY_POSITION)) {
            mCurrentPos = savedInstanceState.getInt(BUNDLEKEY_POSITION);
        }

        //成员相册界面
        if(mAlbumFragment == null) {
            mAlbumFragment = new CloudalbumGroupMemberAlbumFragment();
            mAlbumFragment.setOwnerUri(mOwnerUri);
            mAlbumFragment.setOwnerType(mOwnerType);
        }
        mFragmentMap.put(POS_ALBUM, mAlbumFragment);

        //成员列表界面
        if(mMemberFragment == null) {
            mMemberFragment = new CloudalbumGroupMemberListFragment();
            mMemberFragment.setOwnerUri(mOwnerUri);
            mMemberFragment.setOwnerType(mOwnerType);
        }
        mFragmentMap.put(POS_MEMBER, mMemberFragment);

        // replace clears whatever the container holds and adds only the current child; the other
        // child is added later by replaceFragment the first time its tab is chosen.
        getChildFragmentManager().beginTransaction().replace(R.id.container, mFragmentMap.get(mCurrentPos), FRAGMENT_TAG[mCurrentPos]).commit();
    }

    private void setupViews(View view) {
        mTabData.clear();
        mTabData.add(new TabData(TAB_ID_ALBUM, getString(R.string.cloudalbum_member_all_album)));
        mTabData.add(new TabData(TAB_ID_MEMBER, getString(R.string.cloudalbum_members)));

        mLayoutTab = (TabLayout) view.findViewById(R.id.tabs);

        Iterator<TabData> item = mTabData.iterator();
        TabData data;
        mLayoutTab.removeAllTabs();
        while (item.hasNext()) {
            data = item.next();
            TabLayout.Tab tab = mLayoutTab.newTab().setText(data.title);
            tab.setTag(data);
            mLayoutTab.addTab(tab);
        }

        // The listener is attached after the tabs are added, so the automatic selection of the
        // first added tab does not call replaceFragment.
        mLayoutTab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only tabs tagged with a TabData, as set up above, are acted on.
                if (tab == null || !(tab.getTag() instanceof TabData)) {
                    return;
                }
                TabData data = (TabData) tab.getTag();
                final String id = data.id;
                if (TAB_ID_ALBUM.equals(id)) {
                    replaceFragment(POS_ALBUM);
                } else if (TAB_ID_MEMBER.equals(id)) {
                    replaceFragment(POS_MEMBER);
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
     * Uses hide and show rather than replace so each child keeps its loaded data and scroll
     * position; for example, going from 0 to 1 the first time hides the album grid and adds the
     * member list, and going back to 0 hides the list and shows the grid.
     */
    private void replaceFragment(int postion) {
        // Choosing the tab already shown does nothing.
        if (postion != mCurrentPos) {
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.hide(mFragmentMap.get(mCurrentPos));
            Fragment fragment = mFragmentMap.get(postion);
            if (fragment.isAdded()) {
                fragmentTransaction.show(fragment).commit();
            } else {
                fragmentTransaction.add(R.id.container, fragment,FRAGMENT_TAG[postion]).commit();
            }
            mCurrentPos = postion;
        }
    }
}
