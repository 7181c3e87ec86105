/*
 * Wraps a screen's content in an inner container and overlays a single status view, which shows
 * loading, network-error or load-error states. ActBaseTask drives it through IActProcessView4Task.
 * Content is added with setContentView. The reload listener runs when the status view is tapped,
 * and it must be set for processReloadViewDisplay to change anything. isEmptyViewShowing tracks
 * whether an error state is on screen.
 */
package com.nd.sdf.activityui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.sdf.activityui.R;

public class ActBaseViewContainer extends RelativeLayout implements IActProcessView4Task {
    public static final String TAG = ActBaseViewContainer.class.getSimpleName();

    /**
     * Network error view
     */
    private LinearLayout mErrorView;
    /**
     * Content view container
     */
    private RelativeLayout mContainerLayout;
    /**
     * Network error display state：true Display false hide
     */
    private boolean isEmptyViewShowing = false;

    protected Context mCtx;

    private ActOnReloadClickedListener mActOnReloadClickedListener;
    private ImageView iv_error;
    private TextView tv_error;
    private TextView tv_error_1;
    private String mLoadingText = "";
    private String mLoadingText1 = "";

    /**
     * When true, the content container is hidden while loading and shown again when loading ends.
     * When false, the content stays visible under the status view.
     */
    private boolean isHideContentWhenInitLoading = true;//初次加载数据时是否隐藏contentView,默认为true

    public RelativeLayout getViewContainer() {
        return this;
    }

    public ActBaseViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mCtx = context;
        initView();
    }


    public ActBaseViewContainer(Context context) {
        super(context);
        this.mCtx = context;
        initView();

    }


    /**
     * The error view doubles as the loading view; it starts hidden. A tap on it asks the reload
     * listener, if any, to load again.
     */
    private void initView() {
        // Each ActBaseActivity page there is an empty view, as required not to
        // show.
        LayoutInflater.from(mCtx).inflate(R.layout.act_view_base_layout, this);

        mErrorView = (LinearLayout) findViewById(R.id.base_network_error_view);
        iv_error = (ImageView) findViewById(R.id.iv_error);
        tv_error = (TextView) findViewById(R.id.tv_error);
        tv_error_1 = (TextView) findViewById(R.id.tv_error1);
        mContainerLayout = (RelativeLayout) findViewById(R.id.base_container_view);
        // The status view starts hidden, so a screen shows its content until a task reports a
        // state.
        mErrorView.setVisibility(GONE);
        mErrorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActOnReloadClickedListener != null) {
                    mActOnReloadClickedListener.onReloadClicked();
                }
            }
        });
    }

    public void setContentView(View view) {
        // The added view fills the container in both directions.
        mContainerLayout.addView(view, ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
    }

    /**
     * When loading the data, display the prompt information donated by time
     *
     * @param loadingText  loadingText
     * @param loadingText1 loadingText1
     */
    public void setLoadingText(String loadingText, String loadingText1) {
        this.mLoadingText = loadingText;
        this.mLoadingText1 = loadingText1;
    }

    public void setContentView(int layoutResID) {
        // Inflating with the container as root attaches the layout directly to it.
        LayoutInflater.from(mCtx).inflate(layoutResID, mContainerLayout);
    }

    public void setOnReloadClickListener(ActOnReloadClickedListener actOnReloadClickedListener) {
        this.mActOnReloadClickedListener = actOnReloadClickedListener;
    }

    public void setHideContentWhenInitLoading(boolean isHideContentWhenInitLoading) {
        this.isHideContentWhenInitLoading = isHideContentWhenInitLoading;
    }


    public void setNoDataTipsDisplay(int visibility) {
        if (mErrorView != null) {
            mErrorView.setVisibility(visibility);
        }
    }

    @Override
    public void showLoading() {
        // Uses the texts set through setLoadingText, which default to empty strings. The image
        // animation runs until dismissLoading clears it.
        this.mErrorView.setVisibility(View.VISIBLE);
        iv_error.setImageResource(R.drawable.act_general_load_medium);
        tv_error.setText(mLoadingText);
        tv_error_1.setText(mLoadingText1);
        tv_error_1.setVisibility(View.VISIBLE);
        Animation operatingAnim = AnimationUtils.loadAnimation(mCtx, R.anim.act_activity_list_loading);
        iv_error.startAnimation(operatingAnim);
        if (mContainerLayout != null && isHideContentWhenInitLoading) {
            mContainerLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void dismissLoading() {
        // Hides the second text line again, which showErrorView and showErrorNetworkView do not
        // show. Content is restored only under the same flag that hid it.
        findViewById(R.id.tv_error1).setVisibility(View.GONE);
        this.mErrorView.setVisibility(GONE);
        iv_error.clearAnimation();

        if (mContainerLayout != null && isHideContentWhenInitLoading) {
            mContainerLayout.setVisibility(View.VISIBLE);
        }
    }

    public boolean isEmptyViewShowing() {
        return this.isEmptyViewShowing;
    }

    /**
     * With hasImage false the image is hidden, and the message text is left as it was.
     */
    public void showErrorView(boolean hasImage) {
        this.mErrorView.setVisibility(View.VISIBLE);
        this.isEmptyViewShowing = true;
        if (hasImage) {
            iv_error.setImageResource(R.drawable.general_not_icon_404);
            tv_error.setText(R.string.act_activity_loading_error);
            iv_error.setVisibility(View.VISIBLE);
        } else {
            iv_error.setVisibility(View.GONE);
        }

    }

    public void hideErrorView() {
        // Shows the content regardless of isHideContentWhenInitLoading.
        mContainerLayout.setVisibility(View.VISIBLE);
        this.mErrorView.setVisibility(View.GONE);
        this.isEmptyViewShowing = false;
    }

    /**
     * @param isNetOk Network communication OK
     */
    @Override
    public void processReloadViewDisplay(boolean isNetOk) {
        // If no reload only process the click event, do not display an error message
        if (mActOnReloadClickedListener != null) {
            // Without a reload listener this does nothing, so a failed load leaves whatever view
            // state is current.
            if (isNetOk) {
                hideErrorView();
            } else {
                showErrorView(true);
            }
        }

    }

    @Override
    public void processNoDataViewDisplay(boolean hasData, String noDataTips) {
        // Only the has-data case changes anything. With no data the views are left as they are.
        if (hasData) {
            mContainerLayout.setVisibility(View.VISIBLE);
            this.mErrorView.setVisibility(View.GONE);
        }

    }

    @Override
    public void showErrorNetworkView() {
        // Sets the image resource but not its visibility, so an image hidden earlier by
        // showErrorView(false) stays hidden.
        this.mErrorView.setVisibility(View.VISIBLE);
        this.isEmptyViewShowing = true;
        iv_error.setImageResource(R.drawable.general_not_icon_network);
        tv_error.setText(R.string.act_activity_loading_network_error);
    }

}
