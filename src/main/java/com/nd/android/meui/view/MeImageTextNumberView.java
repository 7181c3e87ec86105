/*
 * Header cell showing an optional icon and one text line that joins the item's name and value.
 * renderItems uses it for every item when the first item has an icon. Its layout is inflated in
 * initView during construction, and bindView fills the views each time bindItem is called.
 */
package com.nd.android.meui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.meui.R;
import com.nd.smartcan.content.CsManager;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MeImageTextNumberView extends MeBaseHeaderItemView {
    private ImageView iconView;
    private TextView contentView;

    public MeImageTextNumberView(Context context) {
        this(context, null);
    }

    public MeImageTextNumberView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MeImageTextNumberView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initView() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(R.layout.me_view_image_text_number, this, true);
        iconView = (ImageView) findViewById(R.id.ivIcon);
        contentView = (TextView) findViewById(R.id.tvContent);
    }
    
    @Override
    protected void bindView() {
        if (item != null) {
            String icon = item.getIcon();
            // Without an icon, no image request is made and the icon view keeps its current
            // content.
            if (!TextUtils.isEmpty(icon)) {
                // The icon value is converted to a download URL by CsManager before ImageLoader
                // loads it into the view.
                ImageLoader.getInstance().displayImage(CsManager.getDownCsUrlByRangeDen(item.getIcon()), iconView);
            }
            String name = item.getName();
            if (TextUtils.isEmpty(name)) {
                name = "";
            }
            String value = item.getValue();
            if (TextUtils.isEmpty(value)) {
                value = "";
            }
            // Null or empty parts become "", so name "Posts" with a null value gives "Posts " with
            // a trailing space.
            contentView.setText(name + " " + value);
        }
    }
}
