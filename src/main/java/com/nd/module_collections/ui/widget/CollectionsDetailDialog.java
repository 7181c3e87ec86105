package com.nd.module_collections.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.nd.module_collections.R;

/**
 * The "more" menu of a favourite's detail screen: forward and delete, with copy and open for
 * the kinds of favourite that have them.
 */
public class CollectionsDetailDialog extends Dialog implements View.OnClickListener {

    public static final int TYPE_TEXT = 0;

    /** What the screen does for each entry. */
    public interface ItemClickLintener {
        void refresh();

        void forward();

        void delete();

        void copy();

        void open();
    }

    private ItemClickLintener mListener;
    private int mType;

    /**
     * type is the kind of favourite (TYPE_TEXT ...); forward and delete suit them all, copy a text,
     * open an image or a video.
     */
    public CollectionsDetailDialog(Context context, int themeResId, int type) {
        super(context, themeResId);
        mType = type;
    }

    public void setOnItemClickLintener(ItemClickLintener listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collections_detail_dialog);
        setCanceledOnTouchOutside(true);
        findViewById(R.id.tv_collections_forward).setOnClickListener(this);
        findViewById(R.id.tv_collections_delete).setOnClickListener(this);
        findViewById(R.id.tv_collections_copy).setOnClickListener(this);
        findViewById(R.id.tv_collections_open).setOnClickListener(this);
        if (mType == TYPE_TEXT) {
            findViewById(R.id.tv_collections_copy).setVisibility(View.VISIBLE);
        } else if (mType == TYPE_IMAGE || mType == TYPE_VIDEO) {
            findViewById(R.id.tv_collections_open).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (mListener == null) {
            return;
        }
        if (v.getId() == R.id.tv_collections_forward) {
            mListener.forward();
        } else if (v.getId() == R.id.tv_collections_delete) {
            mListener.delete();
        } else if (v.getId() == R.id.tv_collections_copy) {
            mListener.copy();
        } else if (v.getId() == R.id.tv_collections_open) {
            mListener.open();
        }
    }

    public static final int TYPE_IMAGE = 1;

    public static final int TYPE_AUDIO = 3;

    public static final int TYPE_FILE = 2;

    public static final int TYPE_VIDEO = 4;
}
