/*
 * Writes the Setting handed over through setSetting as JSON to the file and key that
 * SettingBSGetCurrent reads, so setSetting must be called before execution.
 */
package com.mivetia.oohla.core.mode.system.api.biz;

import android.content.Context;

import com.oohla.android.common.service.BizService;
import com.mivetia.oohla.core.mode.system.Setting;
import com.mivetia.oohla.core.util.SharedPreferencesUtil;

/** Saves the system settings on this device. */
public class SettingBSSave extends BizService {

	private Setting setting;

	public SettingBSSave(Context context) {
		super(context);
	}

	public void setSetting(Setting setting) {
		this.setting = setting;
	}

	@Override
	protected Object onExecute() throws Exception {
		// Without setSetting, Gson writes JSON null, which reads back as null and so comes back as
		// defaults.
		SharedPreferencesUtil.saveBeanByFastJson(context, SettingBSGetCurrent.FILE, SettingBSGetCurrent.KEY, setting);
		return null;
	}
}
