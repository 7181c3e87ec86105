/*
 * Inflates one tab layout and keeps its title and unread-dot views. A tab bar can then use
 * getTabView as a custom tab and update that tab later through the setters.
 */
package com.nd.hy.android.elearning.compulsory.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nd.hy.android.elearning.compulsory.R;

/**
 * The custom view of a task tab of the home: its title and the red dot of unread tasks.
 */
public class TaskTabItem {

    private final View mTabView;
    private final TextView mTvTitle;
    private final View mVUnread;

    public TaskTabItem(Context context) {
        // With a null parent, the view has no layout params until the tab container adds it.
        mTabView = LayoutInflater.from(context).inflate(R.layout.ele_f_view_task_tab, null);
        mTvTitle = (TextView) mTabView.findViewById(R.id.tv_tab_title);
        mVUnread = mTabView.findViewById(R.id.v_unread);
    }

    public View getTabView() {
        return mTabView;
    }

    public void setTabTitle(String title) {
        mTvTitle.setText(title);
    }

    public void setTextSelect(boolean selected) {
        mTvTitle.setSelected(selected);
    }

    public void setUnReadVisibility() {
        mVUnread.setVisibility(View.VISIBLE);
    }

    public void setUnReadInVisibility() {
        // GONE rather than INVISIBLE, so the hidden dot takes up no space beside the title.
        mVUnread.setVisibility(View.GONE);
    }
}
