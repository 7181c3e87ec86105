/*
 * Contract for the photo grid layouts: each one makes its own WorksViewHolder cells, gets the
 * praise listener when a cell is created, and is told the album's owner.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;

/**
 * One way of laying out an album's photos (thumbnails, waterfall ...): it makes the cells and
 * knows whose album it shows.
 */
public interface IWorksAdapter {

    WorksViewHolder onCreateViewHolder(ViewGroup parent, WorksAdapter.OnPraiseItemCheckListener listener);

    void setOwner(AlbumOwner owner);

    /** A cell of one photo; setPhoto shows it (selectable, checked) and remembers it. */
    abstract class WorksViewHolder extends RecyclerView.ViewHolder {

        protected PhotoExt mPhotoExt;

        public WorksViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The base only stores the photo, so overrides that draw the cell should call super for
         * getPhotoExt to return the bound photo.
         */
        public void setPhoto(PhotoExt photoExt, Context context, boolean isSelect, boolean isChecked, String portraitPhotoId) {
            mPhotoExt = photoExt;
        }

        public PhotoExt getPhotoExt() {
            return mPhotoExt;
        }
    }
}
