/*
 * Shows a fragment from `PhotoViewPagerManager` in a full-screen activity with no open or close
 * animation. The `start` overloads pass a long id in the "id" extra. `onCreate` uses that id to
 * fetch the fragment and adds it to the container. Back presses go to the fragment's `exit()`, and
 * the `onDetach` callback finishes the activity.
 */
package com.nd.android.sdp.common.photoviewpager;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.nd.android.sdp.common.photoviewpager.callback.OnDetachCallBack;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.nd.sdp.imapp.fix.Hack;

public class ContainerActivity extends CommonBaseCompatActivity implements OnDetachCallBack {

	private PhotoViewPagerFragment fragment;

	public ContainerActivity() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	static void start(Activity activity, long id, int requestCode) {
		Intent startIntent = new Intent(activity, ContainerActivity.class);
		startIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startIntent.putExtra("id", id);
		activity.startActivityForResult(startIntent, requestCode);
	}

	/**
	 * Starting through the fragment, not its activity, sends the result to that fragment's
	 * `onActivityResult` for this request code.
	 */
	static void start(Fragment fragment, long id, int requestCode) {
		FragmentActivity activity = fragment.getActivity();
		Intent startIntent = new Intent(activity, ContainerActivity.class);
		startIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startIntent.putExtra("id", id);
		fragment.startActivityForResult(startIntent, requestCode);
	}

	@Override
	public void onBackPressed() {
		// Back is not handled by the default finish; it is passed to the fragment, and the
		// activity finishes only when `onDetach` is called back.
		fragment.exit();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On KitKat and later, the layout is laid out behind and hides the status bar through
		// system UI flags. Older versions use the window fullscreen flag, set before
		// `setContentView`.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setContentView(R.layout.photo_viewpager_activity_container);
			FrameLayout frameLayout = (FrameLayout) findViewById(R.id.container);
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
			getWindow().setBackgroundDrawableResource(R.drawable.photo_viewpager_bg);
		} else {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setContentView(R.layout.photo_viewpager_activity_container);
		}

		// A recreated activity closes at once instead of fetching and adding the fragment again,
		// so the lookup by id only runs on a fresh start.
		if (savedInstanceState != null) {
			finish();
		} else {

			// A missing extra reads as id 0, and whatever the manager returns for that id is added
			// as is.
			final long id = getIntent().getLongExtra("id", 0);
			fragment = PhotoViewPagerManager.INSTANCE.getFragmentById(id);
			getSupportFragmentManager().beginTransaction().add(R.id.container, fragment, "tag_photo").commitAllowingStateLoss();

			enableImmersiveMode();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Passing 0 for both animations keeps the activity from animating out, matching the
		// no-animation flag used at start.
		overridePendingTransition(0, 0);
	}

	private void enableImmersiveMode() {
		getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onSystemUiVisibilityChange(int visibility) {
				// This tests for equality, not a bit. Visibility equal to `LAYOUT_FULLSCREEN |
				// FULLSCREEN` also differs from `LAYOUT_FULLSCREEN` and gets the same flags set
				// again, so any change re-hides the status bar.
				if (visibility != View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
				}
			}
		});
	}
}
