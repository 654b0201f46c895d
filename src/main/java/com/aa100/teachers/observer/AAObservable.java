/*
 * Observable whose notifyObservers always marks itself changed first, so every call reaches the
 * registered observers.
 */
package com.aa100.teachers.observer;

import java.util.Observable;

/** 通知中心类 */
public class AAObservable extends Observable {

	public AAObservable() {
		super();
	}

	@Override
	public void notifyObservers(Object data) {
		setChanged();
		super.notifyObservers(data);
	}
}
