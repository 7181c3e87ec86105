/*
 * Holds counts for a finished set of questions: total, done and right, plus a percentage rate.
 */
package com.nd.up91.module.exercise.data;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class UserAnswerResult implements Serializable {
	private int mTotalCnt;
	private int mDoneCnt;
	private int mRightCnt;
	private int mRate;
	public UserAnswerResult() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	public int getTotalCnt() {
		return mTotalCnt;
	}
	public void setTotalCnt(int totalCnt) {
		this.mTotalCnt = totalCnt;
	}
	public int getDoneCnt() {
		return mDoneCnt;
	}
	public void setDoneCnt(int doneCnt) {
		this.mDoneCnt = doneCnt;
	}
	public int getRightCnt() {
		return mRightCnt;
	}
	public void setRightCnt(int rightCnt) {
		this.mRightCnt = rightCnt;
	}
	public int getRate() {
		// The rate is recomputed from the counts, truncated, whenever the total is positive; for
		// example 2 right of 3 gives 66. The stored mRate is returned only when the total is zero
		// or it already matches.
		if(mTotalCnt > 0) {
			int rate = (int)((float)mRightCnt / (float)mTotalCnt * 100f);
			if(rate != mRate)
				return rate;
		} 
		return mRate;
	}
	public void setRate(int rate) {
		this.mRate = rate;
	}
	
}
