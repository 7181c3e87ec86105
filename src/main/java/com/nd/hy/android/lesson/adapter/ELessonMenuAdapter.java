/*
 * RecyclerView adapter over a list of ELessonMenuItem. Each row inflates one layout and shows the
 * item's label with its icon drawn to the left. Taps go to an optional listener, which may be set
 * at any time after the adapter is built.
 */
package com.nd.hy.android.lesson.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.hy.android.lesson.R;
import com.nd.hy.android.lesson.data.ELessonMenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The reader menu's entries, one row each (icon and label); a tap goes to OnMenuItemClick.
 */
public class ELessonMenuAdapter extends RecyclerView.Adapter<ELessonMenuAdapter.MenuHolder> {

    /** Told which entry was tapped. */
    public interface OnMenuItemClick {
        void OnMenuItemClick(ELessonMenuItem eLessonMenuItem);
    }

    private final LayoutInflater mInflater;
    /**
     * Starts empty, and setDatas turns null into an empty list, so getItemCount and binding never
     * see null.
     */
    private List<ELessonMenuItem> mDatas = new ArrayList<ELessonMenuItem>();
    private OnMenuItemClick mOnMenuItemClick;

    public ELessonMenuAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void setDatas(List<ELessonMenuItem> datas) {
        // The caller's list is kept, not copied. Changing it later without calling setDatas again
        // leaves the RecyclerView out of step with it.
        mDatas = datas == null ? new ArrayList<ELessonMenuItem>() : datas;
        notifyDataSetChanged();
    }

    public void setOnMenuItemClick(OnMenuItemClick onMenuItemClick) {
        mOnMenuItemClick = onMenuItemClick;
    }

    @Override
    public MenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MenuHolder(mInflater.inflate(R.layout.e_lesson_item_read_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(MenuHolder holder, int position) {
        // item is final so the click listener captures this row's entry. The listener is replaced
        // on every bind, so a recycled row never fires for its old item.
        final ELessonMenuItem item = mDatas.get(position);
        holder.title.setText(item.getTitleRes());
        // The icon goes in the left slot only. A 0 in the other slots means no drawable there.
        holder.title.setCompoundDrawablesWithIntrinsicBounds(item.getIconRes(), 0, 0, 0);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the click happens, so one set after binding still
                // receives taps, and a null one makes taps do nothing.
                if (mOnMenuItemClick != null) {
                    mOnMenuItemClick.OnMenuItemClick(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    static class MenuHolder extends RecyclerView.ViewHolder {
        final TextView title;

        MenuHolder(View itemView) {
            super(itemView);
            // The view is looked up once per holder, not on every bind.
            title = (TextView) itemView.findViewById(R.id.e_lesson_tv_menu_title);
        }
    }
}
