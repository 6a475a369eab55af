/*
 * Lets the user link a phone number and password to their account: they may pick a dialing code
 * through ChooseCountryActivity, request an SMS verification code, then submit phone, code and
 * password. The countryCode and countryName fields carry the chosen country across the picker
 * round trip, from startActivityForResult to onActivityResult, and are read by both requests. Text
 * watchers keep the bind button enabled only while all three inputs are filled. Both server calls
 * run asynchronously, and their handlers turn numeric result codes into navigation, dialogs or
 * toasts. A successful code request starts a 60-second countdown on the request button.
 */
package com.mivetia.oohla.view.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.oohla.android.common.intent.IntentObjectPool;
import com.oohla.android.common.service.Service;
import com.oohla.android.utils.LogUtil;
import com.oohla.android.utils.StringUtil;
import com.oohla.newworld.R;
import com.mivetia.oohla.core.mode.qrcode.biz.BindBSdingPhone;
import com.mivetia.oohla.core.mode.user.Country;
import com.mivetia.oohla.core.mode.user.User;
import com.mivetia.oohla.core.mode.user.api.biz.UserBSGetValidateCodeNew;
import com.mivetia.oohla.core.util.SharedPreferencesUtil;
import com.mivetia.oohla.utils.UIHelper;
import com.mivetia.oohla.view.activity.BaseActivity;

public class BindingPhoneActivity extends BaseActivity implements View.OnClickListener{
	
	private Button btn_binding;
	private ImageView iphone_back;
	private TextView text_skip;
	private TextView phonePrex;
	private EditText phoneEdit;
	private EditText passwordEidt;
	private EditText verification_code;
	private Button get_verification_code;
	
	/**
	 * Default dialing code sent with both requests until onActivityResult replaces it; countryName
	 * goes to the picker so it can highlight the current choice.
	 */
	private String countryCode="1";
	private String countryName="美国";
	/**
	 * Matched in onActivityResult to recognise the picker's reply among other results.
	 */
	private static final int REQUEST_COUNTRY = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white), true);
		
	}
	
	
	@Override
	protected void onCreateMainView() {
		// The layout must be set before intview looks up views, and the views must exist before
		// Listening attaches click listeners.
		setContentView(R.layout.activity_binding_phone);	
		intview();
		Listening();
	}

	private void intview() {
		btn_binding=(Button)findViewById(R.id.btn_binding);
		iphone_back=(ImageView)findViewById(R.id.iphone_back);
		text_skip=(TextView)findViewById(R.id.text_skip);
		phonePrex = (TextView) findViewById(R.id.tvPhoneAre);
		phoneEdit = (EditText) findViewById(R.id.etPhone);
		passwordEidt = (EditText) findViewById(R.id.passwordEidt);
		verification_code = (EditText) findViewById(R.id.verification_code);
		get_verification_code = (Button) findViewById(R.id.get_verification_code);
		
		// Starts disabled; each watcher below re-evaluates after every edit, so the button is
		// enabled only while UIHelper.hasInput accepts the phone, code and password fields
		// together.
		UIHelper.setButtonEnabled(btn_binding, false);
		
		phoneEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				UIHelper.setButtonEnabled(btn_binding, UIHelper.hasInput(phoneEdit,verification_code,passwordEidt));
			}
		});
		
		verification_code.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				UIHelper.setButtonEnabled(btn_binding, UIHelper.hasInput(phoneEdit,verification_code,passwordEidt));
			}
		});
		
		passwordEidt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				UIHelper.setButtonEnabled(btn_binding, UIHelper.hasInput(phoneEdit,verification_code,passwordEidt));
			}
		});
		
	}
	
	private void Listening() {
		iphone_back.setOnClickListener(this);
		text_skip.setOnClickListener(this);
		phonePrex.setOnClickListener(this);
		get_verification_code.setOnClickListener(this);
		btn_binding.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Back and skip both just close the screen; tapping the prefix opens the country picker
		// for a result.
		switch(v.getId()){
		case R.id.iphone_back:
			finish();
			break;
		case R.id.text_skip:
			finish();
			break;
		case R.id.tvPhoneAre:
			Intent intent = new Intent(context, ChooseCountryActivity.class);
			intent.putExtra("country", countryName);
			startActivityForResult(intent, REQUEST_COUNTRY);
			break;
		case R.id.get_verification_code:
			Verification();
			break;
		case R.id.btn_binding:
			binding();
			// Runs right after binding() has started the async request or shown a validation
			// toast, not after the server answers.
			hideSoftKeyboard();
			break;
		}
		
	}

	/**
	 * 绑定手机号
	 */
	private void binding() {
		// Checks run in order (country code, phone, code, password), and the first failure shows
		// one toast and stops.
		if(StringUtil.isNullOrEmpty(countryCode)){
			showToastMessage(R.string.country_code_is_empty);
			return;
		}
		
		if(phoneEdit.getText().toString()!= null && phoneEdit.getText().toString().equals("")){
			showToastMessage("電話號碼不能為空");
			return;
		}
		if(verification_code.getText().toString() != null && verification_code.getText().toString(). equals("")){
			showToastMessage("驗證碼不能為空");
			return;
		}
		if(passwordEidt.getText().toString()!= null && passwordEidt.getText().toString().equals("")){
			showToastMessage("密碼不能為空");
			return;
		}
		String iphone=phoneEdit.getText().toString();
		String password=passwordEidt.getText().toString();
		String verifycode=verification_code.getText().toString();
		// Local copy shadows the field, fixing the code at submit time for the request below.
		String countryCode =this.countryCode;
		onbindphone(iphone,password,verifycode,countryCode);
	}


/**
 * 
 * @param iphone 手机号
 * @param password 密码
 * @param verifycode 验证码
 * @param countryCode 地区码
 */
	private void onbindphone(final String iphone, String password,
			String verifycode,String countryCode) {
		// The phone number doubles as the user name; the same raw values are also passed
		// separately to the bind service.
		User user=new User();
		user.setCountryCode(countryCode);
		user.setPassword(password);
		user.setUserName(iphone);
		BindBSdingPhone bindphone=new BindBSdingPhone(BindingPhoneActivity.this, user, iphone, password, verifycode, countryCode);
		bindphone.setOnSuccessHandler(new Service.OnSuccessHandler() {
			
			@Override
			public void onSuccess(Service service, Object object) {
				if(object!=null){
					// The result is converted through its string form; codes other than the four
					// handled here give the user no feedback.
					int getcode=Integer.valueOf(object.toString());
					if(getcode==100){ //绑定成功
						// If the stored flag is "1" the user continues to PerfectActivity; any
						// other value, including the default "0" when unset, just closes this
						// screen.
						String isregist=SharedPreferencesUtil.getString(context,"isregist","0");
						if(isregist.equals("1")){	//不存在的用户直接进入完善信息页面
							Intent intent=new Intent(BindingPhoneActivity.this,PerfectActivity.class);
							startActivity(intent);
							finish();
						}else{
							finish();
						}
					
					}else if(getcode==201){//手机号已注册
						showToastMessage("手機號碼已經被註冊");
						
					}else if(getcode==202){ //用户已绑定手机
						showToastMessage("此用戶已綁定手機");
						
					}else if(getcode==300){//验证码错误
						showToastMessage("驗證碼輸入錯誤");
					}
				}
			}
		});
		bindphone.setOnFaultHandler(new Service.OnFaultHandler() {
			@Override
			public void onFault(Service service, Exception e) {
				// Faults are only logged, so the user sees no message.
				Log.i("onFault", String.valueOf(e.getMessage()));
			}
		});

		bindphone.asyncExecute();	

	}
	
	/**
	 * 获取验证码
	 */
	private void Verification() {
		// Same country and phone checks as binding, without code or password, since the code is
		// what this step requests.
		if (StringUtil.isNullOrEmpty(countryCode)) {
			showToastMessage("国家码不能为空");
			return;
		}
		if (phoneEdit.getText().toString() != null
				&& phoneEdit.getText().toString().equals("")) {
			showToastMessage("手机号不能为空");
			return;
		}
		String phnone=phoneEdit.getText().toString();	
		String countryCode =this.countryCode;	
		Register_info(phnone,countryCode);
	}
	
	/**
	 * 获取验证码
	 * 
	 * @param iphone
	 * @param countryCode
	 */
	private void Register_info(String iphone, String countryCode) {

		UserBSGetValidateCodeNew ubsGVC = new UserBSGetValidateCodeNew(context,
				iphone,countryCode);
		ubsGVC.setOnSuccessHandler(new Service.OnSuccessHandler() {

			@Override
			public void onSuccess(Service service, Object obj) {
				// Both handlers cast context to BaseActivity so they can close the progress dialog
				// whichever way the request ends.
				BaseActivity a = (BaseActivity) context;
				a.hideDialog();
				// Here the result is cast straight to Integer; 100 starts the countdown, 201 and
				// 400 show alerts, and any other code is shown in brackets, e.g. 500 gives
				// "...[500]".
				int result = (Integer) obj;
				if (result == 100) {

					// 60000 ms total with a tick every 1000 ms; the label uses integer division,
					// so 4500 ms left shows as 4.
					new MyCountDownTimer(60000,1000).start();

				} else if (result == 201) {
					a.showAlertDialog(context.getString(R.string.number_has_registered));
				} else if (result == 400) {
					a.showAlertDialog(context.getString(R.string.phone_number_input_error));
				} else {
					a.showToastMessage(context.getString(R.string.occur_server_data_error) + "[" + result
							+ "]");
				}
			}
		});
		ubsGVC.setOnFaultHandler(new Service.OnFaultHandler() {

			@Override
			public void onFault(Service service, Exception obj) {
				BaseActivity a = (BaseActivity) context;
				a.hideDialog();
				LogUtil.error("sms get valiadate code fault", obj);
			}
		});

		ubsGVC.asyncExecute();
	}
	
	private class MyCountDownTimer extends CountDownTimer{
		public MyCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onTick(long millisUntilFinished) {
			// The button stays unclickable on every tick and becomes clickable again only in
			// onFinish.
			get_verification_code.setClickable(false);
			get_verification_code.setText("("+millisUntilFinished/1000+")"+"重新獲取");
		}
		@Override
		public void onFinish() {
			get_verification_code.setText("重新获取");
			get_verification_code.setClickable(true);
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
		// Acts only on the picker's OK reply with data; a cancelled pick keeps the previous code
		// and name.
		if(requestCode==REQUEST_COUNTRY&&resultCode==RESULT_OK&&data!=null){
			Country country=(Country)IntentObjectPool.getObjectExtra(data, ChooseCountryActivity.RESULT_COUNTRY, null);
			countryCode=country.getCode();
			countryName=country.getName();
			// Shows the code with a plus sign, e.g. code "86" becomes "+86".
			phonePrex.setText("+"+countryCode);
		}
		super.onActivityResult(requestCode, resultCode, data);
	} 
	
	@Override
	protected String getScreenName() {
		return "綁定手機號";
	}


}
