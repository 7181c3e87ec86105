/*
 * Lets the user reorder tab items in two drag grids, a shown set and a more set, and saves both
 * orders on leaving. onCreate fills each adapter from MainComponentTagsUtils and gives each grid
 * the other grid's adapter. After the first layout, each grid also gets the other grid's vertical
 * range. goBack writes both adapters to storage as JSON. If either adapter reports a change, it
 * then fires a component event or sets RESULT_OK, depending on an intent extra, before finishing.
 * A "finish all activity" broadcast also closes the page, and onDestroy releases the adapters, the
 * receiver and the skin.
 */
package com.nd.component;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Adapter;

import com.nd.android.skin.Skin;
import com.nd.component.utils.MainComponentTagsUtils;
import com.nd.component.utils.MainComponentUtils;
import com.nd.component.view.DragAdapter;
import com.nd.component.view.DragGridView;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.utils.StatusBarUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拖动排序页面
 */
public class DragGridViewActivity extends Activity
{

    private static final String TAG = DragGridViewActivity.class.getSimpleName();
    private DragGridView mShowGridView;
    private DragGridView mMoreGridView;

    private DragAdapter mShowDragAdapter;
    private DragAdapter mMoreDragAdapter;
    private BroadcastReceiver mReceiver;
    private Skin mSkin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the layout is set, and released with destory in onDestroy.
        mSkin = Skin.create(this);
        setContentView(R.layout.maincomponent_drag_gridview_activity);
        StatusBarUtils.setDefaultWindowStatusBarColor(this);
        mShowGridView = (DragGridView) findViewById(R.id.dragGridView_show);

        mShowDragAdapter = new DragAdapter(this,
                MainComponentTagsUtils.getShowItems(this));
        mShowDragAdapter.setIsShow(true);
        mShowGridView.setAdapter(mShowDragAdapter);
        mShowGridView.setNumColumns(mShowDragAdapter.getCount());
        mShowGridView.setDragResponseMS(0);
        // This later call leaves the shown grid at five columns, replacing the item count set two
        // lines above.
        mShowGridView.setNumColumns(5);

        mMoreGridView = (DragGridView) findViewById(R.id.dragGridView_more);
        mMoreGridView.setNumColumns(5);
        mMoreGridView.setDragResponseMS(0);

        mMoreDragAdapter = new DragAdapter(this,
                MainComponentTagsUtils.getMoreItems(this));
        // The limit is the total item count minus one; for example, 4 shown and 6 more items give
        // 9.
        mMoreDragAdapter.setMaxItemNum(mShowDragAdapter.getCount() + mMoreDragAdapter.getCount() - 1);
        mMoreDragAdapter.setChangeHeightView(mMoreGridView, (int)this.getResources().getDimension(R.dimen.skin_maincomponent_dp73));
        mMoreGridView.setAdapter(mMoreDragAdapter);
        mMoreDragAdapter.setIsShow(false);
        // An empty more grid is given the same fixed height that was handed to its adapter above.
        if (mMoreDragAdapter.getCount()==0) {
            mMoreGridView.getLayoutParams().height = (int)this.getResources().getDimension(R.dimen.skin_maincomponent_dp73);
        }

        // The two grids are cross-linked both ways, each holding the other's adapter.
        mShowGridView.setOtherAdapter(mMoreDragAdapter);
        mMoreGridView.setOtherAdapter(mShowDragAdapter);


        // The ranges are only read after layout, through the listeners set up in the helper below.
        this.setGridViewRange();

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        /** 注册广播,以便广播关闭窗口 */
        IntentFilter filter = new IntentFilter();
        filter.addAction("finish all activity");
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Closes this page when another part of the app sends the shared finish broadcast.
                if (intent.getAction().equals("finish all activity")) {
                    finish();
                }
            }
        };
        // Registered on the activity context and paired with unregisterReceiver in onDestroy.
        this.registerReceiver(mReceiver, filter);

    }

    @Override
    protected void onDestroy() {
        if(mShowDragAdapter!=null){
            mShowDragAdapter.destroy();
            mShowDragAdapter = null;
        }
        if(mMoreDragAdapter!=null){
            mMoreDragAdapter.destroy();
            mMoreDragAdapter = null;
        }
        unregisterReceiver(mReceiver);
        mReceiver = null;
        mSkin.destory();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back runs goBack, which saves the orders and finishes; every key, back included, returns
        // false.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                goBack();
                break;
            default:
                break;
        }
        return false;
    }

    private void goBack() {
        // Both orders are written before the change check, so storage is rewritten even when
        // nothing moved.
        writeAdapterData(mShowDragAdapter, "show_items");
        writeAdapterData(mMoreDragAdapter, "more_items");

        if (mShowDragAdapter.getIsChange() || mMoreDragAdapter.getIsChange()) {
            Intent intent = DragGridViewActivity.this.getIntent();
            // A missing intent or extra counts as false, which leads to the setResult path.
            boolean isGoForResult = intent != null ? intent.getBooleanExtra("is_go_page_for_result", false) : false;
            if (isGoForResult) {
                MapScriptable para = new MapScriptable<>();
                if (intent.hasExtra("source_uri")) {
                    para.put("source_uri", intent.getStringExtra("source_uri"));
                }
                // source_uri from the launching intent is forwarded only when present.
                AppFactory.instance().triggerEvent(this, "cmp://com.nd.smartcan.appfactory.demo.main_component/tags_is_modified", para);
            } else {
                DragGridViewActivity.this.setResult(RESULT_OK, getIntent());
            }
        }

        DragGridViewActivity.this.finish();
    }

    private void setGridViewRange(final DragGridView gridView1, final DragGridView gridView2) {

        gridView1.getViewTreeObserver().addOnGlobalLayoutListener( new ViewTreeObserver.OnGlobalLayoutListener(){
            @Override
            public void onGlobalLayout() {
                // The listener removes itself, so the range is computed once, after the first
                // layout pass.
                gridView1.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // The range runs from gridView1's top y to top plus height; for example, y 120 and
                // height 300 give 120 to 420.
                double i = gridView1.getY()+gridView1.getHeight();
                gridView2.setAddRange(gridView1.getY(), (float)i);
            }
        });
    }
    /**
     * Gives each grid the range of the other one, in both directions.
     */
    public void setGridViewRange() {
        setGridViewRange(mShowGridView, mMoreGridView);
        setGridViewRange(mMoreGridView, mShowGridView);
    }


    /**
     * Serialises each item, which must be a HashMap, into a JSON object with the five listed keys;
     * a key whose value is null is left out by JSONObject.put.
     */
    private void writeAdapterData(Adapter adapter, String name) {
        if (adapter == null || TextUtils.isEmpty(name)) {
            return;
        }

        JSONArray array = new JSONArray();
        for (int i=0; i<adapter.getCount(); i++) {
            JSONObject jsonObject= new JSONObject();
            @SuppressWarnings("unchecked")
            HashMap<String, Object> map = (HashMap<String, Object>)adapter.getItem(i);
            try {
                jsonObject.put("image", map.get("image"));
                jsonObject.put("text", map.get("text"));
                jsonObject.put("image_selected", map.get("image_selected"));
                jsonObject.put("page", map.get("page"));
                jsonObject.put("_stick", map.get("_stick"));
            } catch (JSONException e) {
                Logger.w(TAG, "writeAdapterData JSON 出错" + e.getMessage());
            }
            array.put(jsonObject);
        }

        // An adapter with no items stores an empty string rather than an empty JSON array.
        if (array.length()>0) {
            MainComponentUtils.wirteStringToStorage(this, array.toString(), name);
        } else {
            MainComponentUtils.wirteStringToStorage(this, "", name);
        }

    }
}
