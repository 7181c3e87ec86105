/*
 * Lists the replies to one answer as plain text rows. launch passes the answer's ReplyItem through
 * the Intent. onCreate builds a ListView with an ArrayAdapter and asks the service for the first
 * page, offset 0 and size PAGE_SIZE, on an io thread. Each reply is added as "name: text", or just
 * the text when no name is known; no page after the first is requested.
 */
package com.nd.hy.android.sdp.qa.view.qa.reply;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.nd.hy.android.sdp.qa.service.DataLayer;
import com.nd.hy.android.sdp.qa.view.model.QuestionReplyList;
import com.nd.hy.android.sdp.qa.view.utils.ToastUtil;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The replies to an answer: who replied and what, the first page from the Q&A service.
 */
public class AnswerReplyListActivity extends Activity {

    private static final String EXTRA_ANSWER = "answer";
    /**
     * Only one page is fetched, so at most 50 replies show even when the total is larger.
     */
    private static final int PAGE_SIZE = 50;

    private Subscription mSubscription;

    public static void launch(Activity activity, QuestionReplyList.ReplyItem answer) {
        Intent intent = new Intent(activity, AnswerReplyListActivity.class);
        intent.putExtra(EXTRA_ANSWER, answer);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        setContentView(list);
        // The answer extra is required, because answer.getReplyId() dereferences it.
        QuestionReplyList.ReplyItem answer = (QuestionReplyList.ReplyItem) getIntent().getSerializableExtra(EXTRA_ANSWER);
        // Assigned on every onCreate, which is why onDestroy can unsubscribe without a null check.
        mSubscription = DataLayer.getInstance().getQaService().getAnswerReplyList(answer.getReplyId(), 0, PAGE_SIZE)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<QuestionReplyList>() {
                    @Override
                    public void call(QuestionReplyList replies) {
                        // A missing items list leaves the view empty without any error.
                        if (replies.getReplyList() != null) {
                            for (QuestionReplyList.ReplyItem reply : replies.getReplyList()) {
                                String name = reply.getUserInfo() != null ? reply.getUserInfo().getUcName() : null;
                                // Example: user name "A" and content "ok" give "A: ok"; with no
                                // user info or no name, the row is just "ok".
                                adapter.add(name != null ? name + ": " + reply.getContent() : reply.getContent());
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Runs only while the activity is alive, since onDestroy unsubscribes.
                        ToastUtil.toast(AnswerReplyListActivity.this, throwable.getMessage());
                    }
                });
    }

    @Override
    protected void onDestroy() {
        mSubscription.unsubscribe();
        super.onDestroy();
    }
}
