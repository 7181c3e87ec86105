/*
 * Shows a list of condition texts, one TextView row per string, in list order.
 */
package com.nd.hy.elearnig.certificate.sdk.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.hy.elearnig.certificate.sdk.R;

import java.util.List;

/**
 * The conditions for applying for a certificate, one row each.
 */
public class ApplyConditionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final LayoutInflater mInflater;
    /**
     * The caller's list is held as it is, not copied; changes to it show only after the caller
     * notifies the adapter.
     */
    private final List<String> mConditions;

    public ApplyConditionAdapter(Context context, List<String> conditions) {
        mInflater = LayoutInflater.from(context);
        mConditions = conditions;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An empty anonymous holder is enough, since binding looks the text view up on each bind.
        return new RecyclerView.ViewHolder(mInflater.inflate(R.layout.ele_ctf_item_apply_condition, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView.findViewById(R.id.tv_apply_condition)).setText(mConditions.get(position));
    }

    @Override
    public int getItemCount() {
        return mConditions.size();
    }
}
