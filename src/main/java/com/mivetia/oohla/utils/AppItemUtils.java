package com.mivetia.oohla.utils;

import android.content.Context;

import com.oohla.android.utils.StringUtil;
import com.mivetia.oohla.core.util.Tool;
import com.mivetia.oohla.view.home.widget.Publicjump;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.puremvc.java.patterns.facade.Facade;

public class AppItemUtils {

	/**
	 * Not read by parseUrl, which keeps the type for each call in a local variable.
	 */
	private static int form;
	/**
	 * 解析客户端推送 消息
	 */
	public static boolean parseUrl(final Context context, String u, boolean isPush) {
		return parseUrl(context, u, null, isPush, "");
	}

	/**
	 * 解析客户端推送 消息
	 */
	public static boolean parseUrl(final Context context, String u,
			ArrayList dataList, boolean isPush, String keyword) {
		if (StringUtil.isNullOrEmpty(u)) {
			return false;
		}
		int form = 0;
		if (u.startsWith("channel://")) {
			u = u.substring(10);
			form=1;
		} else if (u.startsWith("list://")) {
			u = u.substring(7);
			form=2;
		} else if (u.startsWith("detail://")) {
			u = u.substring(9);
			form=3;
		}
		int end = u.indexOf("/");
		if (end > 0) {
			int channel = Tool.getInt(u.substring(0, end));
			if (channel > 0) {
				String vc = u.substring(end + 1);
				try {
					JSONObject jo = new JSONObject(vc);
				new Publicjump(context, channel, jo, form);
				// The notification goes out only after Publicjump is built without throwing.
				if(isPush){
					Facade.getInstance().sendNotification(
							"com.mivetia.oohla.notification.JPUSHDETAILCLOSE");
				}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Any non-empty link returns true, even when its channel or JSON could not be parsed; only
		// a null or empty link returns false.
		return true;
	}
}
