/*
 * Shows a grid of share targets built from the app's component configuration. initDialog must run
 * before the dialog is shown: it fills dataList, inflates the layout, and attaches a MenuAdapter
 * that reads that same list, so addItem, addPositionItem and removeItem edit what the grid reads.
 * Item taps go to the caller's listener, while the cancel button and the rldialog view dismiss the
 * dialog.
 */
package com.nd.hy.android.elearning.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.EleHeaderMenuItem;
import com.nd.hy.android.elearning.util.DimensUtils;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;

import java.util.ArrayList;
import java.util.List;

public class EleShareDialog extends Dialog {
    /**
     * Null until initDialog runs, so getDataList returns null and the add and remove methods throw
     * before then.
     */
    private List<EleHeaderMenuItem> dataList;
    private View            conentView;
    private Button          btn_cancle;
    public  GridView        gridView;
    public  MenuAdapter     adapter;
    private RelativeLayout  rldialog;
    private Context         context;


    public EleShareDialog(Context context) {
        super(context);
        this.context = context;
    }

    public EleShareDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public List<EleHeaderMenuItem> getDataList() {
        return dataList;
    }

    public void initDialog(AdapterView.OnItemClickListener itemListener) {
        // The list is built before the adapter is created, since the adapter's getCount reads it.
        initData();
        LayoutInflater inflater = (LayoutInflater) this.context
                .getSystemService("layout_inflater");
        conentView = inflater.inflate(R.layout.ele_dialog_share, null);
        gridView = (GridView) conentView.findViewById(R.id.menu_list);
        btn_cancle = (Button) conentView.findViewById(R.id.btn_share_cancle);
        rldialog = (RelativeLayout) conentView.findViewById(R.id.rldialog);
        setContentView(conentView);

        adapter = new MenuAdapter();
        gridView.setAdapter(adapter);

        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The listener gets the tapped position; dataList.get(position) or getItem gives the item,
        // and getItemId returns that same position.
        gridView.setOnItemClickListener(itemListener);

        rldialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Replaces the earlier cancel listener, so a cancel tap records the share-cancel event and
        // then dismisses.
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengAnalyticsUtils.eventPublicShareCancle(context);
                dismiss();
            }
        });
    }

    private boolean isShowShareItem(String compId) {
        // A share target counts as available only when AppFactory returns a component for its id.
        ComponentBase component = AppFactory.instance().getComponent(compId);
        if (component != null) {
            return true;
        }
        return false;
    }
    private void initData() {
        dataList = new ArrayList<EleHeaderMenuItem>();
        boolean shareweibo = true; // 是否显示微博分享
        boolean shareim = true;  // 是否显示IM分享
        ComponentBase component = AppFactory.instance().getComponent("com.nd.hy.elearning");
        // Both flags stay true when the elearning component is absent, and true is passed as the
        // default argument when reading each property.
        if(null != component) {
            shareweibo = component.getPropertyBool("share_weibo", true); // 读取组件配置的分享参数
            shareim = component.getPropertyBool("share_im", true);
        }
        // Each entry needs both its flag and its target component, e.g. share_im false hides the
        // friends entry even with IM present; the list can end up empty.
        if(shareim && isShowShareItem("com.nd.social.im")) {
            dataList.add(new EleHeaderMenuItem(R.drawable.ele_share_icon_friends_selector,
                    context.getString(R.string.ele_share_tofriends), 2));
        }
        if(shareweibo && isShowShareItem("com.nd.social.weibo")) {
            dataList.add(new EleHeaderMenuItem(R.drawable.ele_share_icon_circle_selector,
                    context.getString(R.string.ele_share_tocircle), 3));
        }
    }

    public void removeItem(EleHeaderMenuItem item) {
        // Matches by equals and removes only the first match; an absent item is ignored.
        int position = dataList.indexOf(item);
        if (position != -1) {
            dataList.remove(position);
        }
    }

    public void addPositionItem(int position, EleHeaderMenuItem item) {
        int position1 = dataList.indexOf(item);
        // Skips items already present; position must be from 0 to the list size, or ArrayList.add
        // throws IndexOutOfBoundsException.
        if (position1 == -1) {
            dataList.add(position, item);
        }
    }

    public void addItem(EleHeaderMenuItem item) {
        int position = dataList.indexOf(item);
        if (position == -1) {
            dataList.add(item);
        }
    }

    class MenuAdapter extends BaseAdapter {
        private int imageWidth = 0;

        public MenuAdapter() {
            // Casts context to Activity, so the dialog must be built with an Activity. The width
            // is split five ways after 20dp plus five times 20dp are taken off: with a 1080px
            // screen and 20dp as 40px, (1080 - 40 - 200) / 5 = 168px per icon.
            int screenWidth = DimensUtils.getScreenWidth((Activity) context);
            imageWidth = (screenWidth - DimensUtils.dip2px(context, 20) - DimensUtils
                    .dip2px(context, 20) * 5) / 5;
        }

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
        public View getView(int i, View contentView, ViewGroup viewGroup) {
            EleHeaderMenuItem item = dataList.get(i);
            ViewHoler viewHoler;
            // Reuses a recycled row and its cached holder, so each row view is inflated and
            // searched only once.
            if (contentView == null) {
                contentView = LayoutInflater.from(context).inflate(R.layout
                        .ele_share_pop_item, null);
                viewHoler = new ViewHoler(contentView);
                contentView.setTag(viewHoler);
            } else {
                viewHoler = (ViewHoler) contentView.getTag();
            }
            viewHoler.imageView.setImageResource(item.getImgResId());
            // Assumes the image sits in a LinearLayout; its width and height are both set to
            // imageWidth so each icon is square.
            LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) viewHoler.imageView
                    .getLayoutParams();
            layout.width = imageWidth;
            layout.height = imageWidth;
            viewHoler.imageView.setLayoutParams(layout);
            viewHoler.textView.setText(item.getItemName());
            return contentView;
        }
    }

    /**
     * Holds a row's text and image views, stored as the row's tag to skip repeated findViewById
     * calls.
     */
    class ViewHoler {
        private TextView  textView;
        private ImageView imageView;

        public ViewHoler(View convertView) {
            textView = (TextView) convertView.findViewById(R.id.textView);
            imageView = (ImageView) convertView.findViewById(R.id.image);
        }
    }

}
