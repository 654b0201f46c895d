/*
 * Wraps an org.json object and turns its errors into this package's JSONException, keeping only
 * the message. Nested objects and arrays come back wrapped the same way.
 */
package com.aa100.teachers.json;

import java.util.Iterator;

/**
 * JSON object over org.json, throwing this package's JSONException.
 */
public class JSONObject {
	private org.json.JSONObject object;

	public JSONObject() {
		object = new org.json.JSONObject();
	}

	public JSONObject(String text) throws JSONException {
		try {
			object = new org.json.JSONObject(text);
		} catch (org.json.JSONException e) {
			throw new JSONException(e.getMessage());
		}
	}

	/**
	 * Shares the given object rather than copying it, so a change made through one shows in the
	 * other.
	 */
	JSONObject(org.json.JSONObject object) {
		this.object = object;
	}

	/**
	 * A missing key throws; a number or boolean value comes back as its text.
	 */
	public String getString(String key) throws JSONException {
		try {
			return object.getString(key);
		} catch (org.json.JSONException e) {
			throw new JSONException(e.getMessage());
		}
	}

	public JSONObject getJSONObject(String key) throws JSONException {
		try {
			return new JSONObject(object.getJSONObject(key));
		} catch (org.json.JSONException e) {
			throw new JSONException(e.getMessage());
		}
	}

	public JSONArray getJSONArray(String key) throws JSONException {
		try {
			return new JSONArray(object.getJSONArray(key));
		} catch (org.json.JSONException e) {
			throw new JSONException(e.getMessage());
		}
	}

	public Iterator<String> keys() {
		return object.keys();
	}
}
