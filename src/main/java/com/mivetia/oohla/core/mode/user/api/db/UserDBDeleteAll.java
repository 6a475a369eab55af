/*
 * Clears the whole "user" preferences file synchronously; the "share_data" file, which holds the
 * username and country code, is left untouched.
 */
package com.mivetia.oohla.core.mode.user.api.db;

import android.content.Context;

import com.oohla.android.common.service.Service;
import com.mivetia.oohla.core.common.NMApplicationContext;

/** Deletes the users stored on the device (the "user" store of NMApplicationContext). */
public class UserDBDeleteAll extends Service {

	@Override
	protected Object onExecute() throws Exception {
		NMApplicationContext.getInstance().getContext().getSharedPreferences("user", Context.MODE_PRIVATE)
				.edit().clear().commit();
		return null;
	}
}
