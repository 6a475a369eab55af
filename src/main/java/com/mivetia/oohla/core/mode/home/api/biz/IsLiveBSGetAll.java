/*
 * Loads a remote configuration document, copies it into a ConfigurationMode and publishes it as
 * the application-wide configuration. onExecute calls IsLiveRSGetter synchronously on the
 * executing thread and parses the text with org.json. It copies twenty-eight string fields one by
 * one, then builds the js_power list from an array of objects. The finished model is handed to the
 * NMApplicationContext singleton before it is returned, so code reading that singleton sees it
 * once execution ends.
 */
package com.mivetia.oohla.core.mode.home.api.biz;

import android.content.Context;

import com.oohla.android.common.service.BizService;
import com.mivetia.oohla.core.common.NMApplicationContext;
import com.mivetia.oohla.core.mode.home.api.ConfigurationMode;
import com.mivetia.oohla.core.mode.home.api.remote.IsLiveRSGetter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class IsLiveBSGetAll extends BizService {

	IsLiveRSGetter isLiveRSGetter = new IsLiveRSGetter();

	public IsLiveBSGetAll(Context context) {
		super(context);
	}

	@Override
	protected Object onExecute() throws Exception {
		JSONObject json = new JSONObject(isLiveRSGetter.syncExecute().toString());

		ConfigurationMode model = new ConfigurationMode();

		// Each getString throws JSONException when its key is absent, so one missing key aborts
		// the whole run before saveConfig is reached.
		model.setTime(json.getString("time"));
		model.setLunar_time(json.getString("lunar_time"));
		model.setTimezone(json.getString("timezone"));
		model.setFestival(json.getString("festival"));
		model.setOrderAddress(json.getString("orderAddress"));
		model.setMypublish_address(json.getString("mypublish_address"));
		model.setPublish_business_id(json.getString("publish_business_id"));
		model.setCustomer_phone1(json.getString("customer_phone1"));
		model.setCustomer_hx1(json.getString("customer_hx1"));
		model.setClick_show(json.getString("click_show"));
		model.setSlide_show_time(json.getString("slide_show_time"));
		model.setShop_set_url(json.getString("shop_set_url"));
		model.setPaper_padfree(json.getString("paper_padfree"));
		model.setRead_news_show(json.getString("read_news_show"));
		model.setGooglead_clicklink(json.getString("googlead_clicklink"));
		model.setVideo_detail(json.getString("video_detail"));
		model.setBusiness_detail(json.getString("business_detail"));
		model.setBusiness_list(json.getString("business_list"));
		model.setBusiness_detail_model(json.getString("business_detail_model"));
		model.setVideo_detail_ipad(json.getString("video_detail_ipad"));
		model.setBusiness_detail_ipad(json.getString("business_detail_ipad"));
		model.setBusiness_list_ipad(json.getString("business_list_ipad"));
		model.setBusiness_detail_model_ipad(json.getString("business_detail_model_ipad"));
		model.setWebmode(json.getString("webmode"));
		model.setAutolive(json.getString("autolive"));
		model.setExchange_url(json.getString("exchange_url"));
		model.setLoad_shop(json.getString("load_shop"));
		model.setShop_config_url(json.getString("shop_config_url"));
		List<ConfigurationMode.JsPowerBean> js_power = new ArrayList<ConfigurationMode.JsPowerBean>();

		JSONArray jaArray = json.optJSONArray("js_power");

		for (int i = 0; i < jaArray.length(); i++) {
			JSONObject jsonObject = jaArray.optJSONObject(i);
			ConfigurationMode.JsPowerBean entity = new ConfigurationMode.JsPowerBean();
			// The js_power entries use optString, which yields an empty string instead of failing
			// when a key such as role is missing.
			entity.setStarturl(jsonObject.optString("starturl"));
			entity.setRole(jsonObject.optString("role"));
			entity.setPower(jsonObject.optString("power"));
			js_power.add(entity);
		}
		model.setJs_power(js_power);

		// Saving comes only after every field and every js_power entry has been parsed, so any
		// parse failure throws before setConfigurationMode is called.
		saveConfig(model);
		return model;
	}

	/**
	 * Passes the parsed model to setConfigurationMode on the NMApplicationContext singleton.
	 */
	private void saveConfig(ConfigurationMode model) {
		NMApplicationContext.getInstance().setConfigurationMode(model);
	}
}
