/*
 * Sends the vote through AddRSActiveData and then writes the request's status into the reply body
 * as a string field. Only after that is the body decoded with GsonUtil, so
 * AddActiveDataMode.getStatus carries the status even when the body holds no data.
 */
package com.mivetia.oohla.core.mode.collection.biz;

import android.content.Context;

import com.oohla.android.common.service.BizService;
import com.mivetia.oohla.core.mode.collection.remote.AddRSActiveData;
import com.mivetia.oohla.core.mode.home.api.AddActiveDataMode;
import com.mivetia.oohla.core.util.GsonUtil;

import org.json.JSONObject;

/**
 * A vote of the current user on option topicId of activity id: isAdd "0" gives the vote, "1"
 * takes it back. Returns an AddActiveDataMode whose status is the answer's (100 done, 200 error,
 * 202/203 no votes left today/at all, 204 not started, 205 ended, 206 nothing to take back).
 */
public class AddBSActiveData extends BizService {

	private AddRSActiveData addActiveData;

	public AddBSActiveData(Context context, String id, String topicId, String isAdd) {
		super(context);
		addActiveData = new AddRSActiveData(id, topicId, isAdd);
	}

	@Override
	protected Object onExecute() throws Exception {
		Object data = addActiveData.syncExecute();
		// When the reply is not a JSONObject, whether null or another type, an empty object is
		// used so the status can still be added.
		JSONObject json = data instanceof JSONObject ? (JSONObject) data : new JSONObject();
		// This replaces any status key already in the body; for example, a result status of 202
		// becomes the string "202".
		json.put("status", String.valueOf(addActiveData.getResultStatus()));
		return GsonUtil.gsonToBean(json.toString(), AddActiveDataMode.class);
	}
}
