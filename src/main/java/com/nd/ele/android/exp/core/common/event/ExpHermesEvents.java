/*
 * Event name constants that senders and listeners in the exam player share over the Hermes event
 * channel. Each constant is a plain string key, and a sender and a receiver match only when they
 * use the same string. Most keys share the "ele.exp.core." prefix. The wrong-question and
 * paper-flow keys come after the blank line, and some of them carry short notes on their purpose.
 */
package com.nd.ele.android.exp.core.common.event;

/**
 * Keys are compared as whole strings. Changing a value silently disconnects any sender or listener
 * that still posts or subscribes with the old literal, so always refer to these constants instead
 * of copying the text.
 */
public class ExpHermesEvents {

    /**
     * Lets screens pass a back-press on to whichever listener handles leaving the player.
     */
    public static final String ON_BACK_PRESS                         = "ele.exp.core.ON_BACK_PRESS";
    /**
     * Carries a change of the current quiz position, in contrast to CHANGE_QUIZ_POSITION, which
     * names a separate request key.
     */
    public static final String ON_CURRENT_POSITION_CHANGE            = "ele.exp.core.ON_CURRENT_POSITION_CHANGE";
    public static final String VIEW_IMAGE_DELETE                     = "ele.exp.core.VIEW_IMAGE_DELETE";
    public static final String ADD_ATTACHMENT_PICK_PHOTO             = "ele.exp.core.ADD_ATTACHMENT_PICK_PHOTO";
    public static final String ON_SHOW_ANALYSE_TITLE_BAR             = "ele.exp.core.ON_SHOW_ANALYSE_TITLE_BAR";
    public static final String ON_SHOW_RESPONSE_TITLE_BAR            = "ele.exp.core.ON_SHOW_RESPONSE_TITLE_BAR";
    /**
     * The success and error keys for loading the paper player are a pair, so a listener that waits
     * for a load result normally subscribes to both.
     */
    public static final String ON_PAPER_PLAYER_LOAD_SUCCESS          = "ele.exp.core.ON_PAPER_PLAYER_LOAD_SUCCESS";
    public static final String ON_PAPER_PLAYER_LOAD_ERROR            = "ele.exp.core.ON_PAPER_PLAYER_LOAD_ERROR";
    public static final String START_TITLE_BAR_TIMER                 = "ele.exp.core.START_TITLE_BAR_TIMER";
    public static final String START_REMOTE_TIMER_FAIL               = "ele.exp.core.START_REMOTE_TIMER_FAIL";
    public static final String ON_PREPARE_QUIZ                       = "ele.exp.core.ON_PREPARE_QUIZ";
    public static final String ON_SUBMIT_SUCCESS                     = "ele.exp.core.ON_SUBMIT_SUCCESS";
    public static final String PARTICLE_USER_ANSWER_CHANGE           = "ele.exp.core.PARTICLE_USER_ANSWER_CHANGE";
    public static final String CHANGE_QUIZ_POSITION                  = "ele.exp.core.CHANGE_QUIZ_POSITION";
    public static final String ON_ANSWER_CHANGE                      = "ele.exp.core.ON_ANSWER_CHANGE";
    public static final String REFRESH_ANSWER_CARD                   = "ele.exp.core.REFRESH_ANSWER_CARD";
    public static final String CLOSE_ANSWER_CARD_DIALOG              = "ele.exp.core.CLOSE_ANSWER_CARD_DIALOG";

    /**
     * The keys from here on deal with the wrong-question set and with the submit or reset flow of
     * a paper.
     */
    public static final String EDIT_WRONG_REASONS                    = "ele.exp.core.EDIT_WRONG_REASONS";
    public static final String DELETE_WRONG_QUESTION                 = "ele.exp.core.DELETE_WRONG_QUESTION";
    public static final String DELETE_WRONG_QUESTION_CALLBACK        = "'ele.exp.core.DELETE_WRONG_QUESTION_CALLBACK";
    /**
     * A separate key that is raised while the user drags past the last quiz, kept apart from
     * ON_NEXT_QUIZ.
     */
    public static final String ON_LAST_QUIZ_DRAGGING                 = "ele.exp.core.ON_LAST_QUIZ_DRAGGING";
    public static final String AUTO_SUBMIT_ANSWER                    = "ele.exp.core.AUTO_SUBMIT_ANSWER";
    public static final String ON_NO_CONFIRM_SUBMIT_PAPER            = "ele.exp.core.ON_NO_CONFIRM_SUBMIT_PAPER";
    public static final String ON_QUIZ_LOAD_FINISHED                 = "ele.exp.core.ON_QUIZ_LOAD_FINISHED";
    public static final String ON_AUTO_SUBMIT_PAPER                  = "ele.exp.core.ON_AUTO_SUBMIT_PAPER";
    public static final String ON_NEXT_QUIZ                          = "ele.exp.core.ON_NEXT_QUIZ";
    public static final String ON_RESET_PAPER_PLAYER                 = "ele.exp.core.ON_RESET_PAPER_PLAYER"; //重新答题
    public static final String ON_MANUAL_SUBMIT_PAPER                = "ele.exp.core.ON_MANUAL_SUBMIT_PAPER";//手动提交
    public static final String ON_QUESTION_MARK                      = "ele.exp.core.ON_QUESTION_MARK"; //标记题目
    public static final String ON_FIRST_ERROR_QUESTION               = "ele.exp.core.ON_FIRST_ERROR_QUESTION"; //查看第一道错题
    public static final String ON_DELAY_FINISH_PAPER_PLAYER_ACTIVITY = "ele.exp.core.ON_DELAY_FINISH_PAPER_PLAYER_ACTIVITY"; //延迟关闭页面
    public static final String ON_QUIZ_PLAYER_LOAD_FINISHED          = "ele.exp.core.ON_QUIZ_PLAYER_LOAD_FINISHED"; //加载数据完成了
    public static final String ON_PREPARE_QUIZ_READY                 = "ele.exp.core.ON_PREPARE_QUIZ_READY"; //题目准备完成
    public static final String ON_ADD_WRONG_SET                      = "ele.exp.core.ON_ADD_WRONG_SET"; //加入错题集
    /**
     * This value does not use the ele.exp.core. prefix, so a listener must subscribe with exactly
     * this string.
     */
    public static final String ON_REFRESH_WRONG_REASONS              = "ele_exp_wq_event_refresh_wrong_reasons"; // 刷新错题原因标签数据

}
