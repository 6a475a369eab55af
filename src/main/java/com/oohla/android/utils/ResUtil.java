/*
 * Resolves resource ids from their names at run time with Resources.getIdentifier, looking only in
 * this app's package.
 */
package com.oohla.android.utils;

import android.content.Context;

/** Looks resources up by name. */
public class ResUtil {

	public static int getStringId(Context context, String name) {
		// getIdentifier returns 0 when no string of that name exists, and getString then passes 0
		// to Context.getString, which throws Resources.NotFoundException.
		return context.getResources().getIdentifier(name, "string", context.getPackageName());
	}

	public static String getString(Context context, String name) {
		return context.getString(getStringId(context, name));
	}

	public static int getViewId(Context context, String name) {
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}

	public static int getLayoutId(Context context, String name) {
		return context.getResources().getIdentifier(name, "layout", context.getPackageName());
	}
}
