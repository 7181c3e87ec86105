/*
 * List adapter whose rows are plain padded TextViews showing each note's content. Loading code
 * fills it with replaceData for a first page and addData for later pages. The same code moves the
 * paging counter and flags, which the adapter only stores. Edits and deletions find a row by note
 * id and update just that row.
 */
package com.nd.ele.android.note.pages.myAndAll;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.ele.android.note.model.NoteVo;
import com.nd.ele.android.note.model.PageResult;
import com.nd.ele.android.note.pages.myAndAll.my.NewMyNoteContract;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a note list, one note a row, with the list's paging state: the next page to ask for,
 * whether more pages remain, whether a page is being fetched, and the count of the last page result.
 */
public class NoteAdaptor extends RecyclerView.Adapter<NoteAdaptor.NoteHolder> {

    private final Fragment mFragment;
    private final List<NoteVo> mNotes = new ArrayList<>();
    private String mTriggerEventNamePrefix;
    private String mBizUrl;
    private NewMyNoteContract.Presenter mPresenter;
    /**
     * The counter starts at 0. addPage adds one, and setCurrentPage sets it directly, for example
     * back to a start page on refresh.
     */
    private int mCurrentPage;
    private boolean mNoMorePage;
    private boolean mRefreshing;
    private int mPageResultCount;

    public NoteAdaptor(Fragment fragment) {
        mFragment = fragment;
    }

    public void setTriggerEventNamePrefix(String prefix) {
        mTriggerEventNamePrefix = prefix;
    }

    public void setBizUrl(String bizUrl) {
        mBizUrl = bizUrl;
    }

    public void setPresenter(NewMyNoteContract.Presenter presenter) {
        mPresenter = presenter;
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    public void setCurrentPage(int page) {
        mCurrentPage = page;
    }

    public void addPage() {
        mCurrentPage++;
    }

    public boolean isNoMorePage() {
        return mNoMorePage;
    }

    public void setNoMorePage(boolean noMorePage) {
        mNoMorePage = noMorePage;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
    }

    public int getPageResultCount() {
        return mPageResultCount;
    }

    /**
     * The list is cleared first, so a null page still empties the list but keeps the previous
     * count.
     */
    public void replaceData(PageResult<NoteVo> data) {
        mNotes.clear();
        addData(data);
    }

    public void addData(PageResult<NoteVo> data) {
        if (data == null) {
            return;
        }
        // count is the server's total, not the rows held. With 25 notes fetched in pages of 10,
        // the rows grow 10, 20, 25 while this stays 25.
        mPageResultCount = data.getCount();
        // A page with no items list still updates the count.
        if (data.getItems() != null) {
            mNotes.addAll(data.getItems());
        }
    }

    private int indexOf(NoteVo note) {
        // Notes are matched on id only. A null note or a row without an id never matches, and the
        // first match wins if ids repeat.
        for (int i = 0; note != null && i < mNotes.size(); i++) {
            if (mNotes.get(i).getId() != null && mNotes.get(i).getId().equals(note.getId())) {
                return i;
            }
        }
        return -1;
    }

    /** The edited note takes its row's place. */
    public void notifyItemChanged(NoteVo note) {
        int index = indexOf(note);
        if (index >= 0) {
            // The edited object itself takes the row's place, and only that row is rebound.
            mNotes.set(index, note);
            // This calls RecyclerView's int overload, not this method, so it does not recurse.
            notifyItemChanged(index);
        }
    }

    /** The note's row goes. */
    public void notifyItemRemoved(NoteVo note) {
        int index = indexOf(note);
        if (index >= 0) {
            // The row is removed from the list before notifying, so the item count already matches
            // when the RecyclerView asks.
            mNotes.remove(index);
            notifyItemRemoved(index);
        }
    }

    @Override
    public NoteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        // The padding is in pixels, 24 on each side.
        view.setPadding(24, 24, 24, 24);
        return new NoteHolder(view);
    }

    @Override
    public void onBindViewHolder(NoteHolder holder, int position) {
        ((TextView) holder.itemView).setText(mNotes.get(position).getContent());
    }

    @Override
    public int getItemCount() {
        // The count is the rows held, not the server's total kept in mPageResultCount.
        return mNotes.size();
    }

    static class NoteHolder extends RecyclerView.ViewHolder {
        NoteHolder(TextView itemView) {
            super(itemView);
        }
    }
}
