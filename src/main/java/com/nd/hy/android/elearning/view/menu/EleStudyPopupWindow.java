/*
 * Presents a full-screen, tinted overlay that holds a list of menu entries backed by
 * EleStudyMenuAdapter. It hands the chosen entry's string resource id to a registered listener.
 * Callers can reach the adapter through getStudyMenuAdapter to change the entries. Picking an
 * entry and tapping the content view itself both dismiss the window.
 */
package com.nd.hy.android.elearning.view.menu;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.nd.hy.android.elearning.R;
import com.nd.sdp.imapp.fix.Hack;

public class EleStudyPopupWindow extends PopupWindow {

    private Context mContext;

    private View contentView;

    private ListView mLvMenus;
    private EleStudyMenuAdapter mStudyMenuAdapter;

    public EleStudyPopupWindow(Context context) {
        mContext = context;
        this.setWidth(ActionBar.LayoutParams.MATCH_PARENT);
        this.setHeight(ActionBar.LayoutParams.MATCH_PARENT);
        // An animation style of 0 turns off the show and dismiss animations.
        this.setAnimationStyle(0);
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.ele_popupwindow_bg)));
        LayoutInflater inflater = LayoutInflater.from(mContext);
        contentView = inflater.inflate(R.layout.ele_popup_home_page, null);
        this.setContentView(contentView);
        initView();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void initView() {
        mLvMenus = (ListView) contentView.findViewById(R.id.lv_menus);
        mStudyMenuAdapter = new EleStudyMenuAdapter(mContext);
        mLvMenus.setAdapter(mStudyMenuAdapter);
        mLvMenus.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id here is the adapter's item id, which EleStudyMenuAdapter sets to the
                // row's string resource id, so the cast back to int recovers that resource id. The
                // listener runs before the window is dismissed.
                if (onMenuItemClickListener != null) {
                    onMenuItemClickListener.OnMenuItemClick((int)id);
                }
                dismiss();
            }
        });
        contentView.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override public void onClick(View v) {
                // A tap on the content view that no list row handles closes the overlay.
                dismiss();
            }
        });
    }

    public EleStudyMenuAdapter getStudyMenuAdapter() {
        return mStudyMenuAdapter;
    }

    private OnMenuItemClickListener onMenuItemClickListener;

    public void setOnItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    public interface OnMenuItemClickListener {
        void OnMenuItemClick(int menuResID);
    }
}
