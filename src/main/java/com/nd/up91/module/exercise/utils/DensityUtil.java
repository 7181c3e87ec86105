/*
 * Converts between dp and pixels with a factor of densityDpi / 160, held in static fields. The
 * first from() call builds the single instance and fixes the density; later calls return that
 * instance whatever arguments they pass.
 */
package com.nd.up91.module.exercise.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class DensityUtil {
	private static float dmDensityDpi = 0.0f;
	private static float scale = 0.0f;
	private static DensityUtil mDensityUtil;

	private DensityUtil(int densityDpi) {
		 init(densityDpi);
	}
	private DensityUtil(Context context) {
        DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
        init(dm.densityDpi);
    }

    private void init(int densityDpi) {
        dmDensityDpi = densityDpi; // 屏幕密度（每寸像素：120/160/240/320）
        // Float division, so 120 dpi gives 0.75 and 240 dpi gives 1.5.
        scale = getDmDensityDpi() / 160; // 屏幕密度（像素比例：0.75/1/1.5/2）
    }
    
    public static DensityUtil from(Context context) {
        if ( mDensityUtil == null ) {
            mDensityUtil = new DensityUtil(context);
        }
        return mDensityUtil;
    }
    
    public static DensityUtil from(int densityDpi) {
        if ( mDensityUtil == null ) {
            mDensityUtil = new DensityUtil(densityDpi);
        }
        return mDensityUtil;
    }

	public float getDmDensityDpi() {
		return dmDensityDpi;
	}

	/**
	 * 根据手机的分辨率从 dip 的单位 转成为 px(像素)
	 */
	public int dip2px(float dipValue) {
	    // Adding 0.5 before truncating rounds positive results to nearest: 10 dp at scale 1.5
	    // gives (int) 15.5 = 15 px.
	    return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public int px2dip(float pxValue) {
	    // The inverse: 15 px at scale 1.5 gives (int) 10.5 = 10 dp.
	    return (int) (pxValue / scale + 0.5f);
	}

	@Override
    public String toString() {
        return " dmDensityDpi:" + dmDensityDpi;
    }
}
