/*
 * Static view helpers: visible window height, compact decimal text for floats, running an action
 * when an animation ends, and adding a DialogFragment by tag without stacking duplicates.
 */
package com.nd.up91.module.exercise.utils;

import android.graphics.Rect;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.view.animation.Animation;

public class ViewUtil {


	public static int getRealDisplayHeight(Window window) {
		Rect frame = new Rect();
		window.getDecorView().getWindowVisibleDisplayFrame(frame);
		return frame.height();
	}

	public static String getFloatString(float num) {
		int iNum = (int) num;
		if (num == iNum) {
			return String.valueOf(iNum);
		} else {
			// Rounds to one decimal: 3.14f becomes round(31.4) = 31, then 3.1. Whole values print
			// with no decimal point at all.
			return String.valueOf(Math.round(num * 10) / 10.0);
		}
	}

	public static String getFloatString2(float num) {
		int iNum = (int) num;
		if (num == iNum) {
			return String.valueOf(iNum);
		} else {
			// Same as above with two decimals: 3.146f becomes round(314.6) = 315, then 3.15.
			return String.valueOf(Math.round(num * 100) / 100.0);
		}
	}

	public static void bindActionForAnimEnd(Animation answerCardShowAnim, Runnable action) {
		// Replaces any listener already set on the animation; the action runs on the end callback
		// only.
		answerCardShowAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				action.run();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
	}


	public static <T extends DialogFragment> void safeShowDialogFragment(FragmentManager fm, IDialogBuilder<T> builder, String tag) {
		// A visible dialog with this tag is left alone. One that is added but not visible is
		// dismissed and a fresh instance is built. The commit is allowed even after state has been
		// saved, at the cost of the transaction being lost if that state is restored.
		T dlg = (T) fm.findFragmentByTag(tag);
		if (dlg == null) {
			dlg = builder.build();
		} else if (dlg.isVisible()) {
			return;
		}
		if (dlg.isAdded()) {
			dlg.dismiss();
			dlg = builder.build();
		}
		FragmentTransaction ft = fm.beginTransaction();
		ft.add(dlg, tag);
		ft.commitAllowingStateLoss();
	}

	public interface IDialogBuilder<T extends DialogFragment> {
		T build();
	}
}
