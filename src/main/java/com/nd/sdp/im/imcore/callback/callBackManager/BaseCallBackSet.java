/*
 * A HashSet of listeners whose snapshot copy lets subclasses notify each listener even if the set
 * changes during the callbacks.
 */
package com.nd.sdp.im.imcore.callback.callBackManager;

import com.nd.sdp.imapp.fix.Hack;

import java.util.HashSet;
import java.util.Set;

public abstract class BaseCallBackSet<T> extends HashSet<T> {
	public BaseCallBackSet() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	// 复制一份，回调过程中集合被修改也不影响遍历
	Set<T> snapshot() {
		HashSet<T> copy = new HashSet<>();
		copy.addAll(this);
		return copy;
	}
}
