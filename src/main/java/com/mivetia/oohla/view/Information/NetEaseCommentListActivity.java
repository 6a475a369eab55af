package com.mivetia.oohla.view.Information;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.oohla.android.common.intent.IntentObjectPool;
import com.oohla.android.common.service.Service;
import com.oohla.newworld.R;
import com.mivetia.oohla.core.mode.neteasenews.NewsComment;
import com.mivetia.oohla.core.mode.neteasenews.biz.NewsCommentBSGetList;
import com.mivetia.oohla.view.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/** The comments on a news item ("param_news_id"), newest first, with a button to write one. */
public class NetEaseCommentListActivity extends BaseActivity {

    private String newsId;
    private final List<NewsComment> comments = new ArrayList<>();
    private ArrayAdapter<NewsComment> adapter;
    private TextView emptyView;

    @Override
    protected void onCreateMainView() {
        setMainView(R.layout.activity_news_comment_list);
        navigationBar.setTitle(getString(R.string.news_comments));
        newsId = IntentObjectPool.getStringExtra(getIntent(), "param_news_id");
        emptyView = (TextView) findViewById(R.id.comment_empty);
        ListView listView = (ListView) findViewById(R.id.comment_list);
        adapter = new ArrayAdapter<NewsComment>(this, R.layout.item_news_comment, comments) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = convertView != null ? convertView
                        : getLayoutInflater().inflate(R.layout.item_news_comment, parent, false);
                NewsComment comment = getItem(position);
                ((TextView) view.findViewById(R.id.comment_nickname)).setText(comment.getNickname());
                ((TextView) view.findViewById(R.id.comment_content)).setText(comment.getContent());
                ((TextView) view.findViewById(R.id.comment_time)).setText(comment.getAddtime());
                return view;
            }
        };
        listView.setAdapter(adapter);
        findViewById(R.id.comment_write).setOnClickListener(v -> {
            Intent intent = new Intent(this, NetEaseWriteCommentActivity.class);
            IntentObjectPool.putStringExtra(intent, "params_news_id", newsId);
            startActivity(intent);
        });
    }

    /** Loaded on every return, so a comment just written shows. */
    @Override
    protected void onResume() {
        super.onResume();
        NewsCommentBSGetList bs = new NewsCommentBSGetList(this, newsId);
        bs.setOnSuccessHandler(new Service.OnSuccessHandler() {
            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(Service service, Object result) {
                comments.clear();
                comments.addAll((List<NewsComment>) result);
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
        bs.setOnFaultHandler(new Service.OnFaultHandler() {
            @Override
            public void onFault(Service service, Exception e) {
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
