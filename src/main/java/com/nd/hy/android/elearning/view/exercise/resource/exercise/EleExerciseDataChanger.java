/*
 * Converts exercise data from the server and local records into the exercise module's Paper,
 * Question and UserAnswer models, and turns a paper's user answers back into the JSON text sent
 * for submission. ExercisePaperToPaper builds a Paper and restores its answers, either from local
 * records or through toUserAnswer from the server's results. ExerciseQuestionToQuestion maps each
 * question, using eduQuestionTypeToType for numeric type codes. userAnswerToSubmitString writes
 * answers out by hand, and answerResultToPaper copies graded results back onto the paper. Group
 * sub-questions and their answers share one key scheme, parent id times ten plus the sub index,
 * and newlines travel as the two characters /n.
 */
package com.nd.hy.android.elearning.view.exercise.resource.exercise;

import com.google.gson.Gson;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.exercise.EleEduUserAnswer;
import com.nd.hy.android.elearning.data.model.exercise.EleExerciseAnswerResult;
import com.nd.hy.android.elearning.data.model.exercise.EleExerciseFillQuestionAnswer;
import com.nd.hy.android.elearning.data.model.exercise.EleExerciseInfo;
import com.nd.hy.android.elearning.data.model.exercise.EleExercisePaper;
import com.nd.hy.android.elearning.data.model.exercise.EleExerciseQuestion;
import com.nd.hy.android.elearning.support.util.StringUtil;
import com.nd.hy.android.elearning.view.exercise.dao.EleExerciseDao;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.up91.module.exercise.data.Answer;
import com.nd.up91.module.exercise.data.CompletionAnswer;
import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.data.PaperStructure;
import com.nd.up91.module.exercise.data.Question;
import com.nd.up91.module.exercise.data.UserAnswer;
import com.nd.up91.module.exercise.type.QuestionType;

import java.util.ArrayList;
import java.util.List;

public class EleExerciseDataChanger {
    public EleExerciseDataChanger() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Stores the answer text on userAnswer and returns whether it holds any answer. Null becomes
     * an empty answer and returns false, and the empty JSON array [] becomes empty text, which
     * also returns false. Text containing both [{ and }] is parsed as a list of fill-in answers
     * numbered by position from 1, and returns true only if the list has an entry; for example,
     * two objects give indexes 1 and 2 and return true. Any other text is kept as plain text and
     * returns true when it is non-empty.
     */
    public static boolean toUserAnswer(UserAnswer userAnswer, String answerValue) {
        boolean resBool = false;
        if (answerValue == null){
            userAnswer.setAnswer("");
        } else {
            if (answerValue.equals("[]")) {
                answerValue = "";
            }
            // Restores the newlines that userAnswerToSubmitString encoded as the two characters
            // /n.
            answerValue = answerValue.replace("/n", "\n");
            if (answerValue.indexOf("[{") >= 0 && answerValue.indexOf("}]") > 0) {
                CompletionAnswer completionAnswer = new CompletionAnswer();
                Gson json = new Gson();
                List<EleExerciseFillQuestionAnswer> list = json.fromJson(answerValue, EleExerciseFillQuestionAnswer.EXERCISE_FILLQUESTIN_ANSWER.getType());
                List<Integer> indexs = new ArrayList<>();
                List<String> answers = new ArrayList<>();
                int i = 1;
                for (EleExerciseFillQuestionAnswer node : list) {
                    indexs.add(i);
                    answers.add(node.getAnswer());
                    i++;
                }
                completionAnswer.addSubCompletionAnswer(indexs, answers);
                userAnswer.setAnswer(completionAnswer);
                if (i > 1) {
                    resBool = true;
                }
            } else {
                if (answerValue.length() > 0) {
                    resBool = true;
                }
                userAnswer.setAnswer(answerValue);
            }
        }
        return resBool;
    }

    /**
     * Parses the same JSON list as toUserAnswer, but keeps each entry's own index and value rather
     * than its position and answer field. The result is wrapped in an Answer whose text is set to
     * "1", the same text ExerciseQuestionToQuestion gives fill-in and brief standard answers.
     */
    public static Answer toCompletionAnswer(String answerValue){
        Gson json = new Gson();
        List<EleExerciseFillQuestionAnswer> list = json.fromJson(answerValue, EleExerciseFillQuestionAnswer.EXERCISE_FILLQUESTIN_ANSWER.getType());
        CompletionAnswer completionAnswer = new CompletionAnswer();
        for (EleExerciseFillQuestionAnswer node : list) {
            completionAnswer.addSubCompletionAnswer(node.getIndex(), node.getValue());
        }

        Answer ansver = new Answer(completionAnswer);
        ansver.setAnswer("1");
        return ansver;
    }


    /**
     * Returns null for a null server paper. Mode 2 gives the paper a localized title and the other
     * modes give an empty one. Mode 0 also clears the user's stored results for this exercise, and
     * modes 1 and 2 restore answers. eleExerciseInfo must be non-null whenever mode is 0 or a part
     * has no title.
     */
    public static Paper ExercisePaperToPaper(EleExercisePaper userPaper, EleExerciseInfo eleExerciseInfo, int mode, List<EleEduUserAnswer> listAnswers) {
        if (userPaper != null) {
            Paper paper = new Paper();
            paper.setId(userPaper.getSerialId());
            if (mode == 2) {
                paper.setTitle(AppContextUtil.getContext().getResources().getString(R.string.ele_str_exer_all_parse));
            } else {
                paper.setTitle("");
            }
            paper.setSummary(userPaper.getSummary());

            List<EleExercisePaper.ExercisePaperPart> partList = userPaper.getPaperParts();
            List<Integer> questionIds = new ArrayList<>();
            List<Integer> srcQuestionIds = new ArrayList<>();

            // Each part becomes one PaperStructure and its ids are appended in part order, so the
            // paper's id list is all the parts joined together; a part without a title takes the
            // course title.
            for (EleExercisePaper.ExercisePaperPart part : partList) {
                PaperStructure paperStructure = new PaperStructure();
                paperStructure.setTitle(part.getTitle()==null ? eleExerciseInfo.getCourseTitle() : part.getTitle());
                paperStructure.setQuestionIds(part.getQuestionIds());
                paper.addStructure(paperStructure);
                srcQuestionIds.addAll(part.getQuestionIds());
                questionIds.addAll(part.getQuestionIds());
            }

            paper.setQuestionIds(questionIds);

            List<Integer> idxToQids = new ArrayList<>();
            for(int i = 0; i < questionIds.size(); i++){
                idxToQids.add(i);
            }
            if (mode == 0) {
                // Clears the stored results keyed by user, course, unit resource and type. No
                // answers are restored in this mode, so the current index below ends at 0 when the
                // paper has any question.
                EleExerciseDao.getInstance().clearPaperResultDB(BaseEleDataManager.getUserId(),
                        eleExerciseInfo.getCourseId(), eleExerciseInfo.getUnitResourceId(), eleExerciseInfo.getType());
            }
            int n = -1;
            int index;

            if (mode == 1 || mode == 2) {
                // Local answer records are used when present; the server's user results are read
                // only when no records were passed.
                if(listAnswers != null && listAnswers.size() > 0){
                    for (EleEduUserAnswer eleUseranswer : listAnswers) {
                        UserAnswer userAnswer = new UserAnswer(eleUseranswer.getmQid(), eleUseranswer.getmType());
                        userAnswer.setType(eleUseranswer.getmType());
                        userAnswer.setRemark(eleUseranswer.ismRemark());
                        userAnswer.setQid(eleUseranswer.getmQid());
                        // The completion answer and then the plain answer are both passed to
                        // setAnswer, in that order.
                        userAnswer.setAnswer(eleUseranswer.getmCompletionAnswer());
                        userAnswer.setAnswer(eleUseranswer.getmAnswer());
                        userAnswer.setResult(eleUseranswer.getmResult());
                        paper.addUserAnswerToList(userAnswer);
                    }
                }
                else {

                    List<EleExercisePaper.ExerciseUserResult> listUserResult = userPaper.getUserResults();
                    if (listUserResult != null) {
                        index = 0;
                        for (EleExercisePaper.ExerciseUserResult userResult : listUserResult) {
                            List<EleExercisePaper.ExerciseUserAnswer> listUserAnswer = userResult.getAnswers();
                            UserAnswer userAnswer;
                            // A result with one answer is keyed by the question id. A result with
                            // several answers is keyed per answer as questionId * 10 + i, which
                            // matches the sub-question ids ExerciseQuestionToQuestion builds;
                            // question 123 with three answers gives 1230, 1231 and 1232.
                            if (listUserAnswer.size() == 1) {
                                userAnswer = new UserAnswer(userResult.getQuestionId(), QuestionType.UNKNOWN);
                                EleExercisePaper.ExerciseUserAnswer eleUseranswer = listUserAnswer.get(0);

                                String answervalue = eleUseranswer.getAnswer();
                                if (!toUserAnswer(userAnswer, answervalue)) {// 没有答案的时候，无答题记录
                                    // n keeps the position of the first result that has no answer;
                                    // later empty answers leave it unchanged.
                                    if (n == -1) {
                                        n = index;
                                    }
                                }
                                userAnswer.setResult(listUserAnswer.get(0).getResult());
                                paper.addUserAnswerToList(userAnswer);
                            } else {
                                for (int i = 0; i < listUserAnswer.size(); i++) {
                                    userAnswer = new UserAnswer(userResult.getQuestionId() * 10 + i, QuestionType.UNKNOWN);
                                    EleExercisePaper.ExerciseUserAnswer eleUseranswer = listUserAnswer.get(i);

                                    String answervalue = eleUseranswer.getAnswer();
                                    if (!toUserAnswer(userAnswer, answervalue)) {// 没有答案的时候，无答题记录
                                        if (n == -1) {
                                            n = index;
                                        }
                                    }
                                    userAnswer.setResult(listUserAnswer.get(i).getResult());
                                    paper.addUserAnswerToList(userAnswer);
                                }
                            }
                            index++;
                        }
                    }
                }
            }

            // the current index is the first question without an answer; left unset when all are answered
            int k = 0;
            // When a group's answers come from server results with several answers, they sit only
            // under the sub-ids, so the group's own id finds none and the group counts as
            // unanswered. A paper with no questions never has its current index set here.
            for (Integer idxToQid : questionIds) {
                UserAnswer answer = paper.getUserAnswerByQid(idxToQid);
                if (answer == null || answer.getAnswer().length() == 0) {
                    paper.setCurrentIndex(k);
                    return paper;
                }
                k++;
            }

            return paper;
        }
        return null;
    }


    /**
     * Escapes backslashes before quotes so that the backslashes added for quotes are not doubled;
     * for example, a"b\ becomes a\"b\\. Only BRIEF text is escaped, and other types and null text
     * are returned unchanged.
     */
    private static String toSubmitText(UserAnswer answer) {
        String text = answer.getAnswer();
        if (answer.getType() != QuestionType.BRIEF || text == null) {
            return text;
        }
        return text.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    /**
     * Builds the submission as a hand-written JSON array of objects such as
     * {"questionId":7,"costSeconds":12,"answers":["A"]}. Ids from getRightQuestions, when that
     * list is not null, are written first, then every id from getQuestionIds, each through the
     * same steps. haveanswer puts a comma before every entry except the first.
     */
    public static String userAnswerToSubmitString(Paper paper) {
        StringBuffer arrayBuf = new StringBuffer();
        arrayBuf.append("[");

        boolean haveanswer = false;
        if(paper.getRightQuestions() != null) {
            for (Integer qid : paper.getRightQuestions()) {
                Question question = paper.getQuestionByQid(qid);
                UserAnswer userAnswer = paper.getUserAnswerByQid(qid);
                // Skips a question whose question or user answer is missing, and a brief or
                // single-choice-completion answer that is blank.
                if (question != null && userAnswer != null && (userAnswer.getType() != QuestionType.BRIEF || !StringUtil.isBlank(userAnswer.getAnswer())) && (userAnswer.getType() != QuestionType.SINGLE_CHOICE_COMPLETION || !StringUtil.isBlank(userAnswer.getAnswer()))) {
                    int g = 0;
                    // g counts blank sub-answers, and a group is left out only when that count
                    // reaches the number of sub-questions. With three sub-questions, three blanks
                    // give g=3 and then 1, so the group is skipped; two blanks give 0, so it is
                    // kept. Missing sub-answers are not counted.
                    if (question.getType().isGroup()) {
                        for (int i = 0; i < question.getSubQuestions().size(); i++) {
                            UserAnswer subuserAnswer = paper.getUserAnswerByQid(qid * 10 + i);
                            if (subuserAnswer != null) {
                                if (StringUtil.isBlank(subuserAnswer.getAnswer())) {
                                    g++;
                                }
                            }
                        }
                        if (g >= question.getSubQuestions().size()) {
                            g = 1;
                        } else {
                            g = 0;
                        }
                    }
                    if (g == 0) {
                        StringBuffer itembuf = new StringBuffer();
                        itembuf.append("{\"questionId\":");
                        itembuf.append(question.getQid());
                        itembuf.append(",\"costSeconds\":");
                        itembuf.append(userAnswer.getUseSecs());
                        // Quotes and backslashes in brief answer text are escaped; other answer
                        // text is inserted as it is.
                        itembuf.append(",\"answers\":[\"");

                        StringBuffer answerBuf = new StringBuffer();
                        // Sub-answers are joined with "," between quotes, one slot per
                        // sub-question, so a missing or blank sub-answer leaves an empty string in
                        // its slot. Objective answers are inserted without escaping.
                        if (question.getType().isGroup()) {
                            for (int i = 0; i < question.getSubQuestions().size(); i++) {
                                if (i > 0) {
                                    answerBuf.append("\",\"");
                                }
                                UserAnswer subuserAnswer = paper.getUserAnswerByQid(qid * 10 + i);
                                if (subuserAnswer != null && subuserAnswer.getType() != null) {
                                    if (!subuserAnswer.getType().isObjective()) {
                                        if (StringUtil.isBlank(subuserAnswer.getAnswer())) {
                                            answerBuf.append("");
                                        } else {
                                            answerBuf.append(toSubmitText(subuserAnswer));
                                        }
                                    }
                                    else {
                                        answerBuf.append(subuserAnswer.getAnswer());
                                    }
                                }
                            }
                        } else {
                            // A null answer text reaches StringBuffer.append as a null String and
                            // is written as the four characters null.
                            answerBuf.append(toSubmitText(userAnswer));
                        }

                        // An entry is written only when some answer text was produced; a group of
                        // two or more sub-questions always passes because of its separators.
                        if (answerBuf.length() > 0) {
                            itembuf.append(answerBuf.toString());
                            itembuf.append("\"]}");
                            if (haveanswer)
                                arrayBuf.append(",");
                            arrayBuf.append(itembuf.toString());
                            haveanswer = true;
                        }
                    }
                }
            }
        }
        // Applies the same steps as the loop above to every question id of the paper, appending
        // after any entries already written.
        for (Integer qid : paper.getQuestionIds()) {
            Question question = paper.getQuestionByQid(qid);
            UserAnswer userAnswer = paper.getUserAnswerByQid(qid);
            if (question != null && userAnswer != null && (userAnswer.getType() != QuestionType.BRIEF || !StringUtil.isBlank(userAnswer.getAnswer())) && (userAnswer.getType() != QuestionType.SINGLE_CHOICE_COMPLETION || !StringUtil.isBlank(userAnswer.getAnswer()))) {
                int g = 0;
                if (question.getType().isGroup()) {
                    for (int i = 0; i < question.getSubQuestions().size(); i++) {
                        UserAnswer subuserAnswer = paper.getUserAnswerByQid(qid * 10 + i);
                        if (subuserAnswer != null) {
                            if (StringUtil.isBlank(subuserAnswer.getAnswer())) {
                                g++;
                            }
                        }
                    }
                    if (g >= question.getSubQuestions().size()) {
                        g = 1;
                    } else {
                        g = 0;
                    }
                }
                if (g == 0) {
                    StringBuffer itembuf = new StringBuffer();
                    itembuf.append("{\"questionId\":");
                    itembuf.append(question.getQid());
                    itembuf.append(",\"costSeconds\":");
                    itembuf.append(userAnswer.getUseSecs());
                    itembuf.append(",\"answers\":[\"");

                    StringBuffer answerBuf = new StringBuffer();
                    if (question.getType().isGroup()) {
                        for (int i = 0; i < question.getSubQuestions().size(); i++) {
                            if (i > 0) {
                                answerBuf.append("\",\"");
                            }
                            UserAnswer subuserAnswer = paper.getUserAnswerByQid(qid * 10 + i);
                            if (subuserAnswer != null && subuserAnswer.getType() != null) {
                                if (!subuserAnswer.getType().isObjective()) {
                                    if (StringUtil.isBlank(subuserAnswer.getAnswer())) {
                                        answerBuf.append("");
                                    } else {
                                        answerBuf.append(toSubmitText(subuserAnswer));
                                    }
                                } else {
                                    answerBuf.append(subuserAnswer.getAnswer());
                                }
                            }
                        }
                    } else {
                        answerBuf.append(toSubmitText(userAnswer));
                    }

                    if (answerBuf.length() > 0) {
                        itembuf.append(answerBuf.toString());
                        itembuf.append("\"]}");
                        if (haveanswer)
                            arrayBuf.append(",");
                        arrayBuf.append(itembuf.toString());
                        haveanswer = true;
                    }
                }
            }
        }
        arrayBuf.append("]");
        // Newlines are sent as the two characters /n, which toUserAnswer turns back into newlines.
        return arrayBuf.toString().replace("\n", "/n");
    }

    /**
     *转换为填空参数
     * @param userAnswer
     * @param answerBuf
     */
    public static void makeResultCompletionAnswer(UserAnswer userAnswer, StringBuffer answerBuf) {
        // Appends the fill-in answers as [\"a\",\"\"], with backslash-escaped quotes so the array
        // can sit inside a JSON string. Slots are read by index from 1 to getFillAnswerCount, and
        // empty slots stay as escaped empty strings. With two slots "x" and "", the output is
        // [\"x\",\"\"]. If no slot has text, the whole buffer is emptied, including anything it
        // held before the call. A null completion answer leaves the buffer untouched.
        CompletionAnswer completionAnswer = userAnswer.getCompletionAnswer();
        if (completionAnswer != null) {
            int s = completionAnswer.getFillAnswerCount();
            answerBuf.append("[");
            int n = 0;
            // j starts at n while n is still 0, so every slot is visited.
            for (int j = n; j < s; j++) {
                if (j > 0) {
                    answerBuf.append(",");
                }
                String astr = completionAnswer.getAnswerByIndex(j + 1);
                if (astr != null && astr.length() > 0) {
                    n++;
                    answerBuf.append("\\\"" + astr + "\\\"");
                } else {
                    answerBuf.append("\\\"\\\"");
                }
            }
            answerBuf.append("]");
            if (n == 0) {
                answerBuf.delete(0, answerBuf.length());
            }
        }
    }

    /**
     * 服务器单题回答的实体
     *
     * @param paper          试卷实体
     * @param questionResult 服务器返回的题目结果
     */
    public static void answerResultToPaper(Paper paper, EleExerciseAnswerResult questionResult) {
        // Copies each answer's result onto the matching user answer. For a group, answer i goes to
        // id questionId * 10 + i; otherwise only the first answer's result is used. Every result's
        // question id must be in the paper, because its type is read without a null check, and
        // user answers that are absent are skipped.
        for (EleExerciseAnswerResult.ExerciseAnswerSubResult subResult : questionResult.getResults()) {
            Question question = paper.getQuestionByQid(subResult.getQuestionId());
            if (question.getType().isGroup()) {
                for (int i = 0; i < subResult.getAnswers().size(); i++) {
                    UserAnswer userAnswer = paper.getUserAnswerByQid(subResult.getQuestionId() * 10 + i);
                    if (userAnswer != null) {
                        userAnswer.setResult(subResult.getAnswers().get(i).getResult());
                    }
                }
            } else {
                UserAnswer userAnswer = paper.getUserAnswerByQid(subResult.getQuestionId());
                if (userAnswer != null) {
                    userAnswer.setResult(subResult.getAnswers().get(0).getResult());
                }
            }
        }
    }

    /**
     * Maps numeric type codes: 10 to single choice, 15 and 18 to multiple choice, 20 to
     * single-choice completion, 25 to brief, 30 to judgment and 50 to group. Any other code, such
     * as 40, gives UNKNOWN.
     */
    public static QuestionType eduQuestionTypeToType(int tid) {
        QuestionType defaultQuestionType = QuestionType.UNKNOWN;
        switch (tid) {
            case 10:
                defaultQuestionType = QuestionType.SINGLE_CHOICE;
                break;
            case 15:
                defaultQuestionType = QuestionType.MULTIPLE_CHOICE;
                break;
            case 18:
                defaultQuestionType = QuestionType.MULTIPLE_CHOICE;
                break;
            case 20:
                defaultQuestionType = QuestionType.SINGLE_CHOICE_COMPLETION;
                break;
            case 25:
                defaultQuestionType = QuestionType.BRIEF;
                break;
            case 30:
                defaultQuestionType = QuestionType.JUDGMENT;
                break;
            case 50:
                defaultQuestionType = QuestionType.GROUP;
                break;
            default:
                break;
        }
        return defaultQuestionType;
    }

    /**
     * Returns null for null input. Only type 50 builds a group; every other type takes its body,
     * options, explanation and type from the first sub-question, which therefore must exist.
     * Fill-in (20) and brief (25) questions, whether top-level or inside a group, get the standard
     * answer "1" in place of the given answer, matching toCompletionAnswer.
     */
    public static Question ExerciseQuestionToQuestion(EleExerciseQuestion moocQuestion) {
        if (moocQuestion == null) {
            return null;
        }
        Question paperQuestion = new Question();

        paperQuestion.setSeconds(moocQuestion.getStdSeconds());

        // Group sub-questions get ids questionId * 10 + i, so question 45 gives 450, 451 and so
        // on, and each keeps a link to its parent; the answer methods rely on this key scheme.
        if (moocQuestion.getQuestionType() == 50) {
            paperQuestion.setQid(moocQuestion.getQuestionId());
            paperQuestion.setType(QuestionType.GROUP);
            paperQuestion.setBody(moocQuestion.getBody());
            for (int i = 0; i < moocQuestion.getSubQuestions().size(); i++) {
                EleExerciseQuestion.ExerciseSubQuestion moocSubQuestion = moocQuestion.getSubQuestions().get(i);
                Question subQuestion = new Question();
                subQuestion.setParentQuestion(paperQuestion);
                subQuestion.setQid(moocQuestion.getQuestionId() * 10 + i);
                subQuestion.setBody(moocSubQuestion.getBody());
                subQuestion.setType(eduQuestionTypeToType(moocSubQuestion.getType()));
                subQuestion.setOptions(moocSubQuestion.getOptions());
                subQuestion.setExplan(moocSubQuestion.getExplan());
                if (moocSubQuestion.getType() == 20) {
                    subQuestion.setStdAnswer(new Answer("1"));
                } else if (moocSubQuestion.getType() == 25){
                    subQuestion.setStdAnswer(new Answer("1"));
                } else{
                    subQuestion.setStdAnswer(new Answer(moocSubQuestion.getAnswer()));
                }
                paperQuestion.addSubQuestion(subQuestion);
            }
        } else if (moocQuestion.getQuestionType() == 20) {
            EleExerciseQuestion.ExerciseSubQuestion moocSubQuestion = moocQuestion.getSubQuestions().get(0);

            paperQuestion.setQid(moocQuestion.getQuestionId());
            paperQuestion.setBody(moocSubQuestion.getBody());
            // The type comes from the sub-question's code, not from the question's own code.
            paperQuestion.setType(eduQuestionTypeToType(moocSubQuestion.getType()));
            paperQuestion.setOptions(moocSubQuestion.getOptions());
            paperQuestion.setExplan(moocSubQuestion.getExplan());
            paperQuestion.setStdAnswer(new Answer("1"));
        } else if (moocQuestion.getQuestionType() == 25) {
            EleExerciseQuestion.ExerciseSubQuestion moocSubQuestion = moocQuestion.getSubQuestions().get(0);

            paperQuestion.setQid(moocQuestion.getQuestionId());
            paperQuestion.setBody(moocSubQuestion.getBody());
            paperQuestion.setType(eduQuestionTypeToType(moocSubQuestion.getType()));
            paperQuestion.setOptions(moocSubQuestion.getOptions());
            paperQuestion.setExplan(moocSubQuestion.getExplan());
            paperQuestion.setStdAnswer(new Answer("1"));
        } else {
            EleExerciseQuestion.ExerciseSubQuestion moocSubQuestion = moocQuestion.getSubQuestions().get(0);

            paperQuestion.setQid(moocQuestion.getQuestionId());
            paperQuestion.setBody(moocSubQuestion.getBody());
            paperQuestion.setType(eduQuestionTypeToType(moocSubQuestion.getType()));
            paperQuestion.setOptions(moocSubQuestion.getOptions());
            paperQuestion.setExplan(moocSubQuestion.getExplan());
            paperQuestion.setStdAnswer(new Answer(moocSubQuestion.getAnswer()));
        }

        return paperQuestion;
    }
}
