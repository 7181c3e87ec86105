/*
 * Two project kinds, each carrying an int code that getValue returns: MOOCK is 0, EDUCATION is 1.
 */
package com.nd.up91.module.exercise.data;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 专题类型
 */
public enum ProjectType {
	MOOCK(0),
	EDUCATION(1),
	;
	
	private int type;
	
	ProjectType(int type){
		this.type = type;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	public int getValue() {
		return type;
	}
}
