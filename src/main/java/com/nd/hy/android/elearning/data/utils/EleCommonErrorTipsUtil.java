/*
 * Turns any Throwable into an ErrorEntry, so callers always get a non-null entry.
 * InternalServerException supplies its own entry, and NetErrorException supplies its code. Any
 * other throwable gets code -1. A failure during conversion, or a null result, falls back to code
 * -2.
 */
package com.nd.hy.android.elearning.data.utils;

import com.nd.hy.android.elearning.data.base.ErrorEntry;
import com.nd.hy.android.elearning.data.exception.InternalServerException;
import com.nd.hy.android.elearning.data.exception.NetErrorException;
import com.nd.sdp.imapp.fix.Hack;

public class EleCommonErrorTipsUtil {

	public EleCommonErrorTipsUtil() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public static ErrorEntry GetBizError(Throwable throwable) {
		ErrorEntry errorEntry = null;
		try {
			if (throwable != null) {
				// The server exception's own entry is reused as is; if that entry is null, the
				// finally block below replaces it with the -2 entry.
				if (throwable instanceof InternalServerException) {
					errorEntry = ((InternalServerException) throwable).getErrorEntry();
				} else if (throwable instanceof NetErrorException) {
					errorEntry = new ErrorEntry();
					errorEntry.setCode(((NetErrorException) throwable).getCode());
					errorEntry.setMessage(throwable.getMessage());
				} else {
					errorEntry = new ErrorEntry();
					errorEntry.setCode(-1);
					errorEntry.setMessage(throwable.getMessage());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Reached only if building the entry itself throws; the message then comes from that
			// new exception, not from the original throwable.
			errorEntry = new ErrorEntry();
			errorEntry.setCode(-2);
			errorEntry.setMessage(e.getMessage());
		} finally {
			if (errorEntry == null) {
				errorEntry = new ErrorEntry();
				errorEntry.setCode(-2);
				errorEntry.setMessage("throwable is null");
			}
		}
		return errorEntry;
	}
}
