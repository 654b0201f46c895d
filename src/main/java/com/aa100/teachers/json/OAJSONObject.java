/*
 * Wraps an org.json JSONObject with getters that never throw. Each getter catches any Exception,
 * logs the key and returns a default: null, "", 0, false or the value the caller passes. The
 * String constructor parses only the span from the first '{' to the last '}'. Nested objects come
 * back wrapped again, so calls can be chained until a key is missing and null is returned.
 */
package com.aa100.teachers.json;

import com.aa100.teachers.utils.AppLog;
import com.aa100.teachers.utils.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OAJSONObject {
	
	private static String TAG = "OAJSONObject";
	
    private JSONObject jsonObject;

    public OAJSONObject(String text) throws JSONException {
    	
    	// Empty text leaves jsonObject null. Every getter then fails inside its try and returns
    	// its default.
    	if(!StringUtil.isEmptyString(text)) {
    		// For example, text x{"a":1}y keeps only {"a":1}. Text without a '{' before a '}'
    		// makes substring throw an unchecked exception, not JSONException.
    		String json = text.substring(text.indexOf("{"),
		    		text.lastIndexOf("}") + 1);
			jsonObject = new JSONObject(json);
    	}
    }

    public OAJSONObject(JSONObject object) {
        jsonObject = object;
    }

    /**
     * Returns null, not an empty wrapper, when the key is missing or is not an object, so callers
     * must check before chaining.
     */
    public OAJSONObject getJSONObject(String name) {
        try {
            return new OAJSONObject(jsonObject.getJSONObject(name));
        } catch (Exception e) {
        	AppLog.e(TAG, "json\u89e3\u6790\u6ca1\u6709\u6570\u636e\uff1a" + name);
        }
        return null;
    }

    /**
     * Removes every '[', ']' and double quote. A value of ["a","b"] becomes "a","b" and then a,b.
     * Returns null on failure, unlike getString, which returns "".
     */
    public String getJsonString(String name) {
        String tempString = null;
        try {
            tempString = jsonObject.getString(name);
            tempString = tempString.replace("[", "").replace("]", "");
            tempString = tempString.replaceAll("\"", "");
        } catch (Exception e) {
        	AppLog.e(TAG, "json\u89e3\u6790\u6ca1\u6709\u6570\u636e\uff1a" + name);
        }

        return tempString;
    }

    public String getString(String name) {
        String tempString = "";
        try {
            tempString = jsonObject.getString(name);
        } catch (Exception e) {
        	AppLog.e(TAG, "json\u89e3\u6790\u6ca1\u6709\u6570\u636e\uff1a" + name);
        }

        return tempString;
    }

    /**
     * Also returns defVal when the value is present but empty according to StringUtil. The key is
     * looked up twice.
     */
    public String getString(String name, String defVal) {
        try {
            if (!StringUtil.isEmptyString(jsonObject.getString(name))) {
                return jsonObject.getString(name);
            }
        } catch (Exception e) {
        	AppLog.e(TAG, "json\u89e3\u6790\u6ca1\u6709\u6570\u636e\uff1a" + name);
        }

        return defVal;
    }

    public long getLong(String name) {
        long tempLong = 0;
        try {
            tempLong = jsonObject.getLong(name);
        } catch (Exception e) {
        	AppLog.e(TAG, "json\u89e3\u6790\u6ca1\u6709\u6570\u636e\uff1a" + name);
        	// Unlike the other getters, also logs the exception message, which shows whether the
        	// key was missing or the value was not a number.
        	AppLog.e(TAG, "json\u89e3\u6790\u6ca1\u6709\u6570\u636e\uff1a" + e.getMessage());
        }

        return tempLong;
    }

    public long getLong(String name, long defVal) {
        long tempLong = defVal;
        try {
            tempLong = jsonObject.getLong(name);
        } catch (Exception e) {
        	AppLog.e(TAG, "json\u89e3\u6790\u6ca1\u6709\u6570\u636e\uff1a" + name);
        }

        return tempLong;
    }

    public int getInt(String name) {
        int tempInt = 0;
        try {
            tempInt = jsonObject.getInt(name);
        } catch (Exception e) {
        	AppLog.e(TAG, "json\u89e3\u6790\u6ca1\u6709\u6570\u636e\uff1a" + name);
        }

        return tempInt;
    }

    public int getInt(String name, int defVal) {
        int tempInt = defVal;
        try {
            tempInt = jsonObject.getInt(name);
        } catch (Exception e) {
        	AppLog.e(TAG, "json\u89e3\u6790\u6ca1\u6709\u6570\u636e\uff1a" + name);
        }

        return tempInt;
    }

    /**
     * Null on failure. Callers must check before calling length, as AttendanceShowBean does.
     */
    public JSONArray getJSONArray(String name) {
        JSONArray tempList = null;
        try {
            tempList = jsonObject.getJSONArray(name);
        } catch (Exception e) {
        	AppLog.e(TAG, "json\u89e3\u6790\u6ca1\u6709\u6570\u636e\uff1a" + name);
        }

        return tempList;
    }

    public boolean getBoolean(String name) {
        boolean temBool = false;

        try {
            temBool = jsonObject.getBoolean(name);
        } catch (Exception e) {
        	AppLog.e(TAG, "json\u89e3\u6790\u6ca1\u6709\u6570\u636e\uff1a" + name);
        }

        return temBool;
    }
}
