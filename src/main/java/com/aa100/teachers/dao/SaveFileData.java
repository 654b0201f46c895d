/*
 * Reads and writes string, boolean and int values in the private SharedPreferences file named at
 * construction. Each save commits at once, so the value is on disk before the call returns.
 */
package com.aa100.teachers.dao;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key/value store over one SharedPreferences file.
 */
public class SaveFileData {
	private SharedPreferences sp;

	public SaveFileData(Context context, String fileName) {
		sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

	// A null value removes the key, so it reads back as the default.
	public void saveStringKey(String key, String value) {
		sp.edit().putString(key, value).commit();
	}

	public String loadStringKey(String key, String def) {
		String value = sp.getString(key, def);
		// Never returns null: if the key is absent and def is null, the caller gets an empty
		// string instead.
		return value == null ? "" : value;
	}

	public void saveBooleanKey(String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}

	public boolean loadBooleanKey(String key, boolean def) {
		return sp.getBoolean(key, def);
	}

	public void saveIntKey(String key, int value) {
		sp.edit().putInt(key, value).commit();
	}

	public int loadIntKey(String key, int def) {
		return sp.getInt(key, def);
	}
}
