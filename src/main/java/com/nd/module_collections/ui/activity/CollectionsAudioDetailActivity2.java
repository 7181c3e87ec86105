/*
 * Detail screen for an audio favorite, built on the hooks of
 * CollectionsMultiMediaBaseDetailActivity. createContentView reads the "favorite" extra and builds
 * an AttachAudioView. bindData then fills that view and the header, and getContentLayoutParams
 * sizes it. hasAudio guards both steps: without an audio URL no view is built and bindData only
 * shows a toast. The shared audio player is released on destroy, and the more menu opens the
 * audio-type detail dialog.
 */
package com.nd.module_collections.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.nd.module_collections.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.utils.AudioPlayerManager;
import com.nd.module_collections.ui.utils.DensityUtils;
import com.nd.module_collections.ui.utils.ToastUtil2;
import com.nd.module_collections.ui.widget.CollectionsDetailDialog;
import com.nd.module_collections.ui.widget.attachView.AttachAudioView;
import com.nd.module_collections.ui.widget.attachView.AttachViewFactory;
import com.nd.sdp.imapp.fix.Hack;

public class CollectionsAudioDetailActivity2 extends CollectionsMultiMediaBaseDetailActivity {

    private AttachAudioView attachView;
    /**
     * Set in createContentView. bindData depends on that having run, otherwise hasAudio is false.
     */
    Favorite favorite;

    /**
     * Built at field initialisation, so it already holds this activity when createContentView
     * passes it to the factory.
     */
    private AttachViewFactory.onAttachActionListener attachListener = new AudioAttachActionListener(this);

    public CollectionsAudioDetailActivity2() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void setupViews() {
    }

    @Override
    protected void bindData() {
        if (!hasAudio()) {
            // This branch never touches attachView, which stays null when createContentView
            // returned early.
            ToastUtil2.show(R.string.collections_net_warn_no_network);
        } else {
            attachView.setAttachInfo(favorite);
            setHeaderInfo(favorite.icon, favorite.title, favorite.create_time);
        }
    }

    @Override
    protected View createContentView() {
        favorite = getIntent().getParcelableExtra("favorite");
        if (!hasAudio()) {
            // With no audio there is nothing to attach, so attachView is left null.
            return null;
        }
        attachView = (AttachAudioView) AttachViewFactory.createAttachView(this, favorite, attachListener);

        return attachView;
    }

    @Override
    protected FrameLayout.LayoutParams getContentLayoutParams() {
        // A square of 115 dp on each side, converted to pixels. It has 10 dp margins on the left,
        // top and right and none at the bottom.
        FrameLayout.LayoutParams lpa = new FrameLayout.LayoutParams(DensityUtils.dip2px(this, 115.0F), DensityUtils.dip2px(this, 115.0F));
        lpa.setMargins(DensityUtils.dip2px(this, 10.0F), DensityUtils.dip2px(this, 10.0F), DensityUtils.dip2px(this, 10.0F), 0);
        return lpa;
    }

    @Override
    protected void onDestroy() {
        // The player is a shared singleton, so it is released before super.onDestroy to stop
        // playback when this screen goes away.
        AudioPlayerManager.getInstance().release();
        super.onDestroy();
    }

    @Override
    protected void onMoreMenuClicked() {
        super.onMoreMenuClicked();
        final CollectionsDetailDialog dialog = new CollectionsDetailDialog(this, R.style.CollectionsCustomDialog, CollectionsDetailDialog.TYPE_AUDIO);
        dialog.show();
        dialog.setOnItemClickLintener(new AudioDetailDialogListener(this, dialog));
    }

    public boolean hasAudio() {
        // True only when the favorite, its content and a non-empty audio string are all present.
        return favorite != null && favorite.content != null && !TextUtils.isEmpty(favorite.content.audio);
    }

}
