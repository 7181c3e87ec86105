/*
 * Connects a player web page with the presenter in both directions. Calls from the page arrive at
 * the JsMethod handlers, which pass question ids and answers to the presenter and reply through
 * the call's context. Calls the other way go through the one subscriber context saved by
 * subscribe, each as an event name with a data object. Before subscribe and after playerDestroy
 * there is no subscriber, so native events are dropped without notice.
 */
package com.nd.sdp.courseware.exercisemaster.bridge;

import com.nd.sdp.courseware.exercisemaster.constant.JsEvent;
import com.nd.sdp.courseware.exercisemaster.inf.IExerciseMasterBridge;
import com.nd.sdp.courseware.exercisemaster.inf.IExerciseMasterPresenter;
import com.nd.sdp.courseware.exercisemaster.model.Answer;
import com.nd.sdp.courseware.exercisemaster.model.Question;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.annotation.JsMethod;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The object the player page reaches as IcrJsBridge. The page subscribes once (subscribe); the
 * native side then sends it events ({"event": JsEvent.N2H_*, "data": ...}) through that call.
 */
public class ExerciseMasterBridge implements IExerciseMasterBridge {

    private final IExerciseMasterPresenter mPresenter;
    /**
     * Holds the page context from the latest subscribe; a second subscribe replaces it.
     */
    private INativeContext mSubscriber;

    public ExerciseMasterBridge(IExerciseMasterPresenter presenter) {
        mPresenter = presenter;
    }

    /**
     * The page listens for native events; it gets the question at once.
     */
    @JsMethod(sync = false)
    public void subscribe(INativeContext context, JSONObject param) {
        mSubscriber = context;
        Question question = mPresenter.getQuestion();
        JSONObject data = new JSONObject();
        // With no question, the callback still goes out, carrying an empty data object.
        if (question != null) {
            // JSONObject.put with a null value leaves the key out, so an unanswered question sends
            // no user_answer.
            put(data, "question_id", question.questionId);
            put(data, "user_answer", question.userAnswer);
        }
        send(JsEvent.N2H_GET_QUESTION_CALLBACK, data);
    }

    /**
     * The page asks for the stored answer of a question: {"question_id": ...}.
     */
    @JsMethod
    public void getAnswer(INativeContext context, JSONObject param) {
        // A missing question_id reaches the presenter as null, and when no answer is stored the
        // page gets an empty object.
        Answer answer = mPresenter.getAnswerByH5(param.optString("question_id", null));
        JSONObject result = new JSONObject();
        if (answer != null) {
            put(result, "question_id", answer.questionId);
            put(result, "user_answer", answer.userAnswer);
        }
        context.success(result);
    }

    /**
     * The page's answer to playerGetAnswer: {"question_id": ..., "user_answer": ...}.
     */
    @JsMethod
    public void onGetAnswer(INativeContext context, JSONObject param) {
        Answer answer = new Answer();
        answer.questionId = param.optString("question_id", null);
        // isNull is true both for a missing key and for JSON null, so both become a null answer;
        // optString alone would give an empty string or the text null.
        answer.userAnswer = param.isNull("user_answer") ? null : param.optString("user_answer");
        mPresenter.onGetAnswerResult(answer);
        context.success(new JSONObject());
    }

    @JsMethod
    public void onChangePage(INativeContext context, JSONObject param) {
        mPresenter.onPageChange(param.optString("id", null));
        context.success(new JSONObject());
    }

    @JsMethod
    public void onPageLoadedError(INativeContext context, JSONObject param) {
        mPresenter.onPageLoadedError(param);
        context.success(new JSONObject());
    }

    @Override
    public void playerGetAnswer() {
        send(JsEvent.N2H_PLAYER_GET_ANSWER, new JSONObject());
    }

    @Override
    public void playerDestroy() {
        send(JsEvent.N2H_PLAYER_DESTROY, new JSONObject());
        // The subscriber is cleared only after the destroy event is sent, so the page still
        // receives that event and later sends do nothing.
        mSubscriber = null;
    }

    private void send(String event, JSONObject data) {
        if (mSubscriber == null) {
            return;
        }
        JSONObject message = new JSONObject();
        put(message, "event", event);
        put(message, "data", data);
        mSubscriber.callListener(message.toString());
    }

    /**
     * The JSONException is swallowed. put only rejects a null key or a non-finite number, and
     * these callers pass neither.
     */
    private static void put(JSONObject object, String key, Object value) {
        try {
            object.put(key, value);
        } catch (JSONException ignored) {
        }
    }
}
