/*
 * Lists countries and dialing codes loaded asynchronously by CountryAndCodeBSGet, highlights the
 * row whose name matches the "country" extra from the caller, and returns the tapped Country to
 * the caller. The selection travels back through IntentObjectPool under RESULT_COUNTRY with
 * RESULT_OK. countryInfos stays null until the success handler fills it, and the adapter is
 * attached only afterwards. The back arrow and key presses close the screen without returning a
 * country.
 */
package com.mivetia.oohla.view.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.oohla.android.common.intent.IntentObjectPool;
import com.oohla.android.common.service.Service;
import com.oohla.android.utils.LogUtil;
import com.oohla.android.utils.ResUtil;
import com.oohla.android.utils.StringUtil;
import com.oohla.newworld.R;
import com.mivetia.oohla.core.mode.user.Country;
import com.mivetia.oohla.core.mode.user.api.biz.CountryAndCodeBSGet;
import com.mivetia.oohla.view.activity.BaseActivity;

import java.util.ArrayList;

public class ChooseCountryActivity extends BaseActivity{
	
	private ListView listView;
	private ArrayList<Country> countryInfos;
	/**
	 * Stays -1 when nothing matches; no row has position -1, so then no row is highlighted.
	 */
	private int defaultIndex=-1;
	private CountryInfoAdapter adapter;
	String defaultCountry;
	
	/**
	 * BindingPhoneActivity reads the chosen Country back under this same key.
	 */
	public static final String RESULT_COUNTRY = "result_country";
	
	private ImageView countries_back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	@Override
	protected void onCreateMainView() {
		setContentView(R.layout.activity_location_change);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white), true);
		
		initComponent();
		initData();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes on any key press and reports the event as handled.
		finish();
		return true;
	}
	
	/**
	 * 初始化组件与回调事件
	 */
	private void initComponent() {
		countries_back=(ImageView)findViewById(R.id.countries_back);
		countries_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView = (ListView) findViewById(R.id.location_list);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
				// Positions map one to one onto countryInfos, since the adapter serves that list
				// by index.
				Country location = (Country)countryInfos.get(position);
				Intent intent = new Intent();	
				IntentObjectPool.putObjectExtra(intent, RESULT_COUNTRY, location);
				
				setResult(RESULT_OK, intent);
				finish();
            }
         });
		
	}
	
	private void backEvent() {
		setResult(RESULT_CANCELED);
		finish();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		setScreenName("选择城市");
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The back key marks the result cancelled before closing; other keys go to the default
		// handling.
		if(keyCode==KeyEvent.KEYCODE_BACK) {
			backEvent();
			return true;
		}else {
			return super.onKeyUp(keyCode, event);
		}
	}
	
	private void initData() {
		defaultCountry = getIntent().getStringExtra("country");
		
		getCountyInfo();
	}
	
	void findCountry() {
		LogUtil.debug("default Country = " + defaultCountry);
		// With no name passed in, defaultIndex stays -1.
		if(StringUtil.isNullOrEmpty(defaultCountry)) {
			return;
		}
		
		// The loop does not stop at a match, so if names repeat the last one wins, e.g. matches at
		// 2 and 7 leave 7.
		int i = 0;
		for(Country location:countryInfos) {
			LogUtil.debug(" country = " + location.getName());
			if(location.getName().equals(defaultCountry)) {
				defaultIndex = i;
			}
			i++;
		}
		
		LogUtil.debug("find country = " + defaultIndex);
	}
	
	private void getCountyInfo(){

		CountryAndCodeBSGet cpri = new CountryAndCodeBSGet(context);
		cpri.setOnSuccessHandler(new Service.OnSuccessHandler() {
			@Override
			public void onSuccess(Service service, Object obj) {
				if(obj != null){
					
					// findCountry must run before the adapter is created so getView already sees
					// defaultIndex.
					countryInfos = (ArrayList<Country>) obj;
					findCountry();
					adapter = new CountryInfoAdapter();
					listView.setAdapter(adapter);
				}
			}
		});
		
		cpri.setOnFaultHandler(new Service.OnFaultHandler() {
			@Override
			public void onFault(Service service, Exception e) {
				LogUtil.error("get county and code error ", e);
				// On failure the list stays without an adapter and a toast is shown.
				showToastMessage(ResUtil.getString(context, "get_data_fault"));
			}
		});
		
		cpri.asyncExecute();
		
	}
	
	private class CountryInfoAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return countryInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return countryInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			View view = convertView;
			
			// Reuses a recycled row and inflates a new one only when none is given.
			if(view==null){
				view = LayoutInflater.from(context).inflate(R.layout.choose_country_item, null);
			}
			
			TextView textView = (TextView) view.findViewById(R.id.textview);
			TextView code = (TextView) view.findViewById(R.id.code);
			
			View divider = view.findViewById(R.id.divider);

			Country location = (Country)countryInfos.get(position);
			
			textView.setText(location.getName());
			
			code.setText("+"+location.getCode());

			// Both branches set every color because a recycled row may still carry the red of a
			// previously highlighted row.
			if(position == defaultIndex) {
				int color = getResources().getColor(R.color.red);  
				code.setTextColor(color);
				textView.setTextColor(color);
				divider.setBackgroundColor(color);
			}
			else {
				int colorText = getResources().getColor(R.color.dark_gray_1e);  
				code.setTextColor(colorText);
				textView.setTextColor(colorText);
				int colorLine = getResources().getColor(R.color.divider_dc);  
				divider.setBackgroundColor(colorLine);
			}
			return view;
		}
	}

	@Override
	protected String getScreenName() {
		return "选择国家或地区";
	}

}
