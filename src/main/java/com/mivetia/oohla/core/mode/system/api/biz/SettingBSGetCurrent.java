/*
 * Loads the Setting bean from the preferences file FILE under KEY. When nothing is stored it
 * returns a fresh Setting, so callers never get null.
 */
package com.mivetia.oohla.core.mode.system.api.biz;

import android.content.Context;

import com.oohla.android.common.service.BizService;
import com.mivetia.oohla.core.mode.system.Setting;
import com.mivetia.oohla.core.util.SharedPreferencesUtil;

/** The system settings saved on this device (SettingBSSave), or the defaults: a Setting. */
public class SettingBSGetCurrent extends BizService {

	/**
	 * SettingBSSave shares FILE and KEY, so renaming either one loses settings saved under the old
	 * names.
	 */
	static final String FILE = "setting";
	static final String KEY = "current";

	public SettingBSGetCurrent(Context context) {
		super(context);
	}

	@Override
	protected Object onExecute() throws Exception {
		Setting setting = SharedPreferencesUtil.getBeanByFastJson(context, FILE, KEY, Setting.class);
		return setting == null ? new Setting() : setting;
	}
}
