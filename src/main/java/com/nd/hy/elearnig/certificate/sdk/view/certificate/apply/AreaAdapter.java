/*
 * Shows a list of AreaItemInfo entries in a RecyclerView, one row per entry, with every row at the
 * single level passed to the constructor. onCreateViewHolder inflates the row layout, and
 * AreaViewHolder keeps its text, icon and root views. onBindViewHolder passes each row to
 * bindAreaViewHolder, which fills the text and picks the icon state from the adapter's level. It
 * also wires a tap on the row to OnItemClickListener, passing that level and the row's item.
 */
package com.nd.hy.elearnig.certificate.sdk.view.certificate.apply;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.hy.elearnig.certificate.sdk.R;
import com.nd.hy.elearnig.certificate.sdk.db.area.AreaInfoDao;
import com.nd.hy.elearnig.certificate.sdk.module.AreaItemInfo;

import java.util.List;

public class AreaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private AreaInfoDao mAreaInfoDao;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Level shared by every row in this adapter. The constructor always overwrites the -1 start
     * value, and the level decides both the icon state and the level reported on click.
     */
    private  int mLeveal = -1;
    private List<AreaItemInfo> mDataList;
    private OnItemClickListener mOnItemClickListener;

    public AreaAdapter(Context context,List<AreaItemInfo> dataList, int level,OnItemClickListener listener) {

        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mLeveal = level;
        mDataList = dataList;
        mOnItemClickListener = listener;
        mAreaInfoDao = AreaInfoDao.getInstance();
    }

    /**
     * Swaps the list reference that getItemCount and bindAreaViewHolder read.
     */
    public void setmDataList(List<AreaItemInfo> mDataList) {
        this.mDataList = mDataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AreaViewHolder(mLayoutInflater.inflate(R.layout.ele_ctf_dialog_choice_fragment_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAreaViewHolder(holder , position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        return mDataList == null ? 0 : mDataList.size();
    }

    class AreaViewHolder extends RecyclerView.ViewHolder{
        private TextView mTextView;
        private ImageView mImageView;
        private LinearLayout mLlRootView;
        public AreaViewHolder(View itemView) {
            super(itemView);

            mTextView = (TextView) itemView.findViewById(R.id.tv_choice);
            mImageView = (ImageView) itemView.findViewById(R.id.iv_choice);
            mLlRootView = (LinearLayout) itemView.findViewById(R.id.ll_root);
        }
    }

    private void bindAreaViewHolder(RecyclerView.ViewHolder holder , int position){

        // The cast holds because onCreateViewHolder only ever creates AreaViewHolder.
        AreaViewHolder areaViewHolder = (AreaViewHolder)holder;

        final AreaItemInfo areaItemInfo = mDataList.get(position);

        areaViewHolder.mTextView.setText(areaItemInfo.getValue());

        // levels 1 and 2 have further sub-levels
        if(mLeveal == 1
                || mLeveal == 2){
            // setImageLevel selects which level of the icon's drawable is shown: 2 for levels 1
            // and 2, and 1 for any other level, such as 3.
            areaViewHolder.mImageView.setImageLevel(2);
        }else{
            areaViewHolder.mImageView.setImageLevel(1);
        }

        // Setting the listener on every bind replaces the one left on a recycled row, so the
        // captured areaItemInfo always matches the row's current position.
        areaViewHolder.mLlRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener, taps do nothing.
                if(mOnItemClickListener != null){
                    mOnItemClickListener.onItemClick(v ,mLeveal , areaItemInfo);
                }
            }
        });
    }

    public static interface OnItemClickListener{
         void onItemClick(View v ,int leveal, AreaItemInfo data);
    }
}
