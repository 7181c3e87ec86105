/*
 * Binds a list of CertificateVo rows followed by one extra bottom row. The bottom row shows the
 * load state and, when tapped, calls the IOnBottomLoadMoreClick listener so the screen can load
 * the next page. The screen hands in the list with setmDataList and moves the state with
 * setBottomState. A certificate row taps through to the detail page with its id.
 */
package com.nd.hy.elearnig.certificate.sdk.view.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.hy.elearnig.certificate.sdk.R;
import com.nd.hy.elearnig.certificate.sdk.impl.IOnBottomLoadMoreClick;
import com.nd.hy.elearnig.certificate.sdk.module.CertificateVo;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Certificate rows (picture, name, holders) and a bottom row whose state is 0 loading, 1 failed
 * (tap to retry), 2 no more, 3 more can be loaded. A row opens the certificate's detail page.
 */
public class CommonCertificateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_BOTTOM = 1;

    private final Activity mActivity;
    /**
     * Held by reference, and setmDataList does not notify, so the caller must refresh the adapter
     * after replacing or changing the list.
     */
    private List<CertificateVo> mDataList = new ArrayList<>();
    /**
     * Starts at 3, more can be loaded; it indexes the bottom row's string array, so only 0 to 3
     * are allowed.
     */
    private int mBottomState = 3;
    private IOnBottomLoadMoreClick mOnBottomLoadMoreClick;

    public CommonCertificateAdapter(Activity activity) {
        mActivity = activity;
    }

    public void setmDataList(List<CertificateVo> dataList) {
        mDataList = dataList;
    }

    public void setiOnBottomLoadMoreClick(IOnBottomLoadMoreClick onBottomLoadMoreClick) {
        mOnBottomLoadMoreClick = onBottomLoadMoreClick;
    }

    public int getLoadState() {
        return mBottomState;
    }

    public void setBottomState(int bottomState) {
        if (mBottomState != bottomState) {
            mBottomState = bottomState;
            // The bottom row is always the last position: with 10 certificates the count is 11 and
            // position 10 is refreshed. An unchanged state is skipped, so no needless rebind
            // happens.
            notifyItemChanged(getItemCount() - 1);
        }
    }

    @Override
    public int getItemCount() {
        // One more than the list, for the bottom row, so an empty list still has a count of 1.
        return mDataList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions below the list size are certificates; the single position equal to it is the
        // bottom row.
        return position < mDataList.size() ? TYPE_ITEM : TYPE_BOTTOM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_ITEM) {
            return new ItemHolder(inflater.inflate(R.layout.ele_ctf_item_certificate, parent, false));
        }
        return new BottomHolder(inflater.inflate(R.layout.ele_ctf_item_bottom, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemHolder) {
            final CertificateVo item = mDataList.get(position);
            ItemHolder h = (ItemHolder) holder;
            h.name.setText(item.getName());
            h.count.setText(mActivity.getString(R.string.ele_ctf_user_count, item.getUserCount()));
            // Glide.with(activity) ties the image load to that activity's lifecycle.
            Glide.with(mActivity).load(item.getPhotoUrl()).placeholder(R.drawable.ele_ctf_default_cover).into(h.cover);
            h.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each bind sets a new listener that closes over this row's item, so a
                    // recycled holder opens the right certificate.
                    AppFactory.instance().goPage(mActivity, "cmp://com.nd.sdp.component.ele-certificate/detail?id=" + item.getId());
                }
            });
        } else {
            TextView text = ((BottomHolder) holder).text;
            // The array order must match the state numbers, since mBottomState picks its entry
            // directly.
            int[] states = {R.string.ele_ctf_loading, R.string.ele_ctf_load_fail, R.string.ele_ctf_no_more, R.string.ele_ctf_load_more};
            text.setText(states[mBottomState]);
            // an empty list shows no bottom row
            holder.itemView.setVisibility(mDataList.isEmpty() ? View.GONE : View.VISIBLE);
            // The tap calls the listener in every state, so the listener decides what a tap means
            // while loading or at the end.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnBottomLoadMoreClick != null) {
                        mOnBottomLoadMoreClick.onBottomLoadMoreClick();
                    }
                }
            });
        }
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView name;
        final TextView count;

        ItemHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.ele_ctf_iv_cover);
            name = (TextView) itemView.findViewById(R.id.ele_ctf_tv_name);
            count = (TextView) itemView.findViewById(R.id.ele_ctf_tv_user_count);
        }
    }

    static class BottomHolder extends RecyclerView.ViewHolder {
        final TextView text;

        BottomHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.ele_ctf_tv_bottom);
        }
    }
}
