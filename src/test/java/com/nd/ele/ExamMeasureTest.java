/*
 * Exercises the exam and courseware components through the host and directly. The exercise master
 * component and its presenter, which loads a player page into a WebView and talks to it through an
 * injected bridge. The item parser, tested against a loopback resource server. The weaver's
 * analysis screen. The response description screen. The paper player and quiz view helpers. Each
 * test is independent; those that go through AppFactory rely on the host having created the
 * components at start.
 */
package com.nd.ele;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.os.Environment;
import android.widget.TextView;

import com.nd.ele.android.exp.common.widget.ExpComSkinHeader;
import com.nd.ele.android.exp.core.common.helper.ExpGoPageHelper;
import com.nd.ele.android.exp.core.common.helper.ExpQuizViewHelper;
import com.nd.ele.android.exp.core.data.quiztype.qti.object.QtiSurveyQuizType;
import com.nd.ele.android.exp.core.extra.describe.ResponseDescribeActivity;
import com.nd.ele.android.exp.core.player.paper.PaperPlayerHelper;
import com.nd.hy.android.problem.core.model.ProblemType;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.ele.android.measure.problem.qti.data.model.QtiCommonQuizType;
import com.nd.ele.ndr.parse.config.EleItemParseConfig;
import com.nd.ele.ndr.parse.data.DownloadInfo;
import com.nd.ele.ndr.parse.data.ItemData;
import com.nd.ele.ndr.parse.data.ParseResult;
import com.nd.ele.ndr.parse.util.ParseItemUtil;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.sdp.courseware.exercisemaster.ExerciseMasterComponent;
import com.nd.sdp.courseware.exercisemaster.bridge.ExerciseMasterBridge;
import com.nd.sdp.courseware.exercisemaster.inf.IExerciseMasterListener;
import com.nd.sdp.courseware.exercisemaster.model.Answer;
import com.nd.sdp.courseware.exercisemaster.model.Config;
import com.nd.sdp.courseware.exercisemaster.model.Question;
import com.nd.sdp.courseware.exercisemaster.presenter.ExerciseMasterPresenter;
import com.nd.smartcan.frame.js.IActivityProxy;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.webview.outerInterface.IBridge;
import com.nd.smartcan.webview.outerInterface.IWebView;
import com.nd.sdp.courseware.exercisemaster.utils.EnvironmentUtils;
import com.nd.sdp.courseware.exerciseweaver.ExerciseWeaverComponent;
import com.nd.sdp.courseware.exerciseweaver.activity.ExerciseWeaverActivity;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.AppFactory;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The exam and courseware code in the build: the courseware exercise master component, the NDR
 * item parser, the exam screens and the quiz helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamMeasureTest {

    /**
     * Placed in the zipped scene as a resource reference and echoed back by the server as the
     * uuid, so the saved file name can be checked against it.
     */
    private static final String RES_ID = "0b9d1e4c-3f2a-4c1e-9d7b-2a5f8e6c1d30";

    @Test
    public void hostCreatesTheExerciseMasterComponentWhichTakesTheAppLanguage() {
        // The host created this component under its id when the app started.
        assertTrue(AppFactory.instance().getComponent("com.nd.sdp.courseware.courseware-exercise-master")
                instanceof ExerciseMasterComponent);
        String language = EnvironmentUtils.getLanguage();
        // The language comes from the app and is neither empty nor the fallback "default".
        assertTrue(language, language.length() > 0 && !"default".equals(language));
    }

    @Test
    public void itemParserAsksTheResourceServerForEachResourceOfTheItem() throws Exception {
        // Filled on the server's thread; the assertions read them after parseItem returns, so the
        // test depends on the requests having finished by then.
        final List<String> asked = new ArrayList<>();
        final List<String> auth = new ArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Any id after this prefix reaches the handler, and the id is taken from the last path
        // segment.
        server.createContext("/v1/courses/resources/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                String id = path.substring(path.lastIndexOf('/') + 1);
                asked.add(id + "?" + exchange.getRequestURI().getQuery());
                auth.add(exchange.getRequestHeaders().getFirst("X-Gaea-Authorization"));
                // Answers with a download address whose last segment is picture.png and echoes the
                // id as uuid; from these the parser takes the real file name picture.png and saves
                // the file as the uuid plus ".png".
                byte[] body = ("{\"download_url\":\"http://127.0.0.1/files/picture.png\",\"last_update\":\"7\",\"uuid\":\""
                        + id + "\",\"size\":12}").getBytes("UTF-8");
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        try {
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            // The app id set here appears in the request header as GAEA id="test-app".
            ElearningConfigs.setSyncKeys(null, "test-app");
            // Points the parser at the loopback server's resources.
            EleItemParseConfig.INSTANCE.init("http://127.0.0.1:" + server.getAddress().getPort());

            File zip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "item.zip");
            ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip));
            // The scene holds two objects: bg refers to a resource by id and text has only a
            // value, so exactly one resource request is expected.
            zos.putNextEntry(new ZipEntry("scene/SceneObj.json"));
            zos.write(("{\"Objects\":[{\"Name\":\"bg\",\"Res\":{\"Id\":\"" + RES_ID + "\"}},{\"Name\":\"text\",\"Value\":\"hello\"}]}")
                    .getBytes("UTF-8"));
            zos.closeEntry();
            zos.close();

            ItemData item = new ItemData();
            item.setCourseId("course-1");
            item.setItemPath(zip.getAbsolutePath());
            ParseResult result = ParseItemUtil.INSTANCE.parseItem(RuntimeEnvironment.getApplication(), item);

            assertEquals(1, asked.size());
            // One request was made, for the bg resource id with type=android.
            assertEquals(RES_ID + "?type=android", asked.get(0));
            assertEquals("GAEA id=\"test-app\"", auth.get(0));
            assertEquals(1, result.getDownloadInfos().size());
            DownloadInfo info = result.getDownloadInfos().get(0);
            assertEquals("picture.png", info.getRealFileName());
            assertEquals(RES_ID + ".png", info.getSavedFileName());
            // The unzip path is named after the course id plus "-unzip" and ends in the scene
            // folder from the archive.
            assertTrue(result.getUnzipPath().endsWith("course-1-unzip/scene"));
        } finally {
            // Stopped in finally so a failed assertion does not leave the port open.
            server.stop(0);
        }
    }

    @Test
    public void weaverScreenShowsTheAnalysisDataThatAnswersItsRequest() {
        ComponentBase weaver = AppFactory.instance().getComponent("com.nd.sdp.courseware.courseware-exercise-weaver");
        assertTrue(weaver instanceof ExerciseWeaverComponent);
        // the exam player opens the weaver's analysis page through the host
        ExpGoPageHelper.toParticleAnalyse(RuntimeEnvironment.getApplication(), "biz-1");
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ExerciseWeaverActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("biz-1", intent.getStringExtra(ExerciseWeaverActivity.KEY_BUSINESS_ID));
        ExerciseWeaverActivity activity = Robolectric.buildActivity(ExerciseWeaverActivity.class, intent).setup().get();

        // The event carries analysis_data; the screen shows that text in its first view.
        weaver.receiveEventFromAppFactory(activity, "requestAnalysisDataCallback",
                new MapScriptable<String, Object>(Collections.singletonMap("analysis_data", "{\"score\":80}")));

        assertEquals("{\"score\":80}", firstText(activity));
        assertTrue(activity.getAppLanguage().length() > 0);
    }

    /**
     * Expects the screen's first content child to be a TextView holding the analysis data.
     */
    private static String firstText(ExerciseWeaverActivity activity) {
        android.view.ViewGroup content = activity.findViewById(android.R.id.content);
        return ((TextView) content.getChildAt(0)).getText().toString();
    }

    @Test
    public void exerciseMasterLoadsThePlayerAndGetsTheUserAnswerFromThePage() throws Exception {
        // A plain activity hosts a real WebView so the presenter has a view to load into.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final WebView view = new WebView(activity);
        activity.setContentView(view);
        // Records the name and object the presenter injects into the page, so the test can act as
        // the page through the same bridge.
        final Object[] injected = new Object[2];
        IWebView webView = new IWebView() {
            @Override
            public IBridge getJsBridge() {
                return new IBridge() {
                    @Override
                    public void injectToJs(String name, Object object) {
                        injected[0] = name;
                        injected[1] = object;
                    }
                };
            }

            @Override
            public View getView() {
                return view;
            }

            @Override
            public void loadUrl(String url) {
                view.loadUrl(url);
            }
        };
        // The presenter gets the activity, the web view wrapper and the player page address.
        ExerciseMasterPresenter presenter = new ExerciseMasterPresenter(activity, webView, "file:///android_asset/player.html");
        final List<Answer> answers = new ArrayList<>();
        presenter.setExerciseMasterListener(new IExerciseMasterListener() {
            @Override
            public void onGetAnswerResult(Answer answer) {
                answers.add(answer);
            }

            @Override
            public Answer getAnswer(String qid) {
                return null;
            }

            @Override
            public void onChangePage(String id) {
            }

            @Override
            public void onPageLoadedError(JSONObject pData) {
            }
        });
        Question question = new Question();
        question.questionId = "q-1";
        presenter.loadQuestion(question, new Config());
        // Lets anything the presenter posted to the main looper run before the loaded address is
        // checked.
        ShadowLooper.idleMainLooper();
        assertEquals("file:///android_asset/player.html", Shadows.shadowOf(view).getLastLoadedUrl());
        assertEquals("IcrJsBridge", injected[0]);

        // the page subscribes, gets the question, is asked for the answer and gives it
        ExerciseMasterBridge bridge = (ExerciseMasterBridge) injected[1];
        final List<String> events = new ArrayList<>();
        // Subscribing gives the page the question first; getAnswer then sends a request for the
        // answer, so two messages arrive in that order.
        bridge.subscribe(new PageCall(activity, events), new JSONObject());
        presenter.getAnswer();
        assertEquals(2, events.size());
        assertEquals("getQuestionCallback", new JSONObject(events.get(0)).getString("event"));
        assertEquals("q-1", new JSONObject(events.get(0)).getJSONObject("data").getString("question_id"));
        assertEquals("playerGetAnswer", new JSONObject(events.get(1)).getString("event"));
        // The page's reply with the user answer reaches the listener once and is written into the
        // same Question object passed to loadQuestion.
        bridge.onGetAnswer(new PageCall(activity, events),
                new JSONObject().put("question_id", "q-1").put("user_answer", "[\"B\"]"));
        assertEquals(1, answers.size());
        assertEquals("[\"B\"]", question.userAnswer);
    }

    /** One call of the player page: the listener messages it gets. */
    private static class PageCall implements INativeContext {
        /**
         * Shared with the test through the constructor, so messages sent during the call are read
         * there.
         */
        private final Context mContext;
        private final List<String> mMessages;

        PageCall(Context context, List<String> messages) {
            mContext = context;
            mMessages = messages;
        }

        @Override
        public Context getContext() {
            return mContext;
        }

        @Override
        public void success(String result) {
        }

        @Override
        public void success(JSONObject result) {
        }

        @Override
        public void fail(String error) {
        }

        @Override
        public void callListener(String message) {
            mMessages.add(message);
        }

        @Override
        public IActivityProxy getActivity() {
            return null;
        }
    }

    @Test
    public void qtiQuizTypeJudgesTheUserAnswerByItsResult() {
        // A new answer is not done until it has a result; ERROR makes it done but not right, and
        // RIGHT makes it right.
        QtiCommonQuizType type = new QtiCommonQuizType();
        com.nd.hy.android.problem.core.model.answer.Answer answer = type.createUserAnswer(null);
        assertFalse(answer.isDone());
        answer.setResult(com.nd.hy.android.problem.core.model.answer.Answer.ERROR);
        assertTrue(answer.isDone());
        assertFalse(answer.isRight(null));
        answer.setResult(com.nd.hy.android.problem.core.model.answer.Answer.RIGHT);
        assertTrue(answer.isRight(null));
    }

    @Test
    public void describeScreenShowsTheQuestionDescriptionItIsOpenedWith() {
        Activity player = Robolectric.buildActivity(Activity.class).setup().get();
        // Opened with a description in HTML and a title; the content view shows the text with its
        // tags removed.
        ResponseDescribeActivity.launch(player, "<b>Read</b> the text", "Part 1");
        Intent intent = Shadows.shadowOf(player).getNextStartedActivity();
        ResponseDescribeActivity activity = Robolectric.buildActivity(ResponseDescribeActivity.class, intent).setup().get();

        TextView content = activity.findViewById(com.nd.ele.android.exp.core.R.id.tv_content);
        assertEquals("Read the text", content.getText().toString());
        ExpComSkinHeader header = activity.findViewById(com.nd.ele.android.exp.core.R.id.sh_header);
        // The header's second child shows the title given at launch.
        assertEquals("Part 1", ((TextView) header.getChildAt(1)).getText().toString());

        // With an empty description the screen shows the "none" string.
        ResponseDescribeActivity.launch(player, "");
        intent = Shadows.shadowOf(player).getNextStartedActivity();
        activity = Robolectric.buildActivity(ResponseDescribeActivity.class, intent).setup().get();
        content = activity.findViewById(com.nd.ele.android.exp.core.R.id.tv_content);
        assertEquals(activity.getString(com.nd.ele.android.exp.core.R.string.ele_exp_core_none), content.getText().toString());
    }

    @Test
    public void paperPlayerPagesEndWithTheAnswerCardAndHoldASurveyUntilItsExtraIsGiven() {
        // Two quizzes give pagers 0 and 1 for questions and pager 2 for the answer card, which is
        // also the last pager; quiz 1 is the last quiz.
        ProblemContext context = new ProblemContext(1, ProblemType.NORMAL_RESPONSE);
        Quiz survey = new Quiz();
        survey.setQuizType(new QtiSurveyQuizType());
        // The survey's extra settings mark key A; an answer for A with an empty extra makes
        // canDrag false on page 0, and a non-empty extra makes it true.
        survey.putSerialExpand("EXTRA_SETTINGS", "{\"A\":true}");
        context.addQuiz(survey);
        context.addQuiz(new Quiz());

        assertTrue(PaperPlayerHelper.isAnswerCardPager(context, 2));
        assertTrue(PaperPlayerHelper.isLastPager(context, 2));
        assertTrue(PaperPlayerHelper.isLastQuiz(context, 1));
        assertTrue(PaperPlayerHelper.isResponsePage(context, 0));
        assertFalse(PaperPlayerHelper.isResponsePage(context, 2));

        com.nd.hy.android.problem.core.model.answer.Answer answer = survey.getQuizType().createUserAnswer(survey);
        answer.setContent("{\"A\":{\"value\":[\"1\"],\"extra\":[\"\"]}}");
        context.setUserAnswer(0, answer);
        assertFalse(PaperPlayerHelper.canDrag(context, 0));
        answer.setContent("{\"A\":{\"value\":[\"1\"],\"extra\":[\"because\"]}}");
        assertTrue(PaperPlayerHelper.canDrag(context, 0));
        // The plain quiz has no such settings, so canDrag is true for it.
        assertTrue(PaperPlayerHelper.canDrag(context, 1));
    }

    @Test
    public void quizViewHelperTellsWhichQuizzesNeedAnAttachmentAndAConfirmButton() {
        // One survey and one group that holds a single-choice quiz, so each side of each check is
        // covered.
        ProblemContext context = new ProblemContext(1, ProblemType.NORMAL_RESPONSE);
        Quiz survey = new Quiz();
        survey.setQuizType(new QtiSurveyQuizType());
        Quiz choice = new Quiz();
        choice.setSingleChoice(true);
        Quiz group = new Quiz();
        group.addSubQuiz(choice);
        context.addQuiz(survey);
        context.addQuiz(group);

        // The survey counts as subjective and needs no attachment.
        assertTrue(ExpQuizViewHelper.isContainSubject(context, 0));
        assertFalse(ExpQuizViewHelper.isNeedAttachment(context, 0));
        // The group needs an attachment and contains an objective quiz.
        assertTrue(ExpQuizViewHelper.isGroup(context, 1));
        assertTrue(ExpQuizViewHelper.isNeedAttachment(context, 1));
        assertTrue(ExpQuizViewHelper.isContainObject(context, 1));
        // The single-analysis confirm button is needed for the group but not for the survey.
        assertTrue(ExpQuizViewHelper.isSingleAnalyseNeedConfirmBtn(group));
        assertFalse(ExpQuizViewHelper.isSingleAnalyseNeedConfirmBtn(survey));
    }
}
