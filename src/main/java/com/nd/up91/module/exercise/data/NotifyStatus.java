package com.nd.up91.module.exercise.data;

import java.io.Serializable;

/**
 * 试卷状态
 */
public enum NotifyStatus implements Serializable{
	/**验证成功，可以做卷**/
	PAPER_READYED,
	/**切换题目**/
	PAPER_PAGE_CHANGED,
	/**提交用户答案**/
	PAPER_REPLY_ANSWER,
	/**退出做卷**/
	PAPER_EXITED,
	/**对话框，左侧按钮**/
	CONFIRM_LEFT_CLICK,
	/**对话框，右侧按钮**/
    CONFIRM_RIGHT_CLICK,
    /**问答题按钮完成**/
    SUBJECT_INPUT_SUBMIT,
    /**关闭答题卡**/
    ANSWER_CARD_CLOSE,
    /**查看已做错题**/
    CHECK_WRONG_EXERCISE,
    /**做卷activity销毁**/
    PAPER_ACTIVITY_DESTROY,
    /**
     * Appears to be the notify counterpart of PaperStatus.RE_WRONG_PAPER, used when redoing wrong
     * questions.
     */
    RE_WRONG_EXERCISE;
}
