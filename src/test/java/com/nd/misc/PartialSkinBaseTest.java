/*
 * Checks BasePartialSkinActivity and BasePartialSkinFragment through small subclasses. The
 * activity allows skinning before its base onCreate, gives the base a temp file as its skin
 * package, and lays out a toolbar_divider view 50 px tall. The test expects the base classes to
 * resize that divider to the common_toolbar_divider_height dimension, the PartialSkinManager
 * singleton to report skinning allowed while the screen is shown, and skinCreate to build a skin.
 */
package com.nd.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nd.android.skin.Skin;
import com.nd.sdp.android.common.res.R;
import com.nd.sdp.android.common.res.partialSkin.PartialSkinManager;
import com.nd.sdp.android.common.res.partialSkin.base.BasePartialSkinActivity;
import com.nd.sdp.android.common.res.partialSkin.base.BasePartialSkinFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * A partial-skin screen lets the skin in while it is shown, sizes its toolbar divider from the
 * skin, and makes its skin from its skin package; its fragment sizes the divider too.
 */
@RunWith(RobolectricTestRunner.class)
public class PartialSkinBaseTest {

    public static class SkinnedActivity extends BasePartialSkinActivity {
        /**
         * Static because Robolectric constructs the activity itself, so the test sets the path
         * before building it.
         */
        static String sSkinPath;
        View divider;

        @Override
        protected String getActivitySkinPath() {
            return sSkinPath;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // Set before super.onCreate so that the base sees skinning allowed during its own
            // create.
            mIsAllowedToSkin = true;
            super.onCreate(savedInstanceState);
            FrameLayout root = new FrameLayout(this);
            divider = new View(this);
            divider.setId(R.id.toolbar_divider);
            // A 50 px starting height, which the test expects the base to replace with the divider
            // dimension.
            root.addView(divider, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
            setContentView(root);
        }

        Skin makeSkin() {
            // Exposes the protected skinCreate to the test.
            return skinCreate();
        }
    }

    public static class SkinnedFragment extends BasePartialSkinFragment {
        View divider;

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            FrameLayout root = new FrameLayout(getActivity());
            divider = new View(getActivity());
            divider.setId(R.id.toolbar_divider);
            root.addView(divider, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
            return root;
        }
    }

    @Test
    public void screenTakesTheSkinWhileShown() throws Exception {
        // An empty file that exists on disk gives getActivitySkinPath a real path.
        File skin = File.createTempFile("skin", ".apk");
        SkinnedActivity.sSkinPath = skin.getAbsolutePath();
        SkinnedActivity activity = Robolectric.buildActivity(SkinnedActivity.class).setup().get();
        int expected = activity.getResources().getDimensionPixelSize(R.dimen.common_toolbar_divider_height);

        assertTrue(PartialSkinManager.INSTANCE.isAllowedToSkin());
        assertEquals(expected, activity.divider.getLayoutParams().height);
        assertNotNull(activity.makeSkin());

        SkinnedFragment fragment = new SkinnedFragment();
        // commitNow adds the fragment at once, so its view and divider exist for the next
        // assertion.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "f").commitNow();
        assertEquals(expected, fragment.divider.getLayoutParams().height);
        skin.delete();
    }
}
