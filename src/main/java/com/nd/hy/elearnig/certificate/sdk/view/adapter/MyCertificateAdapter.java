/*
 * Binds a mixed list of MyCertificateItemEntry rows followed by a bottom row for the load state.
 * Each entry is either the may-apply summary or one of the user's certificates, and its data type
 * picks the row kind. The may-apply row shows the count from its page result; certificate rows
 * show the name, the optional has-got tag and the photo. The screen supplies the list, the tag
 * flag and the bottom state, and a tap on the bottom row goes to the IOnBottomLoadMoreClick
 * listener.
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
import com.nd.hy.elearnig.certificate.sdk.module.MyCertificateItemEntry;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * The my-certificates list: a may-apply row (how many certificates the user may apply for), the
 * user's certificates (with the has-got tag when asked) and a bottom row whose state is 0
 * loading, 1 failed (tap to retry), 2 no more, 3 more can be loaded.
 */
public class MyCertificateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_MAY_APPLY = 0;
    private static final int TYPE_CERTIFICATE = 1;
    private static final int TYPE_BOTTOM = 2;

    private final Activity mActivity;
    private List<MyCertificateItemEntry> mDataList = new ArrayList<>();
    /**
     * Read at bind time and never notified, so changing it affects rows only as they are bound
     * again.
     */
    private boolean mShowHasGotTag;
    /**
     * Starts at 3 and must stay between 0 and 3, since it indexes the bottom row's string array.
     */
    private int mBottomState = 3;
    private IOnBottomLoadMoreClick mOnBottomLoadMoreClick;

    public MyCertificateAdapter(Activity activity) {
        mActivity = activity;
    }

    public void setShowHasGotTag(boolean showHasGotTag) {
        mShowHasGotTag = showHasGotTag;
    }

    public void setmDataList(List<MyCertificateItemEntry> dataList) {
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
            // The bottom row is always last: with the may-apply row and 9 certificates the count
            // is 11 and position 10 is refreshed.
            notifyItemChanged(getItemCount() - 1);
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= mDataList.size()) {
            return TYPE_BOTTOM;
        }
        // Only the exact data type string may_appaly makes the summary row; any other value, null
        // included, makes a certificate row.
        return "may_appaly".equals(mDataList.get(position).getDataType()) ? TYPE_MAY_APPLY : TYPE_CERTIFICATE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_BOTTOM) {
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.ele_ctf_item_bottom, parent, false)) {
            };
        }
        // May-apply and certificate rows share the certificate layout, and binding fills or blanks
        // each of its views.
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.ele_ctf_item_certificate, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        // The row kind is worked out again from the position rather than read from the holder.
        int type = getItemViewType(position);
        if (type == TYPE_BOTTOM) {
            int[] states = {R.string.ele_ctf_loading, R.string.ele_ctf_load_fail, R.string.ele_ctf_no_more, R.string.ele_ctf_load_more};
            ((TextView) view.findViewById(R.id.ele_ctf_tv_bottom)).setText(states[mBottomState]);
            view.setVisibility(mDataList.isEmpty() ? View.GONE : View.VISIBLE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnBottomLoadMoreClick != null) {
                        mOnBottomLoadMoreClick.onBottomLoadMoreClick();
                    }
                }
            });
            return;
        }
        TextView name = (TextView) view.findViewById(R.id.ele_ctf_tv_name);
        TextView detail = (TextView) view.findViewById(R.id.ele_ctf_tv_user_count);
        ImageView cover = (ImageView) view.findViewById(R.id.ele_ctf_iv_cover);
        MyCertificateItemEntry entry = mDataList.get(position);
        if (type == TYPE_MAY_APPLY) {
            // The row reads the count of the entry's page result, so a may-apply entry must carry
            // one.
            name.setText(mActivity.getString(R.string.ele_ctf_may_apply, entry.getPageResultCertificateVo().getCount()));
            // The parts of the certificate layout this row does not use are blanked: no detail
            // text, the default cover and no tap action.
            detail.setText("");
            cover.setImageResource(R.drawable.ele_ctf_default_cover);
            view.setOnClickListener(null);
            return;
        }
        final CertificateVo certificate = entry.getCertificateVo();
        name.setText(certificate.getName());
        // The has-got text is shown on every certificate row or on none, as set by
        // setShowHasGotTag.
        detail.setText(mShowHasGotTag ? mActivity.getString(R.string.ele_ctf_has_got) : "");
        Glide.with(mActivity).load(certificate.getPhotoUrl()).placeholder(R.drawable.ele_ctf_default_cover).into(cover);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppFactory.instance().goPage(mActivity, "cmp://com.nd.sdp.component.ele-certificate/detail?id=" + certificate.getId());
            }
        });
    }
}
