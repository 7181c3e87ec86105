/*
 * Shows a list of nation-level area nodes and returns the one the user taps to the activity that
 * started it. start() launches it for a result, onCreate attaches the presenter and asks it to
 * load nations while the list starts on an empty adapter, and the presenter later calls
 * showCountries to fill it. A tap puts the chosen node into the result intent under
 * KEY_CHOSEN_AREA_NODE with RESULT_OK and closes the screen.
 */
package com.nd.sdf.activityui.ui.country_list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nd.sdf.activityui.R;
import com.nd.sdf.activityui.base.BaseActivity;
import com.nd.sdf.activityui.di.component.ActCmp;
import com.nd.sdp.entiprise.activity.sdk.area.tree.AreaTreeNode;

import java.util.ArrayList;

import javax.inject.Inject;

public class CountryListActivity extends BaseActivity implements CountryListMVPView {

    @Inject
    CountryListPresenter mPresenter;

    private CountryListAdapter mCountryListAdapter;

    /**
     * The starting activity reads the chosen AreaTreeNode from the result intent under this key.
     */
    public static final String KEY_CHOSEN_AREA_NODE = "key_chosen_area_node";

    /**
     * startActivityForResult makes pRequestCode come back with the result, so the caller can tell
     * this pick apart from its other requests.
     */
    public static void start(final Activity pActivity, final int pRequestCode){
        Intent starter = new Intent(pActivity, CountryListActivity.class);
        pActivity.startActivityForResult(starter, pRequestCode);
    }

    @Override
    protected void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        setContentView(R.layout.act_activity_country_list);

        // The view must be attached before loading, or the presenter's callback finds no view and
        // drops the result.
        mPresenter.onViewAttach(this);

        // The load is started before the adapter exists below. This holds because the result is
        // delivered through the main-thread scheduler, so it runs only after onCreate has
        // returned.
        mPresenter.getAreasNations();

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle(R.string.act_choose_area);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ListView mListView = (ListView) findViewById(R.id.listView);

        mCountryListAdapter = new CountryListAdapter(new ArrayList<AreaTreeNode>());

        mListView.setAdapter(mCountryListAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> pAdapterView, View pView, int pI, long pL) {
                // pI indexes the adapter's current list, the same list showCountries last set.
                AreaTreeNode mAreaTreeNode = (AreaTreeNode) mCountryListAdapter.getItem(pI);

                Intent intent = new Intent();
                intent.putExtra(KEY_CHOSEN_AREA_NODE, mAreaTreeNode);

                setResult(Activity.RESULT_OK, intent);

                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching cancels a load still in flight, so no callback reaches this finished activity.
        mPresenter.onViewDetach();
        mPresenter = null;
    }

    @Override
    protected void setupComponent(ActCmp pActCmp) {
        pActCmp.inject(this);
    }

    /**
     * The presenter calls this on the main thread. It replaces the adapter's whole list, then
     * redraws.
     */
    @Override public void showCountries(ArrayList<AreaTreeNode> pAreaTreeNodes) {
        mCountryListAdapter.setAreaTreeNodes(pAreaTreeNodes);
        mCountryListAdapter.notifyDataSetChanged();
    }
}
