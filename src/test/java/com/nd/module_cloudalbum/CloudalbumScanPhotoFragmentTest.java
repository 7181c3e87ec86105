/*
 * Checks under Robolectric that tapping the photo in the scan fragment turns the host activity's
 * mShouldFullScreen flag on and then off again. Every test starts with a login request sent
 * through UCManager and ends with a forced logout, so the fragment is built after that request.
 * The test builds the activity and adds the fragment into its content view. It drains the main
 * looper so the fragment's view exists, then calls the photo's tap listener directly twice.
 */
package com.nd.module_cloudalbum;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.nd.module_cloudalbum.ui.Fragment.CloudalbumScanPhotoFragment;
import com.nd.module_cloudalbum.ui.activity.CloudalbumScanPhotoActivity;

import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.LoginCallback;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

import uk.co.senab.photoview.PhotoView;

/** A tap on the browsed photo switches the scan screen to full screen and back. */
@RunWith(RobolectricTestRunner.class)
public class CloudalbumScanPhotoFragmentTest {

    @Before
    public void signIn() {
        // The callback ignores success, failure and cancel alike, so nothing here waits on the
        // login or checks how it ended.
        UCManager.getInstance().login("scan-user", "secret", null, "org", null, null, null, new LoginCallback() {
            @Override public void onSuccess(CurrentUser currentUser) { }
            @Override public void onFailed(AccountException e) { }
            @Override public void onCanceled() { }
        });
    }

    @After
    public void signOut() {
        // Runs after every test so the login made in signIn does not carry over into later tests
        // that share the UCManager instance.
        UCManager.getInstance().logoutForce();
    }

    @Test
    public void tapOnPhotoTogglesFullScreen() {
        CloudalbumScanPhotoActivity activity = Robolectric.buildActivity(CloudalbumScanPhotoActivity.class).setup().get();
        CloudalbumScanPhotoFragment fragment = CloudalbumScanPhotoFragment.newInstance("someone", "user", null, 0);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // commitNow attaches the fragment at once, but work it posts to the main looper still has
        // to run; idle drains that queue before the view is inspected.
        shadowOf(Looper.getMainLooper()).idle();

        PhotoView photoView = (PhotoView) fragment.getView().findViewById(R.id.photoview);
        assertNotNull(photoView.getOnPhotoTapListener());
        assertFalse(activity.mShouldFullScreen);
        // The listener is called directly, not through a touch event, so only the toggle is
        // exercised and the 10,10 coordinates play no part.
        photoView.getOnPhotoTapListener().onPhotoTap(photoView, 10f, 10f);
        assertTrue(activity.mShouldFullScreen);
        photoView.getOnPhotoTapListener().onPhotoTap(photoView, 10f, 10f);
        assertFalse(activity.mShouldFullScreen);
    }
}
