/*
 * Static helpers for the microblog screens: formatting text, times, counts and sizes for display,
 * opening the keyboard on taps, inserting @-mentions, sending reports, checking post permissions
 * and loading images by dentry id. Most methods delegate to ContentUtils, EmotionManager,
 * FastDateFormat, CsManager or the microblog service. Network work stays off the main thread: the
 * mention lookup runs on an RxJava io scheduler and the report on a new thread, and each posts its
 * result back to the UI thread. The only shared state is a fixed map of parameters appended to
 * image URLs.
 */
package com.nd.android.weiboui.utils.weibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.android.sdp.im.common.emotion.library.view.EmotionAppcompatEditText;
import com.nd.android.weibo.bean.microblog.MicroblogReportInfo;
import com.nd.android.weibo.service.MicroblogServiceFactory;
import com.nd.android.weiboui.R;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.SharedLinkInfo;
import com.nd.android.weiboui.business.serviceExt.UserExt;
import com.nd.android.weiboui.utils.common.FastDateFormat;
import com.nd.android.weiboui.utils.common.InputMethodUtils;
import com.nd.android.weiboui.utils.common.ToastUtils;
import com.nd.android.weiboui.widget.LoadDataProgressDialog;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.weibo.GlobalSetting;
import com.nd.weibo.WeiboComponent;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import utils.ContentUtils;
import utils.UrlUtils;
import utils.wbAtUtils.WbAtView;

/**
 * 微博资源包工具类
 */
public class WeiboUtil {

    /**
     * Extra parameters appended to image URLs by appendExtInfoAfterImageUrl; filled once in the
     * static block below.
     */
    private static Map<String,String> sImageExtInfo = new HashMap<String,String>();
    static {
        sImageExtInfo.put("profile","remove");
    }
    
	public static final int MAX_SIZE_OF_TWEET = 140;
	public static final String HTTP_PROTOCOL = "http://";
	public static final String HTTPS_PROTOCOL = "https://";
	public static final String CMP_PROTOCOL = "cmp://";

	private WeiboUtil() {
	}

	public interface OnTouchCallback {
		public void onTouch();
	}

	/**
	 * Treats a touch as a tap on the edit box and opens the soft keyboard, then either runs the
	 * callback or, when there is none, hides the emoji panel if it is showing.
	 */
	public static class ShowInputTouchListener implements View.OnTouchListener {

		private EditText editText;
		private Context context;
		private float down_x = 0;
		private float down_y = 0;
		private float up_x = 0;
		private float up_y = 0;
		private static final  int LIMIT = 20;
		private LinearLayout mSmileyLayout;
		private OnTouchCallback mOnTouchCallback;
		public ShowInputTouchListener(Context ctx, EditText edit, LinearLayout smileyLayout, OnTouchCallback onTouchCallback) {
			editText = edit;
			context = ctx;
			mSmileyLayout = smileyLayout;
			mOnTouchCallback = onTouchCallback;
		}
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// down holds where the gesture started; up is reset to that point and then tracks, per
			// axis, the farthest point reached during moves, not the final position.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				down_x = event.getX();
				down_y = event.getY();
				up_x = down_x;
				up_y = down_y;
				break;
			case MotionEvent.ACTION_UP:
				// The keyboard opens when the farthest drift on either axis stayed under LIMIT;
				// e.g. down at (100, 100) and farthest at (150, 105) give drifts of 50 and 5, and
				// 5 < 20 is enough.
				if ((Math.abs(up_x - down_x) < LIMIT) || (Math.abs(up_y - down_y) < LIMIT)){
					InputMethodUtils.showSoftInputMethod(context, editText);
					if (mOnTouchCallback != null) {
						mOnTouchCallback.onTouch();
					} else {
						if (mSmileyLayout != null && mSmileyLayout.isShown()) {
							mSmileyLayout.setVisibility(View.GONE);
						}
					}
				}
				break;
			case MotionEvent.ACTION_MOVE:
				float move_x = event.getX();
				if (Math.abs(move_x - down_x) > Math.abs(up_x - down_x)) {
					up_x = move_x;
				}
				float move_y = event.getY();
				if (Math.abs(move_y - down_y) > Math.abs(up_y - down_y)) {
					up_y = move_y;
				}
				break;
			default:
				break;
			}
			// Returning false leaves the event unconsumed, so the view's own touch handling still
			// runs.
			return false;
		}
	}

    /**
	 * 解析表情、@、超链接等
	 * 
	 * @param context
	 * @param pWeiboContent
	 */
	public static SpannableString resolveAll(Context context, String pWeiboContent, ContentUtils.ItemClickCallBack itemClickCallBack) {
		return ContentUtils.resolveAll(context, pWeiboContent, itemClickCallBack);
	}

	/**
	 * 解析表情、@、超链接等
	 * 
	 * @param context
	 * @param pWeiboContent
	 * @param pTextSize
	 * @param pDrawableSize
	 */
	public static SpannableString resolveAll(Context context,
			String pWeiboContent, int pTextSize, int pDrawableSize,  ContentUtils.ItemClickCallBack itemClickCallBack) {
		return ContentUtils.resolveAll(context, pWeiboContent, pTextSize,
				pDrawableSize, itemClickCallBack);
	}

	/***
	 * 解析表情 ，仅显示表情
	 * 
	 * @param pTxt
	 * @param pDrawableSize
	 */
	public static SpannableString resolveSmiley(String pTxt, int pDrawableSize) {
		SpannableString result = null;
		// Only emotion codes are turned into images, sized pDrawableSize by pDrawableSize; the
		// cast assumes decode returns a SpannableString.
		result = (SpannableString)EmotionManager.getInstance().decode(pTxt,pDrawableSize, pDrawableSize);
		return result;
	}

	/**
	 * 毫秒时间戳转换成 格式化的时间
	 */
	public static String format2HumanTime(Context context, long milisecond) {
		// A timestamp in the future gives a negative offset, which is clamped to 0 so it shows as
		// just now.
		long offset = (System.currentTimeMillis() - milisecond);
		if (offset <= 0) {
			offset = 0;
		}
		String result = "";

		// Under one hour the text is relative: 59 s gives minute 0 and the just-now string, while
		// 150000 ms gives 2 minutes ago.
		if (offset < 1000 * 60 * 60) {// 一个小时内
			long minute = offset / (1000 * 60);
			if (minute == 0)
				result = context.getResources().getString(
						R.string.weibo_just_now);
			else 
				result = context.getResources().getString(
						R.string.weibo_minutes_before, minute);
		} else {
			FastDateFormat lSimpleDateFormat;
			StringBuilder formateDate = new StringBuilder();
			Calendar lCalendarNow = Calendar.getInstance();
			Calendar lCalendarGiven = Calendar.getInstance();
			lCalendarGiven.setTimeInMillis(milisecond);

			// 给定时间不早于今年
			boolean notBeforeThisYear = lCalendarNow.get(Calendar.YEAR) <= lCalendarGiven
					.get(Calendar.YEAR);
			// Older timestamps are shown as absolute times, with a pattern chosen by comparing the
			// year and day with now in the default calendar.
			if (notBeforeThisYear) {
				int nowDayOfYear = lCalendarNow.get(Calendar.DAY_OF_YEAR);
				int givenDayOfYear = lCalendarGiven.get(Calendar.DAY_OF_YEAR);

				// Day-of-year difference within the same year: 0 uses the today pattern, 1 the
				// yesterday pattern, and anything else month-day plus time.
				int diffDay = nowDayOfYear - givenDayOfYear;
				// 当天
				if (diffDay == 0) {
					String time_pattern = context.getResources().getString(
							R.string.weibo_today_hm);
					lSimpleDateFormat = FastDateFormat.getInstance(time_pattern,
							null, null);
				} else if (diffDay == 1) {// 昨天
					String time_pattern = context.getResources().getString(
							R.string.weibo_yesterday_hm);
					lSimpleDateFormat = FastDateFormat.getInstance(time_pattern,
							null, null);
				} else {// 今年其他时间
					String time_pattern = "MM-dd HH:mm";
					lSimpleDateFormat = FastDateFormat.getInstance(time_pattern,
							null, null);
				}
			} else {
				// Times from an earlier year include the year.
				String time_pattern = "yyyy-MM-dd HH:mm";
				lSimpleDateFormat = FastDateFormat.getInstance(time_pattern, null,
						null);
			}
			formateDate.append(lSimpleDateFormat.format(milisecond));
			result = formateDate.toString();
		}
		return result;
	}

	public static String processLongTweet(String weibo) {
		return ContentUtils.cutToMax(weibo, MAX_SIZE_OF_TWEET);
	}

	/**
	 * Returns the count array from ContentUtils with the 140 limit; judgeLengthIsOutOfRang reads
	 * element 0 as the length checked against the limit.
	 */
	public static float[] getWordCount(String content, boolean chineseAs2Caracter) {
		return ContentUtils.getWordCount(content, chineseAs2Caracter, MAX_SIZE_OF_TWEET);
	}

	public static void receiveAtUser(Context context, Intent data,
			EmotionAppcompatEditText edtContent) {
		// Reads the picked uid from the result intent and inserts an @ tag into the edit box,
		// trying the user memory cache first and falling back to a network lookup.
		if ((context == null) || (data == null) || (edtContent == null))
			return;

		try {
			String atUserUidStr = data.getStringExtra("uid");
			if(TextUtils.isEmpty(atUserUidStr)){
			    return;
			}
			long atUserUid = 0;
			try{
			    // An unparsable uid is logged and left as 0, and the lookup goes on with that
			    // value.
			    atUserUid = Long.parseLong(atUserUidStr);
			}catch(NumberFormatException e){
			    e.printStackTrace();
			}
			User user = UserExt.getUserFromUcMemCache(atUserUid);
			
			if(user != null){
			    String atUserUserName = WbAtView.getMTagString(UserExt.getNickName(user), user.getUid());
	            WbAtView.insertMTagString(context, atUserUserName, edtContent);
			}else{
			    // On a cache miss the context is cast to Activity for the async path; a
			    // non-Activity context throws here, and the exception is caught and logged below.
			    receiveAtUserAsync((Activity)context, atUserUid, edtContent);
			}
			
		} catch (Exception e) {
		    e.printStackTrace();
		}

	}
	
	public static void receiveAtUserAsync(final Activity activity, final long atUserUid , final EmotionAppcompatEditText edtContent){
	    final LoadDataProgressDialog mProgressDialog = new LoadDataProgressDialog(activity);
	    // The blocking progress dialog is shown before the lookup starts and released in
	    // onCompleted or onError, so it stays up until the lookup ends either way.
	    mProgressDialog.lockLoadData_Block("");
	    Observable.create(new Observable.OnSubscribe<User>() {        
            @Override
            public void call(final Subscriber<? super User> subscriber) {
                // Runs on the io scheduler; the result is delivered on the main thread, where the
                // tag is inserted into the edit box.
                User result = UserExt.getUserFromUc(atUserUid, false);
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<User>() {
            @Override
            public void onNext(User user) {
                    String atUserUserName = WbAtView.getMTagString(UserExt.getNickName(user), user.getUid());
                    WbAtView.insertMTagString(activity, atUserUserName, edtContent);
            }
            @Override
            public void onCompleted() {
                mProgressDialog.unLockLoadData_Block();
            }
            @Override
            public void onError(Throwable e) {
                mProgressDialog.unLockLoadData_Block();
            }
        });
	}

	public static void setGlanceView(Context ctx, TextView lTextView, int glance) {
		DecimalFormat decimalFormat = new DecimalFormat();
		// The pattern comes from resources and depends on the count: below 1000, and from 1000 to
		// 9999, the raw count is formatted.
		if (glance < 1000) {
			decimalFormat.applyPattern(ctx.getResources().getString(
					R.string.weibo_glances_num_less_thousand));
			lTextView.setText(decimalFormat.format(glance));
		} else if (glance >= 1000 && glance < 10000) {
			decimalFormat.applyPattern(ctx.getResources().getString(
					R.string.weibo_glances_num_thousand));
			lTextView.setText(decimalFormat.format(glance));
		} else {
			// From 10000 up the count is shown in units of 10000: 25000 becomes 2.5 with the _1
			// pattern, while an exact multiple such as 30000 becomes 3.0 with the _2 pattern.
			if (glance % 10000 == 0) {
				decimalFormat.applyPattern(ctx.getResources().getString(
						R.string.weibo_glances_num_more_ten_thousand_2));
			} else {
				decimalFormat.applyPattern(ctx.getResources().getString(
						R.string.weibo_glances_num_more_ten_thousand_1));
			}
			lTextView.setText(decimalFormat.format((double) glance / 10000.0));
		}
	}

	/**
	 * 是否是长微博
	 * 
	 * @return
	 */
	public static boolean isLongWeibo(MicroblogInfoExt weibo) {
		// Share-link posts are never treated as long; for other posts the bean's truncated flag
		// decides.
		if (weibo!=null && !SharedLinkInfo.isShareLink(weibo)) {
			return weibo.isTruncated();
		}

		return false;
	}

	public static boolean isLocalMicroblog(MicroblogInfoExt microblogInfo) {
		
		if(microblogInfo == null ){
			return true;
		}
		
		// A missing bean, or a mid of 0 or below, counts as local.
		if(microblogInfo.getMid()<=0){
			return true;
		}
		return false;
	}

	/**
	 * 判断输入字符串长度是否超出范围，并设置提示信息
	 * 
	 * @param ctx
	 * @param content
	 *            输入的内容
	 * @param limitNum
	 *            最大长度限制
	 * @param normalTextColor
	 *            正常输入状态下提示文字颜色
	 * @param outterOfRangeColor
	 *            字符超过限制下提示文字颜色
	 * @param outerOfRangeResId
	 *            字符超过限制提示语
	 * @param wordNumView
	 *            提示文字所在View
	 */
	public static void judgeLengthIsOutOfRang(Context ctx, String content,
			int limitNum, int normalTextColor, int outterOfRangeColor,
			int outerOfRangeResId, TextView wordNumView) {
		float[] wordCount = WeiboUtil.getWordCount(content, false);
		// surPlus is the limit minus the counted length and may be fractional; e.g. limit 140 and
		// count 141.5 give -1.5, and the floor makes the shown overage 2.
		float surPlus = limitNum - wordCount[0];
		if (surPlus >= 0) {
			wordNumView.setTextColor(normalTextColor);
			// Within the limit, the remaining count uses the rounded length, so a count of 139.6
			// against 140 shows 0.
			wordNumView.setText(String
					.valueOf(limitNum - Math.round(wordCount[0])));
		} else {
			wordNumView.setTextColor(outterOfRangeColor);
			wordNumView.setText(String.format(
					ctx.getResources().getString(outerOfRangeResId),
					(-(int) Math.floor(surPlus))));
		}
	}

	/**
	 * 是否是有效的网址链接
	 */
	public static boolean isValidUrl(String url) {
		boolean isValidUrl = false;
		if (!TextUtils.isEmpty(url)) {
			url = url.toLowerCase();
			if (url.startsWith(HTTP_PROTOCOL) || url.startsWith(HTTPS_PROTOCOL)) {
				isValidUrl = true;
			}
		}
		return isValidUrl;
	}
	
	public static boolean isValidCmpUrl(String url) {
		if (!TextUtils.isEmpty(url)) {
	        if (url.toLowerCase().startsWith(CMP_PROTOCOL)) {
	            return true;
	        }
		}
        return false;
	}

	/**
	 * 举报微博请求
	 * 
	 * @param activity
	 * @param blog_id
	 *            要举报的微博ID
	 */
	public static void report(final Activity activity, final String blog_id) {
		// The report request runs on a new background thread, and its outcome is shown as a toast
		// on the UI thread; the activity supplies both the reason text and the toast context.
		new Thread(new Runnable() {

			@Override
			public void run() {
				MicroblogReportInfo report = null;
				try {
					long org_relation_id = GlobalSetting.getVirtualOrgId();
					long company_group_id = GlobalSetting.getVirtualVOrgId();

					report = MicroblogServiceFactory.INSTANCE.getMicroblogService().reportMicroblog(
							blog_id,
							1,
							activity.getResources().getString(
									R.string.weibo_report_weibo_content),
							org_relation_id, company_group_id);
				} catch (DaoException e) {
					e.printStackTrace();
				}
				// Success means the service returned a non-null result; a DaoException leaves
				// report null and leads to the failure toast.
				final boolean success = report == null ? false : true;
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (success) {
							ToastUtils.display(activity,
									R.string.weibo_report_success);
						} else {
							ToastUtils.display(activity,
									R.string.weibo_report_fail);
						}
					}
				});
			}
		}).start();
	}

	/**
	 * 获取手机上面状态栏的高度
	 * 
	 * @return
	 */
	public static int getStateBarHeight(Resources resources) {
		int statusBarHeight = 0;
		if (resources != null) {
			try {
				// Reads the status_bar_height id from the platform's internal resource class by
				// reflection; any failure, or null resources, yields 0.
				Class<?> clazz = Class.forName("com.android.internal.R$dimen");
				Object obj = clazz.newInstance();
				Field field = clazz.getField("status_bar_height");
				int temp = Integer.parseInt(field.get(obj).toString());
				statusBarHeight = resources.getDimensionPixelSize(temp);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return statusBarHeight;
	}
	
	/**
	 * 根据dentry显示图片.
	 * 
	 * @param dentryID
	 * @param imageSize
	 * @param imageView
	 * @param imageOption
	 */
	public static void displayImageByDentryId(String dentryID, CsManager.CS_FILE_SIZE imageSize, ImageView imageView, DisplayImageOptions imageOption) {
		// Builds the download URL for the dentry at the given size through CsManager and hands it
		// to the shared ImageLoader.
		ImageLoader.getInstance().displayImage(CsManager.getDownCsUrlByRangeDen(dentryID, imageSize), imageView, imageOption);
	}
	
    /** 
     * 根据dentryid显示图片
     * 
     * @param imageDentryID 图片的dentryid
     * @param size          图片的大小
     * @param imageVeiw     图片加载的imageView
     */
    public static void displayImageByDentryId(String imageDentryID, CsManager.CS_FILE_SIZE size, ImageView imageVeiw){
        // Uses the app-wide weibo cache options from GlobalSetting.
        WeiboUtil.displayImageByDentryId(imageDentryID, size, imageVeiw, GlobalSetting.getWeiboCacheOpt());
    }
    
    /**
     * 判断是否需转发微博
     */
    public static boolean isNeedForwardFunc(){
        // Forwarding is offered only when neither the retweet function nor the compose button is
        // hidden by component properties and the user may post.
        if(!WeiboComponent.PROPERTY_RETWEET_FUNCTION_HIDE 
                && !WeiboComponent.PROPERTY_COMPOSE_WEIBO_BUTTON_HIDE
                && isHavePostWeiboPermission() ){
            return true;
        }
        return false;
    }
    
    /**
     * 是否有发微博的权限.
     */
    public static boolean isHavePostWeiboPermission(){
        // Without a loaded permission config, the answer is false.
        if(GlobalSetting.sPermissionConfig != null 
                && GlobalSetting.sPermissionConfig.isHavePostWeiboPermission()) {
            return true;
        }
        
        return false;
    }

    /**
     * 格式化媒体大小
     * @param mediaSize
     * @return
     */
    public static String formatMediaSize(long mediaSize){
        
        String strSize = "";
        // Thresholds are in bytes: below 0.1 MiB (104857.6 bytes) a fixed 0.1 M is shown; below 1
        // MiB, e.g. 524288 bytes, the result is 0.5 M.
        if ((mediaSize - 0.1 * 1024 * 1024) < 0) { // 不足0.1 M
            strSize = "0.1 M";
        } else if ((mediaSize - 1024 * 1024) < 0) { // 不足1M
            strSize = String.format("%.1f%s", mediaSize / (1024f * 1024f), " M");
        } else {
            float tempsize = mediaSize / (1024f * 1024f);
            // At 1024 MiB and above the unit switches to G, e.g. 2147483648 bytes give 2048 and
            // then 2.0 G; String.format uses the default locale, so the decimal mark can vary.
            if ((tempsize - 1024.0) < 0) {
                strSize = String.format("%.1f%s", tempsize, " M");
            } else {
                strSize = String.format("%.1f%s", tempsize / 1024, " G");
            }
        }
        return strSize;
    }
    
    /**
     * 图片Url末尾加上附加信息，可用于CS加水印等操作
     * @param imageUrl
     * @return
     */
    public static String appendExtInfoAfterImageUrl(String imageUrl){
        // Appends the fixed entries of sImageExtInfo to the URL through UrlUtils.appendParams.
        return UrlUtils.appendParams(imageUrl,sImageExtInfo);
    }
}
