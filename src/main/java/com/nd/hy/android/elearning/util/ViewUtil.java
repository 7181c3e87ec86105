/*
 * Static UI helpers for number formatting, request-failure toasts, a styled empty-training hint,
 * animation-end callbacks and showing dialog fragments by tag. The failure helpers read a
 * "message" entry from a result Bundle and send it to a centered two-second toast. Both dialog
 * helpers look up a fragment by tag, skip it if visible, and otherwise add a built instance. The
 * sleeping variant and its background wrapper are synchronized on the class, and each call sleeps
 * 500 ms while holding the lock, so queued calls run at least that far apart.
 */
package com.nd.hy.android.elearning.util;

import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.TextView;

import com.github.johnpersano.supertoasts.SuperToast;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.commons.util.SafeAsyncTask;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.imapp.fix.Hack;

public class ViewUtil 
{

	public ViewUtil() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Returns the height of the window's visible display frame, the part not covered by system
	 * decorations such as the status bar or soft keyboard.
	 */
	public static int getRealDisplayHeight(final Window window)
	{
		final Rect rect = new Rect();
		window.getDecorView().getWindowVisibleDisplayFrame(rect);
		return rect.height();
	}

	/**
	 * Whole values drop the fraction (2.0f gives "2"); others round to one decimal, so 2.34f gives
	 * round(23.4)=23, then "2.3", while 2.04f gives "2.0".
	 */
	public static String getFloatString(float f){
		if((int)f == f){
			return String.valueOf((int)f);
		}else{
			return String.valueOf(Math.round(10*f)/10.0);
		}
	}

	/**
	 * Like getFloatString but to two decimals: 1.256f gives round(125.6)=126, then "1.26".
	 */
	public static String getFloatString2(float f){
		if((int)f == f){
			return String.valueOf((int)f);
		}else{
			return String.valueOf(Math.round(100*f)/100.0);
		}
	}
	
	/**
	 * A null bundle shows the generic failure string; a bundle without "message" shows nothing; a
	 * 150-character message is cut to 100 characters plus "..." (103 total).
	 */
	public static void showDefaultRequestFail(Bundle data){
		if(data == null){
			showMessage(AppContextUtil.getContext().getResources().getString(R.string.ele_net_request_fail));
		}else if(data.containsKey("message")){
			String msg = data.getString("message");
			if(msg.length() > 100){
				msg = msg.substring(0, 100) + "...";
			}
			showMessage(msg);
		}
	}
	
	/**
	 * Returns true only when a message was toasted, so callers can fall back to their own handling
	 * on false.
	 */
	public static boolean showRequestServiceError(Bundle data){
		if(data != null){
			String msg = data.getString("message");
			if(msg != null){
				ViewUtil.showMessage(msg);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 设置培训为空时的提示文字
	 * @param tv 显示提示的文本控件
	 */
	public static void resetTrainEmptyView(final TextView tv){
		SpannableStringBuilder ssb = genDefaultTrainHintMessage();
		tv.setText(ssb);
		// LinkMovementMethod is what makes the URLSpan respond to taps.
		tv.setMovementMethod(LinkMovementMethod.getInstance());  
	}
	
	public static SpannableStringBuilder genDefaultTrainHintMessage(){
		final Resources res = AppContextUtil.getContext().getResources();
		String strStart = res.getString(R.string.train_no_study_website);
		String strEnd = res.getString(R.string.train_sign_up);
		// This is a color resource id, resolved to an actual color in genTrainHintMessage.
		final int color = R.color.gray_sixthly;
		return genTrainHintMessage(strStart, strEnd, color);
	}
	
	public static SpannableStringBuilder genTrainHintMessage(String strStart, String strEnd, int color) {
		String url = "";
		String start = strStart + " ";
		String end = " " + strEnd;
		// Text is start, space, url, space, end; both spans below cover exactly the url segment.
		String strNativePage = start + url + end;
		SpannableStringBuilder ssb = new SpannableStringBuilder(strNativePage);
		final Parcel parcel = Parcel.obtain();
		parcel.writeString(url);
		// URLSpan(Parcel) reads its URL from the parcel, so the position must be rewound to 0
		// after writing.
		parcel.setDataPosition(0);
		final URLSpan urlSpan = new URLSpan(parcel);
		ssb.setSpan(urlSpan, start.length(), start.length() + url.length(),
				Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		ssb.setSpan(new ForegroundColorSpan(AppContextUtil.getContext().getResources().getColor(color)), start.length(), start.length() + url.length(),
				Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		return ssb;
	}
	
	/**
	 * setAnimationListener replaces any listener already set on the animation; r runs once per end
	 * event.
	 */
	public static void bindActionForAnimEnd(Animation anim, final Runnable r){
		anim.setAnimationListener(new Animation.AnimationListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				r.run();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

		});
	}

	public interface IDialogBuilder<T extends DialogFragment> {
		T build();
	}

	/**
	 * An existing hidden but added dialog is dismissed and replaced by a fresh build;
	 * commitAllowingStateLoss avoids the exception a commit throws after state is saved, and any
	 * other failure is only logged.
	 */
	public static <T extends DialogFragment> void safeShowDialogFragment(FragmentManager fm, IDialogBuilder<T> builder,String tag) {
		T dialog = (T) fm.findFragmentByTag(tag);
		if (dialog == null) {
			dialog = builder.build();
		} else if (dialog.isVisible()) {
			return;
		}

		if (dialog.isAdded()) {
			dialog.dismiss();
			dialog = builder.build(); // 上一次的dialog被关闭，重新构造
		}
		try {
			FragmentTransaction ft = fm.beginTransaction();
			ft.add(dialog,tag);
			ft.commitAllowingStateLoss();
		} catch (Exception e) {
			Ln.d(e.getMessage());
		}
	}

	/**
	 * Runs safeShowDialogFragmentSleep from SafeAsyncTask's call() rather than directly in the
	 * caller.
	 */
	public synchronized static <T extends DialogFragment> void safeShowDialogFragmentDelayed(final FragmentManager fm, final IDialogBuilder<T> builder, final String tag) {
		new SafeAsyncTask<Void>(){
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public Void call() throws Exception {
				safeShowDialogFragmentSleep(fm, builder, tag);
				return null;
			}
		}.execute();
	}

	public synchronized static <T extends DialogFragment> void safeShowDialogFragmentSleep(FragmentManager fm, IDialogBuilder<T> builder,String tag) {
		T dialog = (T) fm.findFragmentByTag(tag);
		if (dialog == null) {
			dialog = builder.build();
		} else if (dialog.isVisible()) {
			return;
		}

		if (dialog.isAdded()) {
			dialog.dismiss();
			dialog = builder.build(); // 上一次的dialog被关闭，重新构造
		}
		try {
			FragmentTransaction ft = fm.beginTransaction();
			ft.add(dialog,tag);
			ft.commitAllowingStateLoss();
		} catch (Exception e) {
			Ln.d(e.getMessage());
		}

		//防频繁
		try {
			// Holding the class lock during this sleep blocks the next synchronized call for 500
			// ms.
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	private static void showMessage(String errMsg) {
		SuperToast toast = SuperToast.create(AppContextUtil.getContext(), errMsg, 2000);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * Skips setVisibility when the view already has the requested value.
	 */
	public static void setViewVisibility(View v, int visibility){
		if(v.getVisibility()!= visibility){
			v.setVisibility(visibility);
		}
	}

	
}
