/*
 * Serializable holder that pairs a string with an EnemyBase; the two-argument constructor sets
 * both, the getters read them back, and the no-argument constructor leaves both null.
 */
package com.pelreRo.extras;

import com.pelreRo.object.enemies.EnemyBase;

import java.io.Serializable;

public class UserDataCustom implements Serializable {
	private static final long serialVersionUID = 1L;

	String mString;
	EnemyBase mObject;

	public UserDataCustom() {

	}

	public UserDataCustom(String aString, EnemyBase aObject) {
		mString = aString;
		mObject = aObject;
	}

	public String getString() {
		return mString;
	}

	public EnemyBase getObject() {
		return mObject;
	}
}
