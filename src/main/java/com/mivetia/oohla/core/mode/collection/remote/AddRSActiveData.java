/*
 * Vote request that sends its camelCase arguments under the snake_case names id, topic_id and
 * is_add to Config.ADD_ACTIVITY_DATA.
 */
package com.mivetia.oohla.core.mode.collection.remote;

import com.mivetia.oohla.core.common.Config;
import com.mivetia.oohla.core.common.RemoteService;

public class AddRSActiveData extends RemoteService {

	public AddRSActiveData(String id, String topic_id, String is_add) {
		addParam("id", id);
		addParam("topic_id", topic_id);
		addParam("is_add", is_add);
	}

	@Override
	protected String getUrl() {
		return Config.ADD_ACTIVITY_DATA;
	}
}
