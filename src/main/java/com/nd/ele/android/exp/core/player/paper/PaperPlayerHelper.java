/*
 * Static position checks for a ProblemContext that the paper pager relies on. There is an answer
 * card page only for problem types 1 and 3, placed at the index equal to the current quiz count.
 * The last-page, last-quiz and response-page checks are derived from that layout. canDrag
 * separately decides whether a swipe away from a survey quiz is allowed. Every method except
 * canDrag returns false for a null context.
 */
package com.nd.ele.android.exp.core.player.paper;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nd.ele.android.exp.core.data.quiztype.qti.object.QtiSurveyQuizType;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PaperPlayerHelper {

    /**
     * 是否可以滑动
     * 目前只有调查题类型存在 不允许滑动(滑动需要特殊处理)的题
     *
     * @param problemContext problemContext
     * @param position       当前小题的位置
     * @return boolean
     */
    public static boolean canDrag(ProblemContext problemContext, int position) {
        // Only a survey quiz at a response position can block swiping; every other quiz falls
        // through to the true at the end.
        Quiz quiz = problemContext.getQuiz(position);
        if (quiz != null && quiz.getQuizType() instanceof QtiSurveyQuizType &&
                problemContext.isResponseType(position)) {
            // EXTRA_SETTINGS is JSON mapping keys to Booleans; if it is empty or missing, swiping
            // is allowed.
            String extraSettingStr = (String) quiz.getSerialExpand("EXTRA_SETTINGS");
            if (!TextUtils.isEmpty(extraSettingStr)) {
                final Map<String, Boolean> extraSettings = new Gson().fromJson(extraSettingStr, new TypeToken<Map<String, Boolean>>
                        () {
                }.getType());
                Answer answer = problemContext.getUserAnswer(position);
                // Stays null if there is no answer or parsing fails, which skips the loop and
                // allows swiping.
                Map qtiAnswerMap = null;
                if (answer != null) {
                    try {
                        //getContentStr()得到的字符串是格式化好的JSON字符串
                        qtiAnswerMap = ObjectMapperUtils.getMapperInstance().readValue(answer.getContentStr(), Map.class);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (qtiAnswerMap != null && extraSettings != null && !extraSettings.isEmpty()) {
                    // The first key whose setting is true and whose answer entry holds a non-empty
                    // "value" list decides. Example: settings {"A":true} with answer
                    // {"A":{"value":["1"],"extra":[""]}} gives false, while "extra":["note"] gives
                    // true. Keys not matching this are skipped.
                    Iterator iterator = extraSettings.keySet().iterator();
                    while (iterator.hasNext()) {
                        String eachKey = (String) iterator.next();
                        Object qtiAnswerObj = qtiAnswerMap.get(eachKey);
                        if (qtiAnswerObj != null && qtiAnswerObj instanceof Map) {
                            Object valueObjs = ((Map) qtiAnswerObj).get("value");
                            if (valueObjs != null && valueObjs instanceof ArrayList
                                    && !((ArrayList) valueObjs).isEmpty() && extraSettings.get(eachKey)) {
                                Map answerMap = (Map) qtiAnswerMap.get(eachKey);
                                if (answerMap != null) {
                                    Object extra = answerMap.get("extra");
                                    if (extra instanceof List && !((List) extra).isEmpty()) {
                                        for (Object extraValue : (List) extra) {
                                            if (extraValue instanceof String && !TextUtils.isEmpty((String) extraValue)) {
                                                return true;
                                            }
                                        }
                                        return false;
                                    } else {
                                        return false;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * 是否为答题卡所在的pager
     *
     * @param problemContext problemContext
     * @param position       position
     * @return boolean
     */
    public static boolean isAnswerCardPager(ProblemContext problemContext, int position) {
        // Example: with 10 quizzes and type 1, positions 10 and up are the card; for types without
        // a card, no position is.
        return problemContext != null && PaperPlayerHelper.showAnswerCardInLastPager(problemContext)
                && position >= problemContext.getCurrentQuizCount();
    }

    /**
     * 是否在最后一页显示答题卡界面
     *
     * @param problemContext problemContext
     * @return boolean
     */
    public static boolean showAnswerCardInLastPager(ProblemContext problemContext) {
        return problemContext != null && (problemContext.getProblemType() == 1 || problemContext.getProblemType
                () == 3);
    }

    /**
     * @param problemContext problemContext
     * @param cursor         cursor
     * @return 当前是最后一页
     */
    public static boolean isLastPager(ProblemContext problemContext, int cursor) {
        if (problemContext != null) {
            //若显示答题卡界面，则最后一页为答题卡，否则最后一页为最后一题
            if (PaperPlayerHelper.showAnswerCardInLastPager(problemContext)) {
                return cursor >= problemContext.getCurrentQuizCount();
            } else {
                return cursor >= problemContext.getCurrentQuizCount() - 1;
            }
        } else {
            return false;
        }
    }

    /**
     * @param problemContext problemContext
     * @param cursor         cursor
     * @return 当前是否是最后一题
     */
    public static boolean isLastQuiz(ProblemContext problemContext, int cursor) {
        if (problemContext != null) {
            // The card is ignored here: with a card, position 9 of 10 is the last quiz but not the
            // last page.
            return cursor == problemContext.getCurrentQuizCount() - 1;
        }
        return false;
    }

    /**
     * 是否属于答题型的小题
     *
     * @param problemContext problemContext
     * @param cursor         cursor
     * @return boolean
     */
    public static boolean isResponsePage(ProblemContext problemContext, int cursor) {
        // The card check comes first, so isResponseType is never asked about the card position.
        return problemContext != null && !PaperPlayerHelper.isAnswerCardPager(problemContext, cursor)
                && problemContext.isResponseType(cursor);
    }
}
