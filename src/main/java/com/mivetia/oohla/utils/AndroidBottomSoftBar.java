/*
 * Keeps a view's bottom padding equal to the gap between the screen's real height and the height
 * the default display reports, which is taken here as the space used by on-screen navigation keys.
 * assistActivity registers a global-layout listener on the given view. Each layout pass re-reads
 * the display height and, only when it has changed, resets the padding and asks for a new layout.
 */
package com.mivetia.oohla.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class AndroidBottomSoftBar {
	/**
	 * Starts at 0, so the first layout pass with a non-zero display height always applies the
	 * padding.
	 */
	private int usableHeightPrevious; // 以前可见高度
	private View mViewObserved;// 被数据遮盖的值
	private ViewGroup.LayoutParams frameLayoutParams;

	private AndroidBottomSoftBar(View content,Activity activity) {
		mViewObserved = content;// 设值
		// 给view设置监听
		mViewObserved.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						resetLayoutByUsableHeight(activity);
					}
				});
		frameLayoutParams = mViewObserved.getLayoutParams();
	}

	public static void assistActivity(View content , Activity activity) {
		new AndroidBottomSoftBar(content, activity);
	}

	/**
	 * 重新布局
	 */
	private void resetLayoutByUsableHeight(Activity activity) {
		// 计算可见高度
		WindowManager display = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		display.getDefaultDisplay().getWidth();
		int usableHeightNow = display.getDefaultDisplay().getHeight();
		// 跟以前不一样
		if (usableHeightNow != usableHeightPrevious) {
			// The padding is the virtual-key height; for example, a real height of 2340 and a
			// reported height of 2214 give 126 pixels.
			mViewObserved.setPadding(0, 0, 0, getHasVirtualKey(activity));
			mViewObserved.requestLayout();
			// Storing the height stops the layout pass that requestLayout triggers from setting
			// the padding again.
			usableHeightPrevious = usableHeightNow;
		}
	}

	public static int getHasVirtualKey(Activity activity)
	{
		Display defaultDisplay ;

		defaultDisplay = activity.getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		int realHeight = 0;
		@SuppressWarnings("rawtypes")
		Class c;
		try {
			// getRealMetrics is looked up by reflection, so a failure is logged and realHeight
			// stays 0.
			c = Class.forName("android.view.Display");
			@SuppressWarnings("unchecked")
			Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
			method.invoke(defaultDisplay, dm);
			realHeight = dm.heightPixels;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The real height includes system bars that the display's getHeight leaves out, so the
		// difference is the hidden bottom area.
		return realHeight - activity.getWindowManager().getDefaultDisplay().getHeight();
	}
}
