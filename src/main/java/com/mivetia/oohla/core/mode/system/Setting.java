/*
 * A bean of device settings, written as JSON by SettingBSSave and read back by
 * SettingBSGetCurrent.
 */
package com.mivetia.oohla.core.mode.system;

/** The app's system settings on this device. */
public class Setting {

	private boolean rememberPassword;

	public void setRememberPassword(boolean rememberPassword) {
		this.rememberPassword = rememberPassword;
	}
}
