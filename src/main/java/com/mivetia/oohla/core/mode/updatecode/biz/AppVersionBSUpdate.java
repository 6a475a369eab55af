package com.mivetia.oohla.core.mode.updatecode.biz;

import android.content.Context;

import com.oohla.android.common.service.BizService;
import com.mivetia.oohla.core.mode.updatecode.UpdateInfo;
import com.mivetia.oohla.core.mode.updatecode.remote.AppVersionRSUpdate;
import com.mivetia.oohla.core.util.GsonUtil;

/** The newest version of the app on the server. Returns an UpdateInfo. */
public class AppVersionBSUpdate extends BizService {

	private AppVersionRSUpdate update = new AppVersionRSUpdate();

	public AppVersionBSUpdate(Context context) {
		super(context);
	}

	@Override
	protected Object onExecute() throws Exception {
		return GsonUtil.gsonToBean(update.syncExecute().toString(), UpdateInfo.class);
	}
}
