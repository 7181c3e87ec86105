/*
 * Shows a full-width share sheet from the bottom of the window, with a grid of share targets and a
 * cancel button. initPop must follow the Context constructor and come before showPopupWindow. It
 * builds its own two-item list, inflates the layout, attaches the adapter and the caller's
 * item-click listener, and wires the cancel button to record an analytics event and dismiss. Grid
 * tiles are sized so that five would fit across the screen.
 */
package com.nd.hy.android.elearning.widget.PopWindow;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.EleHeaderMenuItem;
import com.nd.hy.android.elearning.util.DimensUtils;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;

import java.util.ArrayList;
import java.util.List;

public class EleSharePopWindows extends PopupWindow {
    private Context context;
    private View conentView;
    public GridView gridView;
    public MenuAdapter adapter;
    private List<EleHeaderMenuItem> dataList;
    private Button btn_cancle;

    public EleSharePopWindows(Context context) {
        super(context);
        this.context = context;
    }

    public EleSharePopWindows() {
    }

    public List<EleHeaderMenuItem> getDataList() {
        return dataList;
    }

    public void initPop(AdapterView.OnItemClickListener onItemClickListener) {
        // initData must come first, because the adapter's getCount and getView read dataList. Each
        // call to initPop therefore also replaces any earlier list, along with its edits.
        initData();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.ele_share_popwindow, null);
        gridView = (GridView) conentView.findViewById(R.id.menu_list);
        btn_cancle = (Button) conentView.findViewById(R.id.btn_share_cancle);

        // 设置显示的视图
        setContentView(conentView);
        // 设置PopupWindow的宽和高
        setFocusable(true);
        setOutsideTouchable(true);
        setWidth(ActionBar.LayoutParams.MATCH_PARENT);
        setHeight(ActionBar.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow可获得焦点
        setFocusable(true);
        // 设置PopupWindow可触摸补充：
        setOutsideTouchable(true);
        update();
        // The transparent background keeps outside touches able to dismiss the sheet.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
        adapter = new MenuAdapter();
        gridView.setAdapter(adapter);

        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cancel event is recorded before dismissing, so it is logged once for each
                // tap on the cancel button.
                UmengAnalyticsUtils.eventTrainShareCancle(context);
                EleSharePopWindows.this.dismiss();
            }
        });
        gridView.setOnItemClickListener(onItemClickListener);
    }

    /**
     * The list is rebuilt from string resources on each call. Its two entries appear in the grid
     * in the order they are added.
     */
    private void initData() {
        dataList = new ArrayList<>();
        dataList.add(new EleHeaderMenuItem(R.drawable.ele_share_icon_friends_selector, context.getString(R.string.ele_share_tofriends), 2));
        dataList.add(new EleHeaderMenuItem(R.drawable.ele_share_icon_circle_selector, context.getString(R.string.ele_share_tocircle), 3));
    }

    /***
     * 菜单 Item
     */
    class ViewHoler {
        public ViewHoler(View view) {
            textView = (TextView) view.findViewById(R.id.textView);
            imageView = (ImageView) view.findViewById(R.id.image);

        }

        private TextView textView;
        private ImageView imageView;
    }

    class MenuAdapter extends BaseAdapter {

        /**
         * This is computed once, when the adapter is created, and the cast means context must be
         * an Activity. For example, on a 1080 px wide screen where dip2px(context, 20) returns 60:
         * (1080 - 60 - 300) / 5 = 144 px square tiles.
         */
        private int imageWidth = (DimensUtils.getScreenWidth((Activity) context) - DimensUtils.dip2px(context, 20) - DimensUtils.dip2px(context, 20) * 5) / 5;

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int i) {
            return dataList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }


        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHoler holder = null;
            EleHeaderMenuItem headerMenuItem = dataList.get(i);
            // Recycled views reuse the holder kept in their tag. The tile size and content are
            // reapplied every time.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.ele_share_pop_item, null);
                holder = new ViewHoler(view);
                view.setTag(holder);
            } else {
                holder = (ViewHoler) view.getTag();
            }
            holder.imageView.setImageResource(headerMenuItem.getImgResId());
            // The cast requires the image's parent in ele_share_pop_item to be a LinearLayout, or
            // getView throws ClassCastException.
            LinearLayout.LayoutParams layout1 = (LinearLayout.LayoutParams) holder.imageView.getLayoutParams();
            layout1.width= imageWidth;
            layout1.height = imageWidth;
            holder.imageView.setLayoutParams(layout1);
            holder.textView.setText(headerMenuItem.getItemName());
            return view;
        }
    }

    /**
     * 显示popupWindow
     *
     * @param parent
     */

    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            // The sheet is placed at the bottom of the window that holds parent, at zero offset. A
            // second call while it is showing closes it.
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        } else {
            dismiss();
        }
    }

    /**
     * Only the backing list is changed here and the adapter is not notified, so the grid picks up
     * the change when it next rebuilds its views.
     */
    public void removeItem(EleHeaderMenuItem menuItem) {
        int index = dataList.indexOf(menuItem);
        if (index != -1) {
            dataList.remove(index);
        }
    }

    public void addPositionItem(int position, EleHeaderMenuItem headerMenuItem) {
        // Duplicates by equals are skipped. The position must lie between 0 and the list size, or
        // add throws IndexOutOfBoundsException.
        int index = dataList.indexOf(headerMenuItem);
        if (index == -1) {
            dataList.add(position, headerMenuItem);
        }
    }

    public void addItem(EleHeaderMenuItem headerMenuItem) {
        int index = dataList.indexOf(headerMenuItem);
        if (index == -1) {
            dataList.add(headerMenuItem);
        }
    }

}
