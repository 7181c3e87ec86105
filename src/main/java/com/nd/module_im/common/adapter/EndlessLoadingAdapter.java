/*
 * Wraps another RecyclerView adapter and adds one footer row holding a loading indicator, with no
 * header. The footer starts hidden. showLoadingView and hideLoadingView switch the llPb view in
 * footer index 0 between VISIBLE and GONE through the base class's footer view state.
 */
package com.nd.module_im.common.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.module_im.R;

/**
 * Wraps an adapter and adds a loading footer
 */
public class EndlessLoadingAdapter extends me.henrytao.recyclerview.HeaderFooterAdapter{

    /**
     * Footer position of the loading view, which is the only footer.
     */
    private static final int INDEX_LOADING = 0;

    public EndlessLoadingAdapter(RecyclerView.Adapter baseAdapter) {
        // Declares zero headers and one footer around the wrapped adapter.
        super(baseAdapter, 0, 1);
        // Starts hidden, so the list shows no spinner until showLoadingView is called.
        setFooterViewState(R.id.llPb, INDEX_LOADING, View.GONE);
    }

    @Override
    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int viewType) {
        // Inflates with the parent's context and attachToRoot false, so the RecyclerView can
        // attach the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_chat_layout_loading_bottom, parent, false);
        // The footer root is always made visible, so whether the loading view shows depends only
        // on the llPb state set through setFooterViewState.
        view.setVisibility(View.VISIBLE);
        return new LoadingViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup, int viewType) {
        return null;
    }

    /**
     * show loading view
     */
    public void showLoadingView(){
        setFooterViewState(R.id.llPb, INDEX_LOADING, View.VISIBLE);
    }

    /**
     * hide loading view
     */
    public void hideLoadingView(){
        setFooterViewState(R.id.llPb, INDEX_LOADING, View.GONE);
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder{
        public LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }
}
