/*
 * Supplies a ListView with rows that each show one string resource as text, starting with four
 * fixed entries. The item id for each row is the string resource id itself. A click handler can
 * therefore identify the chosen entry from the id without looking it up by position.
 */
package com.nd.hy.android.elearning.view.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class EleStudyMenuAdapter extends BaseAdapter {

    private Context mContext;

    private LayoutInflater mInflater;

    private List<Integer> menuItems;

    public EleStudyMenuAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        menuItems = new ArrayList<>();
        menuItems.add(R.string.ele_quality_recommend);
        menuItems.add(R.string.ele_public_course);
        menuItems.add(R.string.ele_train_auth);
        menuItems.add(R.string.ele_career_planning);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Replaces the list by reference and sends no change notification to attached views.
     */
    public void setData(List<Integer> data) {
        this.menuItems = data;
    }

    @Override public int getCount() {
        return menuItems.size();
    }

    @Override public Object getItem(int position) {
        return menuItems.get(position);
    }

    @Override public long getItemId(int position) {
        // Returns the resource id rather than the position. For example, a tap on the first
        // default row yields R.string.ele_quality_recommend as its id.
        return menuItems.get(position);
    }

    @Override public View getView(int position, View view, ViewGroup viewGroup) {
        // A new row is inflated on each call; the recycled view passed in is not used.
        View itemView = mInflater.inflate(R.layout.ele_popup_home_page_item, null);
        TextView mTvMenuText = (TextView) itemView.findViewById(R.id.tv_menu_text);
        mTvMenuText.setText(menuItems.get(position));
        return itemView;
    }
}
