/*
 * Binds one photo into a group-album thumbnail cell and checks which marks and controls the cell
 * shows. The test first sends a login request, so that the photo's user id, read from
 * CloudalbumGlobalParam, is the current uid. It builds the view holder from WorksAdapter_thumbnail
 * against a three-column grid. It then binds a gif owned by that user with selection on and checks
 * the "by me" mark, the gif mark and the checked check box.
 */
package com.nd.module_cloudalbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.Image;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.util.CloudalbumGlobalParam;
import com.nd.module_cloudalbum.ui.adapter.IWorksAdapter;
import com.nd.module_cloudalbum.ui.adapter.WorksAdapter_thumbnail;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.LoginCallback;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A thumbnail cell of a group album marks the signed-in user's own photos and gifs, and shows
 * its check box while photos are being selected.
 */
@RunWith(RobolectricTestRunner.class)
public class WorksAdapterThumbnailTest {

    /**
     * Logs out after the test so the login made inside it does not leak into other tests.
     */
    @After
    public void signOut() {
        UCManager.getInstance().logoutForce();
    }

    @Test
    public void ownGifIsMarkedAndCheckable() {
        // Made inside the test, before getCurrentUid is read, so the photo's owner matches the
        // user that login is made for.
        UCManager.getInstance().login("thumb-user", "secret", null, "org", null, null, null, new LoginCallback() {
            @Override public void onSuccess(CurrentUser currentUser) { }
            @Override public void onFailed(AccountException e) { }
            @Override public void onCanceled() { }
        });
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WorksAdapter_thumbnail layout = new WorksAdapter_thumbnail();
        // A group owner: the doc comment ties the own-photo mark to group albums.
        layout.setOwner(AlbumOwner.build("7", "OWNER_TYPE_GROUP"));
        RecyclerView grid = new RecyclerView(activity);
        grid.setLayoutManager(new GridLayoutManager(activity, 3));
        // onCreateViewHolder is called directly, with null as its second argument, to inflate one
        // cell.
        IWorksAdapter.WorksViewHolder holder = layout.onCreateViewHolder(grid, null);

        Photo photo = new Photo();
        photo.setPhotoId("p1");
        photo.setUserId(CloudalbumGlobalParam.getCurrentUid());
        Image image = new Image();
        image.setSrc("http://127.0.0.1/p1.gif");
        // Both the .gif source and the "gif" mime are set, and the gif mark is expected to show.
        image.setMime("gif");
        photo.setImage(image);
        PhotoExt photoExt = new PhotoExt();
        photoExt.setPhoto(photo);
        // With both flags true the check box ends up shown and checked, as the assertions below
        // require.
        holder.setPhoto(photoExt, activity, true, true, null);

        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.iv_is_byme).getVisibility());
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.iv_is_gif).getVisibility());
        CheckBox check = (CheckBox) holder.itemView.findViewById(R.id.cb_selected);
        assertEquals(View.VISIBLE, check.getVisibility());
        assertTrue(check.isChecked());
        // The holder keeps the bound PhotoExt, which selection handling can read back through
        // getPhotoExt.
        assertEquals(photoExt, holder.getPhotoExt());
    }
}
