package com.mivetia.oohla.view.Information;

import android.content.Intent;
import android.widget.EditText;

import com.oohla.android.common.intent.IntentObjectPool;
import com.oohla.android.common.service.Service;
import com.oohla.newworld.R;
import com.mivetia.oohla.core.mode.neteasenews.biz.NewsCommentBSAdd;
import com.mivetia.oohla.core.util.SharedPreferencesUtil;
import com.mivetia.oohla.view.activity.BaseActivity;
import com.mivetia.oohla.view.login.LoginActivity;

/**
 * Writes a comment on a news item ("params_news_id"). A sent comment sets the "WriteComment"
 * setting, so the news page refreshes its comments when it shows again.
 */
public class NetEaseWriteCommentActivity extends BaseActivity {

    private static final int STATUS_OK = 100;
    private static final int STATUS_NOT_SIGNED_IN = 300;

    private String newsId;
    private EditText editText;

    @Override
    protected void onCreateMainView() {
        setMainView(R.layout.activity_news_write_comment);
        navigationBar.setTitle(getString(R.string.news_write_comment));
        newsId = IntentObjectPool.getStringExtra(getIntent(), "params_news_id");
        editText = (EditText) findViewById(R.id.comment_edit);
        findViewById(R.id.comment_send).setOnClickListener(v -> send());
    }

    private void send() {
        String content = editText.getText().toString().trim();
        if (content.isEmpty()) {
            showToastMessage(R.string.news_comment_empty);
            return;
        }
        showProgressDialog(getString(R.string.news_comment_sending), false);
        NewsCommentBSAdd bs = new NewsCommentBSAdd(this, newsId, content);
        bs.setOnSuccessHandler(new Service.OnSuccessHandler() {
            @Override
            public void onSuccess(Service service, Object result) {
                hideProgressDialog();
                int status = result == null ? 0 : (Integer) result;
                if (status == STATUS_OK) {
                    SharedPreferencesUtil.putString(NetEaseWriteCommentActivity.this, "WriteComment", "WriteComment");
                    showToastMessage(R.string.news_comment_sent);
                    finish();
                } else if (status == STATUS_NOT_SIGNED_IN) {
                    startActivity(new Intent(NetEaseWriteCommentActivity.this, LoginActivity.class));
                } else {
                    showToastMessage(R.string.news_comment_failed);
                }
            }
        });
        bs.setOnFaultHandler(new Service.OnFaultHandler() {
            @Override
            public void onFault(Service service, Exception e) {
                hideProgressDialog();
                showToastMessage(R.string.news_network_error);
            }
        });
        bs.asyncExecute();
    }

    @Override
    protected String getScreenName() {
        return null;
    }
}
