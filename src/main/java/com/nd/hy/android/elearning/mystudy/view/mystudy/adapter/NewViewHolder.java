/*
 * Holds one enrollment card: the title shows the unit name, and a long press sends that unit's id
 * to the listener the adapter sets. The listener reads mRegistration at the moment of the press,
 * so after recycling it reports the item bound last.
 */
package com.nd.hy.android.elearning.mystudy.view.mystudy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nd.hy.android.elearning.mystudy.R;
import com.nd.hy.android.elearning.mystudy.module.Registration;

/**
 * The card of an enrollment under way; a long press asks to cancel it.
 */
public class NewViewHolder extends RecyclerView.ViewHolder {

    private final TextView mTvTitle;
    private Registration mRegistration;
    private EleStudyMineEnrollUnderwayAdapter.IOnLongClick mOnLongClick;

    public NewViewHolder(View itemView) {
        super(itemView);
        mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Both must be set. Otherwise returning false leaves the press unconsumed, so the
                // view's default handling goes on.
                if (mOnLongClick != null && mRegistration != null) {
                    mOnLongClick.onLongClick(mRegistration.getUnitId());
                    return true;
                }
                return false;
            }
        });
    }

    public void populateView(Registration registration) {
        // Kept for the long-press listener. The registration must not be null, because getUnitName
        // is called on it.
        mRegistration = registration;
        mTvTitle.setText(registration.getUnitName());
    }

    public void setiOnLongClick(EleStudyMineEnrollUnderwayAdapter.IOnLongClick onLongClick) {
        mOnLongClick = onLongClick;
    }
}
