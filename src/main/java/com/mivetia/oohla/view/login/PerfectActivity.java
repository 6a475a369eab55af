/*
 * Screen where a newly registered user sets a nickname. onCreateMainView fills the field with the
 * current user's second name when there is one. The submit button hides the keyboard and runs
 * save, which sends the trimmed nickname with UserBSUpdateNickName and closes the screen once the
 * server answers 100.
 */
package com.mivetia.oohla.view.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.oohla.android.common.service.Service;
import com.oohla.android.utils.LogUtil;
import com.oohla.newworld.R;
import com.mivetia.oohla.core.common.NMApplicationContext;
import com.mivetia.oohla.core.mode.user.User;
import com.mivetia.oohla.core.mode.user.api.biz.UserBSUpdateNickName;
import com.mivetia.oohla.core.util.SharedPreferencesUtil;
import com.mivetia.oohla.view.activity.BaseActivity;

/** A new account's profile: its nickname. Once it is set the account is no longer new (pref "isregist"). */
public class PerfectActivity extends BaseActivity {

	private EditText nickNameEdit;

	@Override
	protected void onCreateMainView() {
		setMainView(R.layout.activity_perfect);
		navigationBar.setWhiteMode();
		navigationBar.setTitle(getString(R.string.perfect_title));
		nickNameEdit = (EditText) findViewById(R.id.perfect_nickname);
		User user = NMApplicationContext.getInstance().getCurrentUser();
		// A missing user or second name leaves the field empty.
		if (user != null && user.getSecondName() != null) {
			nickNameEdit.setText(user.getSecondName());
		}
		Button submit = (Button) findViewById(R.id.perfect_submit);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideSoftKeyboard();
				save();
			}
		});
	}

	private void save() {
		String nickName = nickNameEdit.getText().toString().trim();
		// The nickname is trimmed, so one made only of spaces is refused without a request.
		if (nickName.isEmpty()) {
			showToastMessage(R.string.perfect_nickname_empty);
			return;
		}
		showProgressDialog(null, false);
		UserBSUpdateNickName service = new UserBSUpdateNickName(context, nickName);
		service.setOnSuccessHandler(new Service.OnSuccessHandler() {
			@Override
			public void onSuccess(Service service, Object result) {
				hideProgressDialog();
				int status = (Integer) result;
				if (status == 100) {
					// The flag is cleared only after the server accepts the nickname, so a failed
					// save leaves the account marked new for the next sign-in.
					SharedPreferencesUtil.putString(context, "isregist", "0");
					finish();
				} else {
					// Any other status keeps the screen open with the status shown, so the user
					// can try again.
					showToastMessage(getString(R.string.occur_server_data_error) + "[" + status + "]");
				}
			}
		});
		service.setOnFaultHandler(new Service.OnFaultHandler() {
			@Override
			public void onFault(Service service, Exception e) {
				hideProgressDialog();
				LogUtil.error("update nickname fault", e);
				showToastMessage(R.string.occur_network_error);
			}
		});
		service.asyncExecute();
	}

	@Override
	protected String getScreenName() {
		return "完善資料";
	}
}
