/*
 * Lists the modes a paper can be opened in and groups them. The two check modes count as review.
 * Redoing wrong questions counts as a new paper, just as a fresh paper does.
 */
package com.nd.up91.module.exercise.data;

import com.nd.sdp.imapp.fix.Hack;

public enum PaperStatus {
	    NEW_PAPER,			//新试卷，默认状态
	    CONTINUE_PAPER,		//继续之前的用户试卷
	    CHECK_PAPER,		//查看之前已做过的试卷
	    CHECK_WRONG_PAPER,	//查看之前试卷的错题
	    RE_WRONG_PAPER,		//重做之前试卷的错题集
		;
	
	PaperStatus() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	public boolean isPaperCheck() {
		switch (this) {
		case CHECK_PAPER:
		case CHECK_WRONG_PAPER:
			return true;
		default:
			break;
		}
		return false;
	}

	public boolean isPaperContinue() {
		return this == CONTINUE_PAPER;
	}

	public boolean isPaperNew() {
		// RE_WRONG_PAPER answers true here and also in isPaperRewrong, so both tests can hold at
		// once.
		return this == NEW_PAPER || this == RE_WRONG_PAPER;
	}

	public boolean isPaperRewrong() {
		return this == RE_WRONG_PAPER;
	}
}
