/*
 * Turns the editor's module list into the JSON array that RSSocialCircleSendContent sends as
 * modules: one object per module in list order, each starting with its type and then the fields
 * that kind needs. Audio recordings are not embedded; each gets a part name such as audio0 or
 * audio1, which the module refers to under file, and the name-to-file map is passed on so the
 * request attaches them. The remaining constructor values go through untouched, and only the
 * answer's status is returned.
 */
package com.mivetia.oohla.core.mode.social_circle_send_content.biz;

import android.content.Context;

import com.oohla.android.common.service.BizService;
import com.mivetia.oohla.core.mode.social_circle_send_content.DynamicAddViewData;
import com.mivetia.oohla.core.mode.social_circle_send_content.remote.RSSocialCircleSendContent;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends a post: its modules (as a JSON array in their order, each with its type and fields), title,
 * text, audience, circle and files (images and videos; each audio module's recording goes along
 * under the name its module gives). Returns the answer's status (Integer, 100 = posted).
 */
public class BSSocialCircleSendContent extends BizService {

	private final List<DynamicAddViewData> modules;
	private final String title, content, people_id, id, content_scope, content_state, content_state_state;
	private final List<File> files;

	public BSSocialCircleSendContent(Context context, List<DynamicAddViewData> modules, String title, String content,
			String people_id, String id, String content_scope, String content_state, String content_state_state, List<File> files) {
		super(context);
		this.modules = modules;
		this.title = title;
		this.content = content;
		this.people_id = people_id;
		this.id = id;
		this.content_scope = content_scope;
		this.content_state = content_state;
		this.content_state_state = content_state_state;
		this.files = files;
	}

	@Override
	protected Object onExecute() throws Exception {
		JSONArray json = new JSONArray();
		Map<String, File> audios = new LinkedHashMap<String, File>();
		for (DynamicAddViewData data : modules) {
			// A type outside the cases below still adds an object holding only type.
			JSONObject module = new JSONObject().put("type", data.getType());
			switch (data.getType()) {
				case "questions":
					module.put("title", data.getTopics_title());
					break;
				case "activity":
					module.put("title", data.getActives_title()).put("start_time", data.getActives_start_time())
							.put("end_time", data.getActives_end_time()).put("address", data.getActives_address())
							.put("lng", data.getActives_lng()).put("lat", data.getActives_lat());
					break;
				case "vote":
					JSONArray options = new JSONArray();
					// Starts at 1, so entry 0 of the form list is never sent as an option, and
					// empty strings are skipped too. For example, ["x", "Red", "", "Blue"] gives
					// ["Red", "Blue"].
					for (int i = 1; i < data.getActives_form_json().size(); i++) {
						if (data.getActives_form_json().get(i).length() > 0) {
							options.put(data.getActives_form_json().get(i));
						}
					}
					module.put("title", data.getActives_title()).put("options", options)
							.put("active_type", data.getActives_active_type()).put("active_rule", data.getActives_active_rule())
							.put("count", data.getActives_count()).put("start_time", data.getActives_start_time())
							.put("end_time", data.getActives_end_time()).put("vote_period", data.getActives_vote_period());
					break;
				case "signup":
					JSONArray form = new JSONArray();
					for (DynamicAddViewData.SignsData sign : data.getSignsData()) {
						form.put(new JSONObject().put("name", sign.getName()).put("require", sign.getRequire())
								.put("multiline", sign.getMultiline()));
					}
					module.put("form", form);
					break;
				case "audio":
					// Names come from the map's size before the put, so the first audio is audio0
					// and the second audio1; LinkedHashMap keeps them in module order.
					String name = "audio" + audios.size();
					// Only the path is wrapped; nothing here checks that the file exists.
					audios.put(name, new File(data.getAudio_titles_url()));
					module.put("title", data.getAudio_titles()).put("file", name);
					break;
				case "link":
					module.put("url", data.getLink_url()).put("title", data.getLink_title()).put("icon", data.getLink_icon());
					break;
				case "positioning":
					module.put("lat", data.getPosition_lat()).put("lng", data.getPosition_lng())
							.put("address", data.getPosition_address());
					break;
			}
			json.put(module);
		}
		// Built only after the loop, because the audio map must be complete before the request
		// adds its files.
		RSSocialCircleSendContent send = new RSSocialCircleSendContent(json.toString(), title, content, people_id, id,
				content_scope, content_state, content_state_state, files, audios);
		send.syncExecute();
		return send.getResultStatus();
	}
}
