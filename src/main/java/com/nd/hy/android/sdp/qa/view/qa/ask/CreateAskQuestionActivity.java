/*
 * Shows a question's title and text for editing and sends the change to the Q&A service. launch
 * passes a CreateQuestionVo and an edit flag through the Intent. onCreate prefills the fields, and
 * the flag selects only the page title; submit always calls updateQuestion. Submitting writes the
 * trimmed text back into the same object, so the posted event carries the edited values. The
 * subscription is kept so onDestroy can drop the callback once the page is gone.
 */
package com.nd.hy.android.sdp.qa.view.qa.ask;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.sdp.qa.R;
import com.nd.hy.android.sdp.qa.service.DataLayer;
import com.nd.hy.android.sdp.qa.view.model.CreateQuestionVo;
import com.nd.hy.android.sdp.qa.view.utils.ToastUtil;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The question page: the user changes the title and text of a question; once the service took it,
 * "edit_question_success" is posted with the question and the page closes.
 */
public class CreateAskQuestionActivity extends Activity {

    private static final String EXTRA_QUESTION = "question";
    private static final String EXTRA_IS_EDIT = "is_edit";

    private Subscription mSubscription;

    public static void launch(Context context, CreateQuestionVo question, boolean isEdit) {
        Intent intent = new Intent(context, CreateAskQuestionActivity.class);
        intent.putExtra(EXTRA_QUESTION, question);
        intent.putExtra(EXTRA_IS_EDIT, isEdit);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ele_qa_activity_edit_question);
        // The question extra is required, because question.getTitle() below dereferences it.
        final CreateQuestionVo question = (CreateQuestionVo) getIntent().getSerializableExtra(EXTRA_QUESTION);
        // A missing flag defaults to false, which gives the ask-question title.
        setTitle(getIntent().getBooleanExtra(EXTRA_IS_EDIT, false) ? R.string.ele_qa_edit_question : R.string.ele_qa_ask_question);
        final EditText title = (EditText) findViewById(R.id.ele_qa_et_question_title);
        final EditText content = (EditText) findViewById(R.id.ele_qa_et_question_content);
        title.setText(question.getTitle());
        content.setText(question.getContent());
        findViewById(R.id.ele_qa_tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed values are written into the captured question before sending, so
                // after a failed request they are still there for the next tap.
                question.setTitle(title.getText().toString().trim());
                question.setContent(content.getText().toString().trim());
                submit(question);
            }
        });
    }

    /**
     * Each tap starts a new request and replaces mSubscription, so onDestroy unsubscribes only the
     * latest one.
     */
    private void submit(final CreateQuestionVo question) {
        mSubscription = DataLayer.getInstance().getQaService()
                .updateQuestion(question.getQuestionId(), question.getTitle(), question.getContent())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        // The page is finished only on success, after the event is posted; on an
                        // error the user stays on the page with the text intact.
                        EventBus.postEvent("edit_question_success", question);
                        finish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The activity itself serves as the toast context; onDestroy unsubscribes,
                        // so this never runs after the activity is destroyed.
                        ToastUtil.toast(CreateAskQuestionActivity.this, throwable.getMessage());
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Null when nothing was submitted.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
