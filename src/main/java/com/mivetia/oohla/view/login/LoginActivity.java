/*
 * Sign-in screen. onCreateMainView binds the views and routes their clicks to onClick, which opens
 * the country chooser, asks for an SMS code or signs in. Both requests run asynchronously and
 * answer with a status. A successful code request starts a 60-second countdown on the button, and
 * a successful sign-in hands over to loginSuccess. The chosen country comes back through
 * onActivityResult and sets the code sent with both requests.
 */
package com.mivetia.oohla.view.login;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.oohla.android.common.intent.IntentObjectPool;
import com.oohla.android.common.service.Service;
import com.oohla.android.utils.LogUtil;
import com.oohla.newworld.R;
import com.mivetia.oohla.core.mode.user.Country;
import com.mivetia.oohla.core.mode.user.User;
import com.mivetia.oohla.core.mode.user.api.biz.UserBSGetValidateCodeNew;
import com.mivetia.oohla.core.util.MessageWrap;
import com.mivetia.oohla.core.util.SharedPreferencesUtil;
import com.mivetia.oohla.view.activity.BaseActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Sign-in with a phone number and the SMS code sent to it. A new account first gets its nickname in
 * PerfectActivity; then the screen goes back to the one that opened it.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private static final int REQUEST_COUNTRY = 1;

	private TextView phonePrex;
	private EditText phoneEdit;
	private EditText codeEdit;
	private Button getCode;
	private Button btnLogin;

	/**
	 * Default country until one is chosen. countryCode goes with both requests; countryName goes
	 * only with the sign-in and to the chooser.
	 */
	private String countryCode = "1";
	private String countryName = "美国";

	@Override
	protected void onCreateMainView() {
		setMainView(R.layout.activity_login);
		navigationBar.setWhiteMode();
		navigationBar.setTitle(getString(R.string.login_title));
		phonePrex = (TextView) findViewById(R.id.login_country);
		phoneEdit = (EditText) findViewById(R.id.login_phone);
		codeEdit = (EditText) findViewById(R.id.login_code);
		getCode = (Button) findViewById(R.id.login_get_code);
		btnLogin = (Button) findViewById(R.id.login_submit);
		phonePrex.setText("+" + countryCode);
		phonePrex.setOnClickListener(this);
		getCode.setOnClickListener(this);
		btnLogin.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == phonePrex) {
			// The current country name is passed to the chooser, which answers through
			// onActivityResult with REQUEST_COUNTRY.
			Intent intent = new Intent(context, ChooseCountryActivity.class);
			intent.putExtra("country", countryName);
			startActivityForResult(intent, REQUEST_COUNTRY);
		} else if (v == getCode) {
			getValidateCode();
		} else if (v == btnLogin) {
			hideSoftKeyboard();
			login();
		}
	}

	private void getValidateCode() {
		String phone = phoneEdit.getText().toString().trim();
		if (phone.isEmpty()) {
			showToastMessage(R.string.login_phone_empty);
			return;
		}
		// Only a non-empty phone is checked here; the server answers 400 for a number it rejects.
		UserBSGetValidateCodeNew service = new UserBSGetValidateCodeNew(context, phone, countryCode);
		service.setOnSuccessHandler(new Service.OnSuccessHandler() {
			@Override
			public void onSuccess(Service service, Object result) {
				int status = (Integer) result;
				if (status == 100) {
					// 60 seconds, ticking once a second; the button stays disabled until onFinish.
					new CodeCountDownTimer(60000, 1000).start();
				} else if (status == 400) {
					showAlertDialog(getString(R.string.phone_number_input_error));
				} else {
					showToastMessage(getString(R.string.occur_server_data_error) + "[" + status + "]");
				}
			}
		});
		service.setOnFaultHandler(new Service.OnFaultHandler() {
			@Override
			public void onFault(Service service, Exception e) {
				LogUtil.error("sms get valiadate code fault", e);
				showToastMessage(R.string.occur_network_error);
			}
		});
		service.asyncExecute();
	}

	private void login() {
		String phone = phoneEdit.getText().toString().trim();
		String code = codeEdit.getText().toString().trim();
		if (phone.isEmpty()) {
			showToastMessage(R.string.login_phone_empty);
			return;
		}
		if (code.isEmpty()) {
			showToastMessage(R.string.login_code_empty);
			return;
		}
		User user = new User();
		// The SMS code is sent as the password, and true also signs in to the IM.
		user.setUserName(phone);
		user.setPassword(code);
		user.setCountryCode(countryCode);
		user.setCountryName(countryName);
		// Every branch of both handlers hides this dialog first, so it never stays up after the
		// request ends.
		showProgressDialog(getString(R.string.signing_in_text), false);
		UserBSLoginWithNim service = new UserBSLoginWithNim(context, user, true);
		service.setOnSuccessHandler(new Service.OnSuccessHandler() {
			@Override
			public void onSuccess(Service service, Object result) {
				hideProgressDialog();
				int status = (Integer) result;
				if (status == 100) {
					loginSuccess();
				} else if (status == 300) {
					showToastMessage(R.string.login_code_error);
				} else if (status == 400) {
					showToastMessage(R.string.phone_number_input_error);
				} else {
					showToastMessage(getString(R.string.occur_server_data_error) + "[" + status + "]");
				}
			}
		});
		service.setOnFaultHandler(new Service.OnFaultHandler() {
			@Override
			public void onFault(Service service, Exception e) {
				hideProgressDialog();
				LogUtil.error("login fault", e);
				showToastMessage(R.string.occur_network_error);
			}
		});
		service.asyncExecute();
	}

	/** Tells the pages and the tabs, then a new account goes on to its profile. */
	private void loginSuccess() {
		Intent intent = new Intent();
		intent.setAction("com.mivetia.oohlaweb");
		intent.putExtra("message", "snsAuthLogin");
		// Both notices go out on every successful sign-in, whether the account is new or not.
		sendOrderedBroadcast(intent, null);
		EventBus.getDefault().post(MessageWrap.getInstance(new MessageWrap.Message("Login"), MessageWrap.MessageWrapEnum.LOGIN));
		// UserBSLoginWithNim wrote isregist before it returned 100, so the value reflects this
		// sign-in; a missing value reads as 0.
		if ("1".equals(SharedPreferencesUtil.getString(context, "isregist", "0"))) {
			startActivity(new Intent(context, PerfectActivity.class));
		}
		// The activity finishes in both cases, so after PerfectActivity the user lands on the
		// screen that opened sign-in.
		finish();
	}

	private class CodeCountDownTimer extends CountDownTimer {
		CodeCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			getCode.setEnabled(false);
			// Shows the remaining whole seconds: 59400 ms left shows 59.
			getCode.setText(getString(R.string.login_get_code_again_in, millisUntilFinished / 1000));
		}

		@Override
		public void onFinish() {
			getCode.setEnabled(true);
			getCode.setText(R.string.login_get_code);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result with data changes the country; a cancel keeps the previous code and
		// label.
		if (requestCode == REQUEST_COUNTRY && resultCode == RESULT_OK && data != null) {
			Country country = (Country) IntentObjectPool.getObjectExtra(data, ChooseCountryActivity.RESULT_COUNTRY, null);
			countryCode = country.getCode();
			countryName = country.getName();
			// The prefix label is updated to match the code the next request will send.
			phonePrex.setText("+" + countryCode);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected String getScreenName() {
		return "登錄";
	}
}
