/*
 * Shows a dropdown list of EleMenuItem entries under an anchor view and reports the tapped entry
 * to one registered listener. addMenuItem only stores an item and marks the window dirty. The list
 * adapter is built lazily in show, so items added before show appear at once, and items added
 * later are picked up at the next show. A click dismisses the window and then looks up the item by
 * its list position in the same list the adapter reads.
 */
package com.nd.hy.android.elearning.view.menu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class EleMenuPopupWindow extends PopupWindow {

    private Context mContext;
    private List<EleMenuItem> mMenuItems;

    private ListView mLvNavMenu;

    public EleMenuPopupWindow(Context context) {
        mContext = context;
        // Width comes from a fixed dimension resource, so getWidth in show returns a known value
        // for centering; height follows the content.
        setWidth(mContext.getResources().getDimensionPixelSize(R.dimen.ele_nav_menu_window_width));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // Fully transparent background, so only the inflated menu layout is visible.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setContentView(LayoutInflater.from(mContext).inflate(R.layout.ele_navigation_menu, null));

        // initView looks up the ListView inside the content view, so setContentView must run
        // before it.
        initView();

        mMenuItems = new ArrayList<EleMenuItem>();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void initView() {
        mLvNavMenu = (ListView) getContentView().findViewById(R.id.ele_lv_nav_menu);
        mLvNavMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The window closes before the listener runs, so anything the listener opens
                // appears after this popup is gone.
                dismiss();
                if (mMenuItemClickListener != null) {
                    // Position indexes mMenuItems directly because the adapter maps list positions
                    // one to one onto that list.
                    EleMenuItem menuItem = mMenuItems.get(position);
                    mMenuItemClickListener.OnMenuItemClickListener(view, menuItem);
                }
            }
        });
    }

    public void show(View anchor) {
        // Rebuilds the adapter only when items were added since the last build. If no item was
        // ever added, mIsDirty stays false and the list gets no adapter.
        if (true == mIsDirty) {
            fillMenus();
        }

        int distanceY = 0;
        // Shifts the popup left so its center lines up with the anchor's center. For a 300 px
        // window under a 100 px anchor, -150 + 50 gives an offset of -100.
        int distanceX = -this.getWidth()/2 + anchor.getWidth()/2;
        this.showAsDropDown(anchor, distanceX, distanceY);
    }

    public void addMenuItem(EleMenuItem menuItem) {
        mMenuItems.add(menuItem);
        mIsDirty = true;
    }

    /**
     * True when mMenuItems changed since the adapter was last set; starts false.
     */
    private boolean mIsDirty;
    private void fillMenus() {
        // Cleared first so the next show reuses this adapter unless addMenuItem runs again.
        mIsDirty = false;

        mLvNavMenu.setAdapter(new BaseAdapter() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public int getCount() {
                return mMenuItems.size();
            }

            @Override
            public Object getItem(int position) {
                return mMenuItems.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    // Inflates a row only when no recycled view is offered; otherwise the recycled
                    // row is filled in again.
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.ele_navigation_menu_item, null);
                }
                ImageView ivIcon = (ImageView) convertView.findViewById(R.id.ele_iv_nav_menu_item_icon);
                TextView  tvName = (TextView)  convertView.findViewById(R.id.ele_tv_nav_menu_item_name);
                EleMenuItem menuItem = mMenuItems.get(position);
                if (menuItem.getTitle() != null) {
                    tvName.setText(menuItem.getTitle());
                }
                // The icon view is only made visible when the item has a drawable.
                if (menuItem.getDrawable() != null) {
                    ivIcon.setVisibility(View.VISIBLE);
                    ivIcon.setImageDrawable(menuItem.getDrawable());
                }

                return convertView;
            }
        });
    }

    private MenuItemClickListener mMenuItemClickListener;
    public void setMenuItemClickListener(MenuItemClickListener menuItemClickListener) {
        mMenuItemClickListener = menuItemClickListener;
    }
    public interface  MenuItemClickListener {
        void OnMenuItemClickListener(View view, EleMenuItem menuItem);
    }
}
