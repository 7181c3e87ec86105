/*
 * Shows a paged list of version history entries, with a presenter doing the loading and this
 * activity acting as its view. onCreate attaches the presenter, then builds the list and adapter,
 * then asks for the first page, so the adapter exists before any page arrives. Scrolling close to
 * the end asks for another page unless one is already loading, and each page that arrives is
 * appended. onResume and onPause open and close an analytics session and page, and onDestroy
 * detaches the presenter.
 */
package com.nd.setting.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.AbsListView;
import android.widget.ListView;

import com.nd.commonResource.activity.SocialBaseCompatActivity;
import com.nd.smartcan.versionhistory.bean.VersionBean;
import com.sdp.nd.social.settingui.R;
import com.sdp.nd.social.settingui.VersionResumePresenter;
import com.sdp.nd.social.settingui.VersionResumeView;
import com.sdp.nd.social.settingui.VersionListAdapter;

import java.util.List;

import utils.EventAspect;

public class VersionResumeActivity extends SocialBaseCompatActivity implements VersionResumeView {

	private VersionResumePresenter presenter;

	private ListView listView;
	private VersionListAdapter adapter;

	protected void initView() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle(R.string.setting_version_resume);
		listView = (ListView) findViewById(R.id.version_listview);
		listView.setDividerHeight(0);
		adapter = new VersionListAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener(){

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// load the next page when the list is scrolled near its end
				if(firstVisibleItem+visibleItemCount>=totalItemCount-1 && totalItemCount>0){
					// onScroll fires repeatedly while the end stays in view, so the loading check
					// lets only one request run at a time.
					if(!presenter.isLoading()){
						presenter.loadNextPage();
					}
				}

			}});
	}

	@Override
	public void showVersions(List<VersionBean> list) {
		// Pages are appended rather than replacing the list, so pages accumulate in load order.
		adapter.addData(list);
	}

	@Override
	public Context getViewContext() {
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventAspect.statisticsEvent(this, "social_setting_versionResume_view", null);
		setContentView(R.layout.setting_activity_version_changelog);
		// The presenter must exist and be attached before initView, because the scroll listener
		// calls it.
		presenter = new VersionResumePresenter();
		presenter.attachView(this);
		initView();
		// Requested after initView so the adapter is ready when showVersions is called.
		presenter.loadNextPage();
	}

	@Override
	protected void onDestroy() {
		presenter.detachView();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		EventAspect.endSession(this);
		EventAspect.endPage(this, "social_setting_versionResume_page");
	}

	@Override
	protected void onResume() {
		super.onResume();
		EventAspect.beginSession(this);
		EventAspect.startPage(this, "social_setting_versionResume_page");
	}

	@Override
	public boolean onSupportNavigateUp() {
		finish();
		return true;
	}
}
