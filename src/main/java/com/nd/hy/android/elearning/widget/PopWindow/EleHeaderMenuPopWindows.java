/*
 * Shows a header dropdown menu whose rows each pair an icon with a name from an EleHeaderMenuItem.
 * Build it with the Context constructor, because both init methods inflate through that context
 * and the no-argument constructor leaves it null. Call initPop or initCompPop, which differ only
 * in the layout they inflate, before showPopupWindow or any list edit, because they create
 * contentView and adapter. The adapter reads the stored list directly, and the add and remove
 * methods edit that same list and then refresh the rows.
 */
package com.nd.hy.android.elearning.widget.PopWindow;

import android.app.ActionBar;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.EleHeaderMenuItem;
import com.nd.hy.android.elearning.util.LayoutDirectionUtil;

import java.util.List;

public class EleHeaderMenuPopWindows extends PopupWindow {
    private Context context;
    private View contentView;
    public ListView listView;
    public MenuAdapter adapter;
    /**
     * This holds the caller's list by reference, so the add and remove methods below also change
     * the caller's list.
     */
    private List<EleHeaderMenuItem> dataList;

    public EleHeaderMenuPopWindows(Context context) {
        super(context);
        this.context = context;
    }

    public EleHeaderMenuPopWindows() {
    }

    public List<EleHeaderMenuItem> getDataList() {
        return dataList;
    }

    /**
     * This builds the content view, window attributes and adapter. Calling it again replaces the
     * view, the list and the adapter.
     */
    public void initPop(List<EleHeaderMenuItem> dataList, AdapterView.OnItemClickListener onItemClickListener,int width_HeaderRightView) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.ele_header_menu_popwindow, null);
        listView = (ListView) contentView.findViewById(R.id.menu_list);
        this.dataList = dataList;
        // 设置显示的视图
        setContentView(contentView);
        // 设置PopupWindow的宽和高
        setFocusable(true);
        setOutsideTouchable(true);
        setWidth(ActionBar.LayoutParams.WRAP_CONTENT);
        setHeight(ActionBar.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow可获得焦点
        setFocusable(true);
        // 设置PopupWindow可触摸补充：
        setOutsideTouchable(true);
        update();
        // A fully transparent background keeps the window invisible around the list and lets the
        // outside-touch setting dismiss it.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
        adapter = new MenuAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(onItemClickListener);
        RelativeLayout llmenu = (RelativeLayout) contentView.findViewById(R.id.llmenu);
        // setPadding takes raw pixels, so the 20 px right inset looks narrower on denser screens.
        llmenu.setPadding(0,2,20,0);
    }

    /**
     * This is identical to initPop except that it inflates the ele_comp_header_menu_popwindow
     * layout.
     */
    public void initCompPop(List<EleHeaderMenuItem> dataList, AdapterView.OnItemClickListener onItemClickListener,int width_HeaderRightView) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.ele_comp_header_menu_popwindow, null);
        listView = (ListView) contentView.findViewById(R.id.menu_list);
        this.dataList = dataList;
        // 设置显示的视图
        setContentView(contentView);
        // 设置PopupWindow的宽和高
        setFocusable(true);
        setOutsideTouchable(true);
        setWidth(ActionBar.LayoutParams.WRAP_CONTENT);
        setHeight(ActionBar.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow可获得焦点
        setFocusable(true);
        // 设置PopupWindow可触摸补充：
        setOutsideTouchable(true);
        update();
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
        adapter = new MenuAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(onItemClickListener);
        RelativeLayout llmenu = (RelativeLayout) contentView.findViewById(R.id.llmenu);
        llmenu.setPadding(0, 2, 20, 0);
    }

    /***
     * 菜单 Item
     */
    class ViewHolder {
        public ViewHolder(View view) {
            textView = (TextView) view.findViewById(R.id.textView);
            imageView = (ImageView) view.findViewById(R.id.image);

        }

        private TextView textView;
        private ImageView imageView;
    }

    class MenuAdapter extends BaseAdapter {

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
            ViewHolder holder = null;
            EleHeaderMenuItem headerMenuItem = dataList.get(i);
            // A new row is inflated only when there is no recycled view. Otherwise the holder
            // stored in the tag is reused, and both fields are rebound every time so that stale
            // content never shows.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.ele_header_menu_item, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.imageView.setImageResource(headerMenuItem.getImgResId());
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
        // Calling this while the window is showing closes it, so the same button both opens and
        // closes the menu.
        if (!this.isShowing()) {
            int popWidth = this.getWidth();
            // The width set in init is WRAP_CONTENT, which is negative, so the content is measured
            // without limits to find its real pixel width.
            if (popWidth < 0) {
                contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                popWidth = contentView.getMeasuredWidth();
            }
            // The x offset lines up the popup's outer edge with the anchor's. With an anchor 100
            // px wide and a popup 300 px wide, LTR gives 100 - 300 = -200, so the right edges
            // meet. RTL uses the mirrored +200.
            if(LayoutDirectionUtil.isLayoutDirectionRtl(context)){
                showAsDropDown(parent, popWidth-parent.getWidth(), 0);
            }else {
                showAsDropDown(parent, parent.getWidth()-popWidth, 0);
            }

        } else {
            dismiss();
        }
    }

    public void removeItem(EleHeaderMenuItem menuItem) {
        // indexOf compares with equals, so a non-null item that is not in the list is ignored and
        // the rows are not refreshed.
        int index = dataList.indexOf(menuItem);
        if (index != -1) {
            dataList.remove(index);
            adapter.notifyDataSetChanged();
        }
    }

    public void addPositionItem(int position, EleHeaderMenuItem headerMenuItem) {
        // An item already in the list (by equals) is not added again. The position must be between
        // 0 and the list size, or add throws IndexOutOfBoundsException.
        int index = dataList.indexOf(headerMenuItem);
        if (index == -1) {
            dataList.add(position, headerMenuItem);
            adapter.notifyDataSetChanged();
        }
    }

    public void addItem(EleHeaderMenuItem headerMenuItem) {
        int index = dataList.indexOf(headerMenuItem);
        if (index == -1) {
            dataList.add(headerMenuItem);
            adapter.notifyDataSetChanged();
        }
    }

}
