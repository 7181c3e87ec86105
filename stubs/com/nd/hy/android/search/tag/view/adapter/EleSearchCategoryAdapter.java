// Stand-in for the maker's search tag SDK (com.nd.hy.android.search.tag), not served by any registry: the
// tags as a list of check boxes (with an "all" entry first when asked); picking one tag clears the others.
package com.nd.hy.android.search.tag.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.nd.hy.android.search.tag.model.SearchTag;

import java.util.ArrayList;
import java.util.List;

public class EleSearchCategoryAdapter extends BaseAdapter {

    public interface OnSelectChangeListener {
        void OnSelectChangeListener(String tagId);
    }

    private final Context mContext;
    private List<SearchTag> mDataList = new ArrayList<>();
    private boolean mShowAll;
    private OnSelectChangeListener mListener;

    public EleSearchCategoryAdapter(Context context) {
        mContext = context;
    }

    public void setShowAll(boolean showAll) {
        mShowAll = showAll;
        notifyDataSetChanged();
    }

    public void setDataList(List<SearchTag> dataList) {
        mDataList = dataList == null ? new ArrayList<SearchTag>() : dataList;
        notifyDataSetChanged();
    }

    public List<SearchTag> getDataList() {
        return mDataList;
    }

    public void setOnSelectChangeListener(OnSelectChangeListener listener) {
        mListener = listener;
    }

    /** Picks the tag (null: none, "all"), clearing the others, and tells the listener. */
    public void select(String tagId) {
        for (SearchTag tag : mDataList) {
            tag.setSelected(tag.getId().equals(tagId));
        }
        notifyDataSetChanged();
        if (mListener != null) {
            mListener.OnSelectChangeListener(tagId);
        }
    }

    @Override
    public int getCount() {
        return mDataList.size() + (mShowAll ? 1 : 0);
    }

    @Override
    public SearchTag getItem(int position) {
        return mShowAll ? (position == 0 ? null : mDataList.get(position - 1)) : mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView view = convertView instanceof CheckedTextView ? (CheckedTextView) convertView
                : new CheckedTextView(mContext);
        final SearchTag tag = getItem(position);
        boolean anySelected = false;
        for (SearchTag t : mDataList) {
            anySelected |= t.isSelected();
        }
        view.setText(tag == null ? "*" : tag.getTitle());
        view.setChecked(tag == null ? !anySelected : tag.isSelected());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(tag == null ? null : tag.getId());
            }
        });
        return view;
    }
}
