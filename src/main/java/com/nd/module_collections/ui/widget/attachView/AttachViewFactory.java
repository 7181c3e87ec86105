/*
 * Picks the attachment view for a favourite's detail screen by its content_type: AUDIO gives an
 * AttachAudioView, VIDEO gives an AttachVideoView, and any other kind gives null. The listener is
 * attached before the view is returned, but the favourite itself is not bound here; binding it is
 * left to setAttachInfo.
 */
package com.nd.module_collections.ui.widget.attachView;

import android.content.Context;
import android.view.View;

import com.nd.module_collections.sdk.bean.ContentType;
import com.nd.module_collections.sdk.bean.Favorite;

/**
 * Makes the view that shows a favourite's attachment (a voice, a video) on its detail screen.
 */
public final class AttachViewFactory {

    /** An attachment view: it shows the favourite and acts when tapped. */
    public interface AttachView {
        void setAttachInfo(Favorite favorite);

        void setAttachActionListener(onAttachActionListener listener);

        void onAttachItemClick();
    }

    /** The screen's say in a tap: true from onAttachItemClick means the screen handled it. */
    public interface onAttachActionListener {
        /**
         * By default this calls onActionClick and returns true.
         */
        default boolean onAttachItemClick(View view, Favorite favorite) {
            onActionClick();
            return true;
        }

        default void onActionClick() {
        }
    }

    private AttachViewFactory() {
    }

    /** The view for the favourite's kind (a voice, a video), or null for other kinds. */
    public static View createAttachView(Context context, Favorite favorite, onAttachActionListener listener) {
        AttachView view;
        // A null favourite yields a null type, and so a null result.
        ContentType type = favorite == null ? null : ContentType.getTypeByString(favorite.content_type);
        if (type == ContentType.AUDIO) {
            view = new AttachAudioView(context);
        } else if (type == ContentType.VIDEO) {
            view = new AttachVideoView(context);
        } else {
            return null;
        }
        view.setAttachActionListener(listener);
        // Both view classes are cast to View here, so each must extend View as well as implement
        // AttachView.
        return (View) view;
    }
}
