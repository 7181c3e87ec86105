/*
 * Shows one page of albums in a four-column vertical staggered grid. The constructor supplies the
 * full album list and a page index. onCreateView inflates the layout and cuts out that page's
 * albums for a PortfoliosAdapter, which also receives the owner URI and type.
 */
package com.nd.module_cloudalbum.ui.Fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.ui.adapter.PortfoliosAdapter;

import java.util.ArrayList;
import java.util.List;

public class CloudalbumProfoliosFragment  extends CloudalbumAbsFragment {

	private RecyclerView mRecyclerView;
	private int position;
	private List<Album> dataList;


	/**
	 * The list and page index are kept only in fields and not in the arguments bundle, so an
	 * instance built through the no-argument constructor has a null list and page 0.
	 */
	@SuppressLint("ValidFragment")
	public CloudalbumProfoliosFragment(List<Album> dataList, int index) {
		this.dataList = dataList;
		position = index;
	}

	public CloudalbumProfoliosFragment() {
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.cloudalbum_main_portfolios, container, false);
		mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_porfolios);
		initData();
		return view;
	}

	private void initData(){
		StaggeredGridLayoutManager mPorfoliosStaggeredGridLayoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(mPorfoliosStaggeredGridLayoutManager);

		List<Album> data = new ArrayList<>();
		// With no albums, the layout manager is set but no adapter is attached.
		if (dataList == null || dataList.size() == 0) {
			return;
		}
		// 每页取8个相册
		for (int i = position * 8; i < dataList.size(); i++) {
			// A page holds 8 albums. For position 2 the loop starts at index 16 and keeps indices
			// up to 23, so a list of 20 albums gives indices 16 to 19.
			if (i < (position + 1) * 8) {
				data.add(dataList.get(i));
			}
		}

		PortfoliosAdapter mPortfoliosAdapter = new PortfoliosAdapter(getActivity(), data, mOwnerUri, mOwnerType);
		mRecyclerView.setAdapter(mPortfoliosAdapter);


    }
}
