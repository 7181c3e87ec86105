/*
 * Floating image button that shows or hides itself based on server-supplied EleFloatIconInfo, and
 * opens that info's page when tapped. Each constructor inflates the same layout into this frame
 * and wires the image's click to gotoPage. updateIcon stores the info, then shows the view and
 * loads the icon with Glide only when getShowType is 1, and hides the view otherwise. gotoPage
 * reads the last stored info, so a tap before any bindInfo or updateIcon does nothing.
 */
package com.nd.hy.android.elearning.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.IllegalFormatException;

import com.bumptech.glide.Glide;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.EleFloatIconInfo;
import com.nd.smartcan.appfactory.AppFactory;

public class EleHomeFloatingView extends FrameLayout {

    private ImageView ele_float_img;
    /**
     * Kept for Glide loading and for AppFactory page navigation.
     */
    private Context context;
    private EleFloatIconInfo iconInfo;

    public EleHomeFloatingView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.ele_layout_float_view, this, true);
        initView();
    }

    public EleHomeFloatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.ele_layout_float_view,this,true);
        initView();
    }

    public EleHomeFloatingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.ele_layout_float_view,this,true);
        initView();
    }

    private void initView(){
        ele_float_img = (ImageView) findViewById(R.id.ele_float_img);
        ele_float_img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoPage();
            }
        });
    }

    /**
     * Stores the info without changing visibility or the icon. gotoPage uses it on the next tap.
     */
    public void bindInfo(EleFloatIconInfo eleFloatIconInfo){
        iconInfo = eleFloatIconInfo;
    }
    public void updateIcon(EleFloatIconInfo eleFloatIconInfo){
        bindInfo(eleFloatIconInfo);
        if(eleFloatIconInfo.getShowType() == 1){
            this.setVisibility(View.VISIBLE);
            // With a null icon URL the view is shown, but it keeps whatever image the layout or an
            // earlier load left.
            if(eleFloatIconInfo.getIconUrl()!= null){
                Glide.with(context).load(eleFloatIconInfo.getIconUrl()).placeholder(R.drawable.ele_icon_float_default).crossFade().into(ele_float_img);
            }
        }else {
            this.setVisibility(View.GONE);
        }
    }

    public void gotoPage(){
        // Nothing happens unless info is bound and it has a page URL.
        if(iconInfo != null && iconInfo.getCmpUrl() != null){
            // The format string comes from the server data; "utf-8" fills only a format specifier
            // in it, if there is one. A URL that is not a valid format string is used as it is.
            String uri;
            try {
                uri = String.format(iconInfo.getCmpUrl(),"utf-8");
            } catch (IllegalFormatException e) {
                uri = iconInfo.getCmpUrl();
            }
            AppFactory.instance().goPage(context,uri);
        }
    }
}
