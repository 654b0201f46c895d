/*
 * Wraps an org.json array so that reading items throws this package's checked JSONException
 * instead.
 */
package com.aa100.teachers.json;

/**
 * JSON array over org.json, throwing this package's JSONException.
 */
public class JSONArray {
	private org.json.JSONArray array;

	/**
	 * Package-private, so only code in this package wraps arrays, for example
	 * JSONObject.getJSONArray.
	 */
	JSONArray(org.json.JSONArray array) {
		this.array = array;
	}

	public int length() {
		return array.length();
	}

	public JSONObject getJSONObject(int index) throws JSONException {
		try {
			return new JSONObject(array.getJSONObject(index));
		} catch (org.json.JSONException e) {
			throw new JSONException(e.getMessage());
		}
	}
}
