/*
 * Reads the picked image path, the owner and the album list from the launching intent, then shows
 * the image and a single-choice list of album titles. A tap on upload runs
 * PhotoOperator.uploadPhoto through the schedulers from RxUtil.applySchedulers. mSubscription also
 * marks an upload in flight: upload() will not start while it is set, both callbacks clear it, and
 * onDestroy unsubscribes it so no result reaches a destroyed screen.
 */
package com.nd.module_cloudalbum.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.util.PhotoOperator;
import com.nd.module_cloudalbum.ui.Fragment.CloudalbumAbsFragment;
import com.nd.module_cloudalbum.ui.util.CommonUtils;
import com.nd.module_cloudalbum.ui.util.ExceptionUtils;
import com.nd.module_cloudalbum.ui.util.ImageLoadUtils;
import com.nd.module_cloudalbum.ui.util.RxUtil;
import com.nd.module_cloudalbum.ui.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

/**
 * Uploads one picked photo (extra "imagePath") into an album the user chooses from the owner's
 * albums (extra "dataList"), with an optional description. On success it answers RESULT_OK with
 * the new photo ("photoInfo") and "refreshAlbumList" set.
 */
public class CloudalbumUploadPhotoActivity extends AppCompatActivity {

    private String mImagePath;
    private AlbumOwner mOwner;
    private List<Album> mAlbums;
    private ListView mAlbumList;
    private EditText mDescription;
    private Subscription mSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloudalbum_activity_upload_photo);
        mImagePath = getIntent().getStringExtra("imagePath");
        mOwner = AlbumOwner.build(getIntent().getStringExtra(CloudalbumAbsFragment.KEY_OWNER_URI),
                getIntent().getStringExtra(CloudalbumAbsFragment.KEY_OWNER_TYPE));
        ArrayList<Album> albums = getIntent().getParcelableArrayListExtra("dataList");
        // A missing list becomes an empty one, so the loop and size checks below need no null
        // tests; with no albums, no row gets checked and upload() returns at once.
        mAlbums = albums == null ? new ArrayList<Album>() : albums;

        ImageLoadUtils.displayImage((ImageView) findViewById(R.id.iv_upload_photo), mImagePath == null ? null : "file://" + mImagePath);
        mDescription = (EditText) findViewById(R.id.et_upload_desc);
        mAlbumList = (ListView) findViewById(R.id.lv_upload_albums);
        List<String> titles = new ArrayList<>();
        for (Album album : mAlbums) {
            // Albums of category 1 show the localized default-album name instead of their stored
            // title.
            titles.add(album.getCategory() == 1 ? getString(R.string.cloudalbum_default_album) : CommonUtils.valueOf(album.getTitle()));
        }
        mAlbumList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mAlbumList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, titles));
        // Preselects the first album so a single tap on upload has a target; an empty list leaves
        // nothing checked.
        if (!mAlbums.isEmpty()) {
            mAlbumList.setItemChecked(0, true);
        }
        findViewById(R.id.tv_upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upload();
            }
        });
    }

    private void upload() {
        int checked = mAlbumList.getCheckedItemPosition();
        // Returns when no row is checked (ListView reports -1), when the index is past the list,
        // or while an upload runs, so a double tap sends one request.
        if (checked < 0 || checked >= mAlbums.size() || mSubscription != null) {
            return;
        }
        final String albumId = mAlbums.get(checked).getAlbumId();
        // Surrounding spaces are trimmed, and an empty description is still sent.
        final String description = mDescription.getText().toString().trim();
        mSubscription = Observable.fromCallable(new Callable<Photo>() {
            @Override
            public Photo call() throws Exception {
                // The title sent is the last path segment, e.g. "/sdcard/DCIM/a.jpg" gives
                // "a.jpg"; anything this call throws arrives in the error callback below.
                return PhotoOperator.uploadPhoto(albumId, mImagePath, new File(mImagePath).getName(), description, mOwner);
            }
        }).compose(RxUtil.<Photo>applySchedulers()).subscribe(new Action1<Photo>() {
            @Override
            public void call(Photo photo) {
                // Cleared first so another upload can start after either outcome.
                mSubscription = null;
                // A null photo counts as a failure, and the screen stays open for another try.
                if (photo == null) {
                    ToastUtils.display(CloudalbumUploadPhotoActivity.this, R.string.cloudalbum_update_photo_faile);
                    return;
                }
                Intent result = new Intent();
                // The cast selects the Parcelable overload of putExtra, which the caller reads
                // back as "photoInfo".
                result.putExtra("photoInfo", (Parcelable) photo);
                result.putExtra("refreshAlbumList", true);
                setResult(RESULT_OK, result);
                finish();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                // Clears the in-flight marker, then shows the exception's message, or the
                // upload-failed text as a fallback.
                mSubscription = null;
                ToastUtils.display(CloudalbumUploadPhotoActivity.this,
                        ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_update_photo_faile));
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Null when no upload is running, since each callback resets it.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
