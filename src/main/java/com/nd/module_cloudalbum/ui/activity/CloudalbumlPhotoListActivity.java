/*
 * Reads the album and owner from the intent, fetches the album's photos ordered by time, newest
 * first, off the main thread, and shows them in a three-column grid. PhotoAdapter reads the shared
 * mPhotos list directly, and only the success callback replaces that list, followed by a notify.
 * mTvEmpty shows for a missing album, an empty result or a failed load. downloadPhoto's request is
 * not kept in mSubscription, so onDestroy does not cancel it.
 */
package com.nd.module_cloudalbum.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.util.CloudalbumOperator;
import com.nd.module_cloudalbum.sdk.util.PhotoOperator;
import com.nd.module_cloudalbum.ui.Fragment.CloudalbumAbsFragment;
import com.nd.module_cloudalbum.ui.constants.OrderTypePhotos;
import com.nd.module_cloudalbum.ui.util.CommonUtils;
import com.nd.module_cloudalbum.ui.util.ExceptionUtils;
import com.nd.module_cloudalbum.ui.util.LocalFileUtil;
import com.nd.module_cloudalbum.ui.util.RxUtil;
import com.nd.module_cloudalbum.ui.util.ToastUtils;
import com.nd.module_cloudalbum.ui.widget.GridSpacingItemDecoration;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

/**
 * The photos of one album (extra "album"), newest first, for the owner in the extras
 * cloudalbum_key_owner_uri / cloudalbum_key_owner_type.
 */
public class CloudalbumlPhotoListActivity extends AppCompatActivity {

    protected Album mAlbum;
    protected AlbumOwner mAlbumOwner;
    /**
     * Shared with PhotoAdapter, which indexes it directly; change it only on the main thread and
     * follow each change with a notify.
     */
    protected final List<Photo> mPhotos = new ArrayList<>();
    protected RecyclerView mRecyclerView;
    protected TextView mTvEmpty;
    /**
     * Holds only the list load; onDestroy cancels it so its callbacks never touch the views of a
     * destroyed screen.
     */
    private Subscription mSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloudalbum_activity_photolist);
        mAlbum = getIntent().getParcelableExtra("album");
        mAlbumOwner = AlbumOwner.build(getIntent().getStringExtra(CloudalbumAbsFragment.KEY_OWNER_URI),
                getIntent().getStringExtra(CloudalbumAbsFragment.KEY_OWNER_TYPE));
        // Without an album the default title stays, and loadPhotos shows the empty note.
        if (mAlbum != null) {
            setTitle(mAlbum.getTitle());
        }
        mTvEmpty = (TextView) findViewById(R.id.tvEmpty);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(this, false));
        // Attached before loading, so the grid starts with a count of 0 and later needs only a
        // notify.
        mRecyclerView.setAdapter(new PhotoAdapter());
        loadPhotos();
    }

    @Override
    protected void onDestroy() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    /** Saves the photo to the gallery (the server counts the download); a toast tells how it went. */
    public void downloadPhoto(final PhotoExt photoExt) {
        final Photo photo = photoExt.getPhoto();
        // Without an image there is nothing to save, and the method returns silently with no
        // toast.
        if (photo == null || photo.getImage() == null) {
            return;
        }
        Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Runs in the same background call before the save; if it throws, the save is
                // skipped and the error toast shows. Its return value is not used.
                CloudalbumOperator.getDownloadPhoto(photo.getPhotoId(), mAlbumOwner);
                return LocalFileUtil.saveImageToGallery(photo.getTitle(), photo.getImage().getSrc(), false);
            }
        }).compose(RxUtil.<Boolean>applySchedulers()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean saved) {
                // true selects the success text and false the failure text.
                ToastUtils.display(CloudalbumlPhotoListActivity.this,
                        saved ? R.string.cloudalbum_download_success : R.string.cloudalbum_download_photo_failed);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                ToastUtils.display(CloudalbumlPhotoListActivity.this,
                        ExceptionUtils.getExceptionMessage(throwable, R.string.cloudalbum_download_photo_failed));
            }
        });
    }

    private void loadPhotos() {
        // Nothing to fetch without an album, so the grid stays empty with the note showing.
        if (mAlbum == null) {
            mTvEmpty.setVisibility(View.VISIBLE);
            return;
        }
        final String albumId = mAlbum.getAlbumId();
        mSubscription = Observable.fromCallable(new Callable<List<Photo>>() {
            @Override
            public List<Photo> call() throws Exception {
                // Blocking request; it runs on the scheduler from applySchedulers, not on the main
                // thread.
                return PhotoOperator.getPhotoList(albumId, OrderTypePhotos.PhotosType.time,
                        OrderTypePhotos.OrderType.desc, mAlbumOwner);
            }
        }).compose(RxUtil.<List<Photo>>applySchedulers()).subscribe(new Action1<List<Photo>>() {
            @Override
            public void call(List<Photo> photos) {
                // Clearing before adding makes a reload replace the list instead of appending to
                // it; a null result counts as empty.
                mPhotos.clear();
                if (photos != null) {
                    mPhotos.addAll(photos);
                }
                mTvEmpty.setVisibility(mPhotos.isEmpty() ? View.VISIBLE : View.GONE);
                // The whole data set is notified because the list was replaced wholesale.
                mRecyclerView.getAdapter().notifyDataSetChanged();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // mPhotos is left untouched; on a first load it is still empty.
                mTvEmpty.setVisibility(View.VISIBLE);
                ToastUtils.display(CloudalbumlPhotoListActivity.this,
                        ExceptionUtils.getExceptionMessage(throwable, R.string.cloudalbum_get_photo_failure));
            }
        });
    }

    private class PhotoAdapter extends RecyclerView.Adapter<PhotoHolder> {
        @Override
        public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PhotoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cloudalbum_item_photo, parent, false));
        }

        @Override
        public void onBindViewHolder(PhotoHolder holder, int position) {
            // Adapter positions equal list indexes because this grid has no header.
            Photo photo = mPhotos.get(position);
            holder.title.setText(photo.getTitle());
            // The placeholder goes in first, so a recycled holder does not keep the previous
            // photo's image while the new one loads or when there is none.
            holder.image.setImageResource(R.drawable.cloudalbum_pilot_icon_cover_default);
            // Loads only when there is a source and the ImageLoader singleton has been
            // initialised; otherwise the placeholder stays.
            if (photo.getImage() != null && !TextUtils.isEmpty(photo.getImage().getSrc())
                    && ImageLoader.getInstance().isInited()) {
                ImageLoader.getInstance().displayImage(CommonUtils.getImageNormalUrl(photo.getImage().getSrc()), holder.image);
            }
        }

        @Override
        public int getItemCount() {
            // Follows mPhotos, so it is 0 until the first successful load.
            return mPhotos.size();
        }
    }

    /**
     * Caches the two view lookups so binding does not search the layout again.
     */
    private static class PhotoHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;

        PhotoHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_photo);
            title = (TextView) itemView.findViewById(R.id.tv_photo_title);
        }
    }
}
