// Stand-in for the maker's search tag SDK (com.nd.hy.android.search.tag), not served by any registry: a
// header that loads the tags of a resource type from the tag service (GET {base url}/v1/tags?custom_type=,
// answering {"items":[{"id","title"}]}; the base url is the setting setBaseUrl) and shows them through its
// adapter; picking a tag tells the select-change listener the picked ids and titles.
package com.nd.hy.android.search.tag.view.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;

import com.nd.hy.android.search.tag.model.SearchTag;
import com.nd.hy.android.search.tag.view.adapter.EleSearchCategoryAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class SearchTagView extends LinearLayout {

    public interface OnLoadTagListener {
        void onLoadTagSuccess(List<String> tagIds);

        void onLoadTagFail(String msg);
    }

    public interface OnSelectChangeListener {
        void onSelectChangeListener(List<String> tagIds, String tagTitles, String tagId);
    }

    private static volatile String sBaseUrl = "";

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<SearchTag> mDataList = new ArrayList<>();
    private final List<String> mTagIdsOfFilterCondition = new ArrayList<>();
    private EleSearchCategoryAdapter mAdapter;
    private OnLoadTagListener mOnLoadTagListener;
    private OnSelectChangeListener mOnSelectChangeListener;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            showTags();
        }
    };

    public SearchTagView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public static void setBaseUrl(String baseUrl) {
        sBaseUrl = baseUrl;
    }

    public void setAdapter(EleSearchCategoryAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        adapter.setDataList(mDataList);
        adapter.registerDataSetObserver(mObserver);
        adapter.setOnSelectChangeListener(new EleSearchCategoryAdapter.OnSelectChangeListener() {
            @Override
            public void OnSelectChangeListener(String tagId) {
                getFilterConditions();
                if (mOnSelectChangeListener != null) {
                    mOnSelectChangeListener.onSelectChangeListener(mTagIdsOfFilterCondition,
                            getFilterConditionTitles(), tagId);
                }
            }
        });
        showTags();
    }

    /** Back to no select-change listener. */
    public void setOnSelectChangeListener() {
        mOnSelectChangeListener = null;
    }

    public void setOnSelectChangeListener(OnSelectChangeListener listener) {
        mOnSelectChangeListener = listener;
    }

    public void setOnLoadTagListener(OnLoadTagListener listener) {
        mOnLoadTagListener = listener;
    }

    public List<SearchTag> getDataList() {
        return mDataList;
    }

    /** Reads the picked tags back into the filter ids. */
    public List<String> getFilterConditions() {
        mTagIdsOfFilterCondition.clear();
        for (SearchTag tag : mDataList) {
            if (tag.isSelected()) {
                mTagIdsOfFilterCondition.add(tag.getId());
            }
        }
        return mTagIdsOfFilterCondition;
    }

    public List<String> getTagIdsOfFilterCondition() {
        return mTagIdsOfFilterCondition;
    }

    public String getFilterConditionTitles() {
        StringBuilder titles = new StringBuilder();
        for (SearchTag tag : mDataList) {
            if (tag.isSelected()) {
                titles.append(titles.length() > 0 ? ", " : "").append(tag.getTitle());
            }
        }
        return titles.toString();
    }

    public void clearSeletedTags() {
        for (SearchTag tag : mDataList) {
            tag.setSelected(false);
        }
        getFilterConditions();
        showTags();
    }

    public void setTagSelectedPosition(String tagId) {
        for (SearchTag tag : mDataList) {
            if (tag.getId().equals(tagId)) {
                tag.setSelected(true);
            }
        }
        getFilterConditions();
        showTags();
    }

    public void requestNetWorkData(final String customType) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final List<SearchTag> tags = load(customType);
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mDataList.clear();
                            mDataList.addAll(tags);
                            getFilterConditions();
                            showTags();
                            if (mOnLoadTagListener != null) {
                                mOnLoadTagListener.onLoadTagSuccess(mTagIdsOfFilterCondition);
                            }
                        }
                    });
                } catch (final Exception e) {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mOnLoadTagListener != null) {
                                mOnLoadTagListener.onLoadTagFail(e.getMessage());
                            }
                        }
                    });
                }
            }
        }, "search-tags").start();
    }

    private static List<SearchTag> load(String customType) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(sBaseUrl + "/v1/tags?custom_type="
                + URLEncoder.encode(customType, "UTF-8")).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("tags: HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            JSONArray items = new JSONObject(body.toString("UTF-8")).optJSONArray("items");
            List<SearchTag> tags = new ArrayList<>();
            for (int i = 0; items != null && i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                tags.add(new SearchTag(item.getString("id"), item.optString("title")));
            }
            return tags;
        } finally {
            connection.disconnect();
        }
    }

    private void showTags() {
        removeAllViews();
        for (int i = 0; mAdapter != null && i < mAdapter.getCount(); i++) {
            addView(mAdapter.getView(i, null, this));
        }
    }
}
