/*
 * Shows Registration cards in a RecyclerView and reports long presses on them through a callback.
 * setItems copies the items into the adapter's own list and redraws. Each holder is inflated once
 * per card view and then bound per position. Every bind also gives the holder the one IOnLongClick
 * from the constructor, so a card always reports the unit it shows now.
 */
package com.nd.hy.android.elearning.mystudy.view.mystudy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.nd.hy.android.elearning.mystudy.R;
import com.nd.hy.android.elearning.mystudy.module.Registration;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's enrollments under way, one card each; a long press on a card goes to IOnLongClick.
 */
public class EleStudyMineEnrollUnderwayAdapter extends RecyclerView.Adapter<NewViewHolder> {

    /** Told the unit of the enrollment card that was long-pressed. */
    public interface IOnLongClick {
        void onLongClick(String unitId);
    }

    private final List<Registration> mItems = new ArrayList<Registration>();
    private final IOnLongClick mOnLongClick;

    public EleStudyMineEnrollUnderwayAdapter(IOnLongClick onLongClick) {
        mOnLongClick = onLongClick;
    }

    /**
     * The caller's list is copied, not kept, so later changes to it have no effect until the next
     * call. Null just empties the cards.
     */
    public void setItems(List<Registration> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public NewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the card gets its layout params, but it is not attached, because
        // RecyclerView adds the view itself.
        return new NewViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ele_mystudy_item_study_mine_obligations_new, parent, false));
    }

    @Override
    public void onBindViewHolder(NewViewHolder holder, int position) {
        holder.populateView(mItems.get(position));
        // This is set on every bind, because a recycled holder keeps whatever it was given before.
        holder.setiOnLongClick(mOnLongClick);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
