/*
 * Sends the new nickname. On status 100 the answer is taken as the full user data and saved
 * through User.saveCurrentUser, which replaces the current user and the stored username and
 * country code.
 */
package com.mivetia.oohla.core.mode.user.api.biz;

import android.content.Context;

import com.oohla.android.common.service.BizService;
import com.mivetia.oohla.core.mode.user.User;
import com.mivetia.oohla.core.mode.user.api.remote.UserRSUpdateNickName;

import org.json.JSONObject;

/** Sets the current user's nickname. Returns the status (Integer, 100 = set, and the current user has it). */
public class UserBSUpdateNickName extends BizService {

	private UserRSUpdateNickName updateNickName;

	public UserBSUpdateNickName(Context context, String nickname) {
		super(context);
		updateNickName = new UserRSUpdateNickName(nickname);
	}

	@Override
	protected Object onExecute() throws Exception {
		Object data = updateNickName.syncExecute();
		if (updateNickName.getResultStatus() == 100) {
			// Any field missing from this answer becomes an empty string in the new current user.
			User.saveCurrentUser(context, new JSONObject(data.toString()));
		}
		return updateNickName.getResultStatus();
	}
}
