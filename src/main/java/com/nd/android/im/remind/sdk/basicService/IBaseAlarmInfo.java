/*
 * Read-only view of an alarm: title, text and other content, remind and create/update times, biz
 * code, remind types, cyclic flag and strategies. Sender and receiver are long ids, with their
 * User details given through Observables. It extends Serializable, so implementations can be
 * written with Java serialization.
 */
package com.nd.android.im.remind.sdk.basicService;

import com.nd.android.im.remind.sdk.basicService.data.content.AlarmContentText;
import com.nd.android.im.remind.sdk.basicService.data.content.BaseAlarmContent;
import com.nd.android.im.remind.sdk.basicService.data.strategy.BaseRemindStrategy;
import com.nd.android.im.remind.sdk.enumConst.RemindType;
import com.nd.smartcan.accountclient.core.User;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import rx.Observable;

public interface IBaseAlarmInfo extends Serializable{
	String getTitle();
	List<AlarmContentText> getContentText();
	List<BaseAlarmContent> getContentOthers();
	Date getRemindTime();
	String getBizCode();
	List<RemindType> getRemindType();
	long getSender();
	Observable<User> getSenderInfo();
	long getReceiver();
	Observable<User> getReceiverInfo();
	Date getCreateTime();
	Date getUpdateTime();
	boolean isCyclic();
	List<BaseRemindStrategy> getStrategies();
}
