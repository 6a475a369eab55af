/*
 * Fetches the audio menu from the server: onExecute runs AudioMenuRSGetter synchronously, parses
 * the response text into HomeMenuv3 with GsonUtil and returns only its menus, not the wrapper
 * object.
 */
package com.mivetia.oohla.core.mode.home.api.biz;

import android.content.Context;

import com.oohla.android.common.service.BizService;
import com.mivetia.oohla.core.mode.home.api.HomeMenuv3;
import com.mivetia.oohla.core.mode.home.api.remote.AudioMenuRSGetter;
import com.mivetia.oohla.core.util.GsonUtil;

public class AudioMenuBSGetAll extends BizService {

	AudioMenuRSGetter audioMenuRSGetter = new AudioMenuRSGetter();

	public AudioMenuBSGetAll(Context context) {
		super(context);
	}

	@Override
	protected Object onExecute() throws Exception {
		return GsonUtil.gsonToBean(audioMenuRSGetter.syncExecute().toString(), HomeMenuv3.class).getMenus();
	}
}
