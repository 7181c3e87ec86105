/*
 * Hosts the bottom tab bar of the app's main screen. Each resume reloads show_items and renders
 * every tab with DragAdapter's item view into a horizontal LinearLayout. Each tab's click goes to
 * goTabPage. mTabs is the list that both the bar and hasTabPage read, so it is always the one last
 * loaded.
 */
package com.nd.component;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.nd.component.utils.MainComponentTagsUtils;
import com.nd.component.view.DragAdapter;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.businessInterface.IContainInterface;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The app's main container, the main component's main page: shows the main page's tabs in the
 * order the user keeps; a tab opens its page through the app factory, as its own activity.
 */
public class MainContainerActivity extends Activity implements IContainInterface {

    private LinearLayout mTabBar;
    /**
     * Empty until the first onResume, so hasTabPage answers false before then.
     */
    private List<HashMap<String, Object>> mTabs = new ArrayList<HashMap<String, Object>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTabBar = new LinearLayout(this);
        setContentView(mTabBar);
    }

    /** The tabs are read again each time, so an order changed on the sorting page shows. */
    @Override
    protected void onResume() {
        super.onResume();
        mTabs = MainComponentTagsUtils.getShowItems(this);
        DragAdapter adapter = new DragAdapter(this, mTabs);
        mTabBar.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing null as convertView makes the adapter inflate a fresh view for each tab.
            View tab = adapter.getView(i, null, mTabBar);
            // The page is captured as a final string so each listener keeps its own tab's page.
            final String page = String.valueOf(mTabs.get(i).get("page"));
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goTabPage(page);
                }
            });
            // Width 0 with weight 1 gives every tab an equal share of the bar's width.
            mTabBar.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    @Override
    public boolean hasTabPage(String pageUrl) {
        for (HashMap<String, Object> tab : mTabs) {
            if (String.valueOf(tab.get("page")).equals(pageUrl)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void goTabPage(String pageUrl) {
        PageUri pageUri = new PageUri(pageUrl);
        // The page is resolved through the app factory; when no intent can be built from it,
        // goPage is left to open the url.
        PageWrapper page = AppFactory.instance().getPage(this, pageUri);
        Intent intent = ComponentBase.pageIntent(this, pageUri, page);
        if (intent != null) {
            startActivity(intent);
        } else {
            AppFactory.instance().goPage(this, pageUrl);
        }
    }
}
