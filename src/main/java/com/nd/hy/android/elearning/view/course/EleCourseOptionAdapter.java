/*
 * Turns a list of CatalogsItem into option cells that each show an item title, and highlights the
 * cell whose position equals mSelPosition. getView inflates a cell once and reads the ViewHolder
 * back from the view tag when a view is recycled. It then fills the title and applies checked or
 * unchecked styling. ViewHolder.select writes the adapter's shared selected position and redraws
 * the list, so the highlight moves on the next getView pass.
 */
package com.nd.hy.android.elearning.view.course;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.CatalogsItem;
import com.nd.hy.android.elearning.view.base.AbsBaseAdapter;
import com.nd.hy.android.elearning.view.base.AbsViewHolder;

import java.util.List;

public class EleCourseOptionAdapter extends AbsBaseAdapter<CatalogsItem> {

    public EleCourseOptionAdapter(Context context, List<CatalogsItem> list, int selPosition) {
        super(list);
        mContext = context;
        mSelPosition = selPosition;
    }

    public class ViewHolder extends AbsViewHolder<CatalogsItem> {

        private TextView tvName;

        public ViewHolder(View view) {
            super(view);
        }

        @Override
        public void onBindView(View view) {
            tvName = (TextView) view.findViewById(R.id.ele_option_name);
            // getView depends on this tag to get the holder back when Android passes in a recycled
            // convertView.
            view.setTag(this);
        }

        @Override
        public void populateView(CatalogsItem catalog) {
            tvName.setText(catalog.getTitle());
            // Resetting to unchecked here means a recycled cell never keeps an old highlight, even
            // before getView applies the position check.
            uncheck();
        }

        public void check() {
            tvName.setTextColor(mContext.getResources().getColor(R.color.ele_color_7));
            tvName.setBackgroundResource(R.drawable.ele_check_bg);

        }

        public void uncheck() {
            tvName.setTextColor(mContext.getResources().getColor(R.color.ele_color_1));
            tvName.setBackgroundResource(R.drawable.ele_uncheck_bg);
        }

        /**
         * A position outside the list, for example -1, matches no cell in getView, so no option
         * ends up highlighted.
         */
        public void select(int selPosition) {
            mSelPosition = selPosition;
            notifyDataSetChanged();

        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(null == convertView){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.ele_grid_item_option, null);
            holder = new ViewHolder(convertView);
        }
        else{
            holder = (ViewHolder) convertView.getTag();
        }
        holder.populateView(getItem(position));
        // Only an exact match is checked: with a selected position of 2, the third cell is
        // highlighted and all the others are unchecked.
        if(mSelPosition == position){
            holder.check();
        }
        else{
            holder.uncheck();
        }
        return convertView;


    }

    private Context mContext;
    private int mSelPosition;
}
